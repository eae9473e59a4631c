package vellanix.ezcx.net.apublic.model.entity;

/**
 * EventBus event: the network connection changed.
 */
public class NetWorkChangeBean {
}
