/*
 * Publishes the application context through a static field set in onCreate, for callers that lack
 * a Context.
 */
package vellanix.ezcx.net.apublic.base;

import android.content.Context;
import android.support.multidex.MultiDexApplication;

public class BaseApplication extends MultiDexApplication {

    public static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context=getApplicationContext();

    }

}
