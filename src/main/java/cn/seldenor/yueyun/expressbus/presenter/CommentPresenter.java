/*
 * Declares one call that submits a comment with a level, a type and driver info.
 */
package cn.seldenor.yueyun.expressbus.presenter;

public interface CommentPresenter {
    void subComment(int uID, String token, int orderId, int level, int type, String content, String driver_info);
}
