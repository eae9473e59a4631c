/*
 * Presenter bound to PersonalCenterAty with one method that takes a phone, password and
 * coordinates.
 */
package cn.seldenor.qunar.client.presenter;

import cn.seldenor.qunar.client.ui.activity.PersonalCenterAty;

import vellanix.ezcx.net.apublic.base.BasePresenter;

public class UpdateInformationPresenter extends BasePresenter<PersonalCenterAty> {



    public void UpdateInformation(String mobile_phone, String password, double lat, double lon) {
    }
}
