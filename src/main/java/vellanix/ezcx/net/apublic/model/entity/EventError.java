package vellanix.ezcx.net.apublic.model.entity;

/**
 * EventBus event: the order web socket failed.
 */
public class EventError {
}
