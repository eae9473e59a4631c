/*
 * Declares a parameterless call that fetches emergency calling data.
 */
package cn.seldenor.yueyun.expressbus.presenter;

public interface EmergencycallePresenter {
    void getEmergencycalle();
}
