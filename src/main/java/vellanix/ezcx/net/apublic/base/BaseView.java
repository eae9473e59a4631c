/*
 * Lets a presenter show a loading indicator with text, and hide it.
 */
package vellanix.ezcx.net.apublic.base;

public interface BaseView {


    void showLoading(String msg);

    void hideLoading();

}
