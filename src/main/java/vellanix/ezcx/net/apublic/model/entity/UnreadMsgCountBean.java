/*
 * Server reply carrying the unread message count at data.unread; the count stays 0 when the key is
 * absent.
 */
package vellanix.ezcx.net.apublic.model.entity;

public class UnreadMsgCountBean extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private int unread;

        public int getUnread() {
            return unread;
        }
    }
}
