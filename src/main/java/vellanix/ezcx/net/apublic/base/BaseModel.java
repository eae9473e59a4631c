package vellanix.ezcx.net.apublic.base;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import vellanix.ezcx.net.apublic.model.api.ApiDefine;

/**
 * Base of the API models: builds the Retrofit service S once and hands it to the subclass. S's
 * paths are relative to the base URL, which the setting "api.base.url" gives (the API host by
 * default).
 */
public abstract class BaseModel<S, M> {

    private S service;

    protected abstract Class<S> getServiceClass();

    protected S getService() {
        if (service == null) {
            synchronized (this) {
                if (service == null) {
                    service = new Retrofit.Builder()
                            .baseUrl(System.getProperty("api.base.url", ApiDefine.HOST_BASE_URL))
                            .addConverterFactory(GsonConverterFactory.create())
                            .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                            .build()
                            .create(getServiceClass());
                }
            }
        }
        return service;
    }
}
