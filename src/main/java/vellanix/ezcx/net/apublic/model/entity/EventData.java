package vellanix.ezcx.net.apublic.model.entity;

/**
 * EventBus event with one text message received on the order web socket.
 */
public class EventData {

    public String data;

    public EventData(String data) {
        this.data = data;
    }
}
