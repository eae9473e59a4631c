/*
 * Declares one paged history call that takes nPage and nMaxNum.
 */
package cn.seldenor.yueyun.expressbus.presenter;

public interface GetHistoryPresenter {
    void changeHistory(int uid, String token, int nPage, int nMaxNum);
}
