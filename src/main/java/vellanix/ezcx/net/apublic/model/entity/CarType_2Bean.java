package vellanix.ezcx.net.apublic.model.entity;

/**
 * Reply of the service-type list; only its status is read.
 */
public class CarType_2Bean extends BaseBean {
}
