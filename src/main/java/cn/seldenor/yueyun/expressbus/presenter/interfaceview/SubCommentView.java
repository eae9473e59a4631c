package cn.seldenor.yueyun.expressbus.presenter.interfaceview;

/**
 * The waiting screen, told that the evaluation was sent.
 */
public interface SubCommentView {
    void subCommentSucces();
}
