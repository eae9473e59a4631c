/*
 * A mutable tag for a rating screen. Both the title and the onclick flag are changed through
 * setters, and the flag stays false until it is set.
 */
package cn.seldenor.yueyun.ridesharing.bean;

/**
 * A rating tag and whether it is picked.
 */
public class EvaluateBean {

    private String title;
    private boolean onclick;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isOnclick() {
        return onclick;
    }

    public void setOnclick(boolean onclick) {
        this.onclick = onclick;
    }
}
