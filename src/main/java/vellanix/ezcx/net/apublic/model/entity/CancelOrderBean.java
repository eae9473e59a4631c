/*
 * Adds nothing to BaseBean; its constructor only runs the base constructor.
 */
package vellanix.ezcx.net.apublic.model.entity;

public class CancelOrderBean extends BaseBean {

    public CancelOrderBean() {
        super();
    }
}
