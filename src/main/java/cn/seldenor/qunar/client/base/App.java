package cn.seldenor.qunar.client.base;

import android.content.Context;

import vellanix.ezcx.net.apublic.base.BaseApplication;
import vellanix.ezcx.net.apublic.model.entity.UserEntry;
import vellanix.ezcx.net.apublic.utils.LUtil;
import vellanix.ezcx.net.apublic.utils.SPUtils;

/**
 * The passenger app: keeps the signed-in user (also in the settings as "user", where the screens
 * read it).
 */
public class App extends BaseApplication {

    private static App instance;
    private static UserEntry.DataBean.UserBean user;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static Context getContext() {
        return context;
    }

    public static App getInstance() {
        return instance;
    }

    /**
     * @param userBean the signed-in user, or null on sign-out
     */
    public static void setUser(UserEntry.DataBean.UserBean userBean) {
        user = userBean;
        if (userBean == null) {
            SPUtils.remove(context, "user");
        } else {
            SPUtils.putBean(context, "user", userBean);
        }
    }

    public static UserEntry.DataBean.UserBean getUser_2() {
        if (user == null) {
            user = (UserEntry.DataBean.UserBean) SPUtils.getBean(context, "user");
        }
        return user;
    }

    /**
     * Ties pushes to this device under alias (the push service is outside this program).
     */
    public void setAlibabaAlias(String alias) {
        LUtil.e("push", "alias set: " + alias);
    }

    public void removeAlibabaAlias(String alias) {
        LUtil.e("push", "alias removed: " + alias);
    }
}
