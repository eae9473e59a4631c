/*
 * Base that every other bean here extends: an int status and a time_usage string with accessors,
 * plus a public privDecrypts string with none.
 */
package vellanix.ezcx.net.apublic.model.entity;

public class BaseBean {
    public String privDecrypts;
    private int status;
    private String time_usage;

    public String getTime_usage() {
        return time_usage;
    }

    public void setTime_usage(String time_usage) {
        this.time_usage = time_usage;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
