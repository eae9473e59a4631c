package cn.seldenor.yueyun.expressbus.presenter.interfaceview;

/**
 * Hears the rating and text of the comment popup.
 */
public interface CommentView {
    void subcomment(int rating, String content);
}
