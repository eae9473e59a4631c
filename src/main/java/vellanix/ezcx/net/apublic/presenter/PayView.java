/*
 * Callback contract that receives a single boolean result through getRusult.
 */
package vellanix.ezcx.net.apublic.presenter;

public interface PayView {

    void getRusult(boolean result);
}
