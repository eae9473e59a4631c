/*
 * Runs AMap keyword POI searches inside one city for SelectAddressActivity and saves a chosen POI
 * as a common address on the server. search starts an asynchronous query and remembers it in
 * mQuery. The SDK then calls onPoiSearched, which hands the POIs to the view only when they belong
 * to that latest query. setCommonAddress posts the POI's fields through ApiModel and returns the
 * same POI and type to the view.
 */
package vellanix.ezcx.net.apublic.presenter;

import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;

import java.util.List;

import vellanix.ezcx.net.apublic.base.BasePresenter;
import vellanix.ezcx.net.apublic.common.transformer.SchedulerMapTransformer;
import vellanix.ezcx.net.apublic.model.api.ApiModel;
import vellanix.ezcx.net.apublic.model.entity.BaseBean;
import vellanix.ezcx.net.apublic.ui.SelectAddressActivity;
import vellanix.ezcx.net.apublic.utils.SPUtils;
import vellanix.ezcx.net.apublic.utils.ToastSingleUtil;

import rx.Observer;

public class SelectAddressPresenter extends BasePresenter<SelectAddressActivity> implements PoiSearch.OnPoiSearchListener {

    /**
     * Holds the latest query started by search. Results for earlier queries do not equal it and
     * are dropped.
     */
    private PoiSearch.Query mQuery;

    public void search(String city, String key) {

        // The category string is empty, so only the key and city narrow the search. setCityLimit
        // keeps the results inside that city.
        mQuery = new PoiSearch.Query(key, "", city);
        mQuery.setCityLimit(true);
        mQuery.setPageSize(30);// 设置每页最多返回多少条poiitem
        mQuery.setPageNum(0);// 设置查第一页
        // 构造 PoiSearch 对象，并设置监听
        PoiSearch poiSearch = new PoiSearch(mView, mQuery);
        poiSearch.setOnPoiSearchListener(this);
        poiSearch.searchPOIAsyn();
    }

    @Override
    public void onPoiSearched(PoiResult poiResult, int resCode) {
        mView.hideLoading();

        // 1000 is treated as success. Any other code is shown to the user in a toast.
        if (resCode == 1000) {
            if (poiResult != null && poiResult.getQuery() != null) {
                // A result whose query is not the current mQuery is ignored silently, with no data
                // and no toast.
                if (poiResult.getQuery().equals(mQuery)) {
                    List<PoiItem> poiItems = poiResult.getPois();
                    mView.setData(poiItems);
                }
            } else {
                ToastSingleUtil.showShort(mView, "未搜索到结果");
            }
        } else {
            ToastSingleUtil.showShort(mView, "搜索失败，错误码：" + resCode);
        }
    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int i) {
        // 不做处理
    }

    public void setCommonAddress(PoiItem poiItem, int type) {

        mView.showLoading();

        // Arguments go in this order: title, longitude, latitude, city name, city code, getAdName,
        // then type.
        compositeSubscription.add(ApiModel.getInstance().setCommonAddress((int) SPUtils.get(mView.getApplicationContext(), "uid", 0)
                , (String) SPUtils.get(mView.getApplicationContext(), "token", ""),
                poiItem.getTitle(), poiItem.getLatLonPoint().getLongitude(),
                poiItem.getLatLonPoint().getLatitude(),
                poiItem.getCityName(),
                poiItem.getCityCode(), poiItem.getAdName(), type)
                .compose(new SchedulerMapTransformer<BaseBean>(mView.getApplicationContext()))
                .subscribe(new Observer<BaseBean>() {
                    @Override
                    public void onCompleted() {
                        mView.onSucceed();
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        mView.onError();
                    }

                    @Override
                    public void onNext(BaseBean baseBean) {
                        // The poiItem and type captured from the method arguments go back to the
                        // view unchanged.
                        if (baseBean.getStatus() == 200) {
                            mView.onSetCommonAddressSuccess(poiItem,type);
                        }
                    }
                }));

    }
}
