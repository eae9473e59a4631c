/*
 * Lets the user search places in a city and either return one as the chosen address or save it as
 * the home or company common address. actionStart passes a mode and a city: modes 1 and 2 pick an
 * address (2 opens the city picker first), 3 and 4 set home or company. Searches go through the
 * presenter with city and keyword, and results arrive in setData, which fills the list. A tapped
 * result either returns address, city, city code, district and coordinates, or asks the presenter
 * to save it, with success reported back in onSetCommonAddressSuccess. Common addresses live in
 * the user bean stored under the SPUtils key "user".
 */
package vellanix.ezcx.net.apublic.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.List;

import net.hong.cityselectlibrary.activity.SelectCityActivity;

import vellanix.ezcx.net.apublic.R;
import vellanix.ezcx.net.apublic.adapter.SearchAddressAdapter;
import vellanix.ezcx.net.apublic.base.BaseActivity;
import vellanix.ezcx.net.apublic.common.constant.Constant;
import vellanix.ezcx.net.apublic.common.decoration.DividerItemDecoration;
import vellanix.ezcx.net.apublic.common.listener.OnRecyclerItemClickListener;
import vellanix.ezcx.net.apublic.model.entity.CommonAddressBean;
import vellanix.ezcx.net.apublic.model.entity.UserEntry;
import vellanix.ezcx.net.apublic.presenter.SelectAddressPresenter;
import vellanix.ezcx.net.apublic.utils.SPUtils;
import vellanix.ezcx.net.apublic.utils.SpannableUtil;
import vellanix.ezcx.net.apublic.utils.WindowUtil;

/**
 * Description:选择地址
 */
public class SelectAddressActivity extends BaseActivity<SelectAddressActivity,SelectAddressPresenter> implements View.OnClickListener {


    /**
     * Extra keys of the result intent that setResultData builds.
     */
    public static final String RESULT_CITY = "city";
    public static final String RESULT_ADDRESS = "address";
    public static final String RESULT_LAT = "lat";
    public static final String RESULT_LNG = "lng";
    public static final String RESULT_CITYCODE = "cityCode";
    public static final String RESULT_DISTRICT = "district";
    public static final String RESULT_COMMONADDRESS = "commonAddress";

    /**
     * Result code for a finished selection or save; initData first sets RESULT_OK so leaving
     * without a choice reports RESULT_OK with no data.
     */
    public static final int RESULT_SELECTED = 1001;
    private TextView mTvCity;
    private EditText mEtSearch;
    private TextView mTvCancel;
    private TextView mTvHome;
    private TextView mTvCompany;
    private RecyclerView mRvSearch;

    private String mCity;
    /**
     * Last search text, compared in onTextChanged so a change event with identical text does not
     * start another search.
     */
    private String mTempSearch;

    private static final String PARAM_CITY = "city";
    private static final String PARAM_MODE = "mode";
    private List<PoiItem> mDataList;
    private SearchAddressAdapter mAdapter;
    private List<CommonAddressBean> mCommonAddress;
    private String mLocationCity;
    private UserEntry.DataBean.UserBean mUserBean;
    /**
     * Set in updateCommonAddress when the user bean holds a home (code 0) or company (any other
     * code) address; a tap on the label then returns it directly instead of switching to set mode.
     * Nothing resets them to false.
     */
    private boolean haveBeenSettedHomeAddress;
    private boolean haveBeenSettedCompanyAddress;


    //int型变量：1、2表示选择地址模式（2会先选择城市），3表示设置家庭地址，4表示设置公司地址
    private int mMode;
    //int型变量：1表示返回选择的地址，2表示返回设置好的常用地址,flag标志位
    private int mFlag;
    private LinearLayout mLlHomeCompanyAddress;

    /**
     * The context is cast to Activity, so it must be one or startActivityForResult cannot be
     * reached.
     */
    public static void actionStart(Context context, int mode, String city, int requestCode) {
        Intent intent = new Intent(context, SelectAddressActivity.class);
        intent.putExtra(PARAM_MODE, mode);
        intent.putExtra(PARAM_CITY, city);
        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    @Override
    protected SelectAddressPresenter initPresenter() {
        return new SelectAddressPresenter();
    }




    @Override
    protected int getLayoutResId() {
        return R.layout.activity_select_address;
    }

    @Override
    protected void initView() {
        mTvCity = (TextView) findViewById(R.id.tv_city);
        mEtSearch = (EditText) findViewById(R.id.et_search);
        mTvCancel = (TextView) findViewById(R.id.tv_cancel);
        mTvHome = (TextView) findViewById(R.id.tv_home);
        mTvCompany = (TextView) findViewById(R.id.tv_company);
        mRvSearch = (RecyclerView) findViewById(R.id.rv_search);
        mLlHomeCompanyAddress = (LinearLayout) findViewById(R.id.ll_home_company_address);


        mTvCity.setOnClickListener(this);
        mTvCancel.setOnClickListener(this);
        mTvHome.setOnClickListener(this);
        mTvCompany.setOnClickListener(this);


    }

    @Override
    protected void initData() {
        super.initData();
        setResult(Activity.RESULT_OK);

        mDataList = new ArrayList<>();
        // The extras are read without a null check, so the activity must be started with mode and
        // city, as actionStart does.
        mCity = getIntent().getExtras().getString(PARAM_CITY);
        mMode = getIntent().getExtras().getInt(PARAM_MODE);
        // The stored city under key "city", default empty string, is what the city picker is
        // opened with.
        mLocationCity = (String) SPUtils.get(getApplicationContext(), PARAM_CITY, "");
        // Modes 1 and 2 give flag 1 (return a chosen place), modes 3 and 4 hide the home/company
        // row and give flag 2 (save then close). Any other mode leaves mFlag at 0, so
        // updateCommonAddress shows the row.
        if (mMode == 1 || mMode == 2) {
            mFlag = 1;
            if (mMode == 2) {
                SelectCityActivity.actionStart(this, mLocationCity, 1);
            }

        } else if (mMode == 3 || mMode == 4) {
            mLlHomeCompanyAddress.setVisibility(View.GONE);
            mFlag = 2;
        }
        mTvCity.setText(mCity);
        updateCommonAddress();
        // Runs a first search with the field still empty, which searches the city name itself so
        // the list is filled on entry.
        showLoading();
        search();
        mEtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!s.toString().equals(mTempSearch)) {
                    mTempSearch = s.toString();

                    // Each distinct text change starts a new presenter search using the current
                    // city.
                    search();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    /**
     * 更新常用地址
     */
    private void updateCommonAddress() {
        // Visibility follows mFlag, not mMode, so after a tap switches mMode to 3 or 4 and a save
        // succeeds in flag 1, this call shows the row again.
        mLlHomeCompanyAddress.setVisibility(mFlag == 2 ? View.GONE : View.VISIBLE);
        // When not logged in, the home and company labels keep their layout text unchanged.
        if (isLogin()) {
            if (mUserBean == null) {
                // The user bean is read from storage once and then reused, including by
                // onSetCommonAddressSuccess when it writes the list back.
                mUserBean = (UserEntry.DataBean.UserBean) SPUtils.getBean(getApplicationContext(), "user");
            }
            mCommonAddress = mUserBean.getCommon_address();
            if (mCommonAddress != null && mCommonAddress.size() > 0) {
                for (CommonAddressBean bean : mCommonAddress) {
                    // Code 0 is home and every other code counts as company; if two entries share
                    // a kind, the later one sets the label.
                    if (bean.getAddress_code() == 0) {
                        haveBeenSettedHomeAddress = true;
                        mTvHome.setText(SpannableUtil.changePartText(this, 3, R.color.black, 14, "家\n" + bean.getAddress()
                                , new String[]{"家"}));
                    } else {
                        haveBeenSettedCompanyAddress = true;
                        mTvCompany.setText(SpannableUtil.changePartText(this, 3, R.color.black, 14, "公司\n" + bean.getAddress()
                                , new String[]{"公司"}));
                    }
                }
            } else {
                // With no stored addresses the labels keep their current text and only the "家" or
                // "公司" part is restyled.
                mTvHome.setText(SpannableUtil.changePartText(this, 3, R.color.black, 14, mTvHome.getText().toString()
                        , new String[]{"家"}));
                mTvCompany.setText(SpannableUtil.changePartText(this, 3, R.color.black, 14, mTvCompany.getText().toString()
                        , new String[]{"公司"}));
            }
        }

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_city) {
            SelectCityActivity.actionStart(this, mLocationCity, 1);
        } else if (id == R.id.tv_home) {
            if (isLogin(true)) {
                if (!haveBeenSettedHomeAddress) {
                    mLlHomeCompanyAddress.setVisibility(View.GONE);
                    mMode = 3;
                } else {
                    setCommonAddressResultData(0);
                }
            }
        } else if (id == R.id.tv_company) {
            if (isLogin(true)) {
                if (!haveBeenSettedCompanyAddress) {
                    mLlHomeCompanyAddress.setVisibility(View.GONE);
                    mMode = 4;
                } else {
                    setCommonAddressResultData(1);
                }
            }
        } else if (id == R.id.tv_cancel) {
            // Cancel ends with RESULT_OK and no intent, so the caller gets no address.
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

    private void search() {
        String keyword = mEtSearch.getText().toString().trim();
        // A blank keyword searches the city name instead; for city "Hangzhou" with an empty field
        // the call is search("Hangzhou", "Hangzhou").
        if (TextUtils.isEmpty(keyword)) {
            mPresenter.search(mCity, mCity);
        } else {
            mPresenter.search(mCity, keyword);
        }

    }

    /**
     * Contents are swapped inside the same list object the adapter holds, so later calls only need
     * notifyDataSetChanged. The first call builds the adapter, layout manager, divider and click
     * listener once, which keeps the divider and listener from being added again.
     */
    public void setData(List<PoiItem> poiItems) {
        mDataList.clear();
        mDataList.addAll(poiItems);
        if (mAdapter == null) {
            mAdapter = new SearchAddressAdapter(this, mDataList, R.layout.item_search_address);
            mRvSearch.setLayoutManager(new LinearLayoutManager(this));
            mRvSearch.addItemDecoration(new DividerItemDecoration(this, 1));
            mRvSearch.setAdapter(mAdapter);

            mRvSearch.addOnItemTouchListener(new OnRecyclerItemClickListener(mRvSearch) {

                @Override
                public void onItemClick(RecyclerView.ViewHolder holder) {
                    PoiItem poiItem = mDataList.get(holder.getLayoutPosition());
                    // The mode is read when the item is tapped, so after a home or company tap
                    // switches to mode 3 or 4 the next tap saves rather than returns. Mode 4 maps
                    // to code 1 (company), mode 3 to code 0 (home).
                    if (mMode == 1 || mMode == 2) {
                        setResultData(poiItem.getCityName(), poiItem.getCityCode(), poiItem.getAdName(),poiItem.getTitle(),poiItem.getLatLonPoint().getLatitude(),poiItem.getLatLonPoint().getLongitude());
                    } else if (mMode == 3 || mMode == 4) {
                        mPresenter.setCommonAddress(poiItem, mMode == 4 ? 1 : 0);
                    }
                }

                @Override
                public void onItemLongClick(RecyclerView.ViewHolder holder) {

                }
            });

        } else {
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Looks up the stored entry whose code is 0 (home) or 1 (company) and returns it. Latitude and
     * longitude are stored as strings; a non-numeric value makes Double.parseDouble throw
     * NumberFormatException.
     */
    private void setCommonAddressResultData(int code) {
        if (isLogin(true)) {
            int size = mCommonAddress.size();
            for (int i = 0; i < size; i++) {
                if (mCommonAddress.get(i).getAddress_code() == code) {
                    CommonAddressBean bean = mCommonAddress.get(i);
                    setResultData(bean.getCity(),bean.getCity_code(),bean.getDistrict(),bean.getAddress(), Double.parseDouble(bean.getLat()),Double.parseDouble(bean.getLon()));
                }
            }
        }
    }

    private void setResultData(String city,String cityCode,String district,String address,double lat, double lng) {
        // Hides the soft keyboard before closing, then returns RESULT_SELECTED with all six
        // extras.
        WindowUtil.hideSoftInput(this);
        Intent intent = new Intent();
        intent.putExtra(RESULT_ADDRESS, address);
        intent.putExtra(RESULT_CITY, city);
        intent.putExtra(RESULT_CITYCODE, cityCode);
        intent.putExtra(RESULT_DISTRICT, district);
        intent.putExtra(RESULT_LAT, lat);
        intent.putExtra(RESULT_LNG, lng);
        setResult(RESULT_SELECTED, intent);
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 1 is the city picker and result 1001 carries "selected_city"; the list is
        // searched again in the new city with the current keyword. A return from login re-reads
        // the common addresses so the labels reflect the logged-in user.
        if (requestCode == 1 && resultCode == 1001) {
            mCity = data.getStringExtra("selected_city");
            mTvCity.setText(mCity);
            showLoading();
            search();
        } else if (requestCode == Constant.TOLOGIN && resultCode == Constant.TO_MAINACTIVITY) {
            updateCommonAddress();
        }

    }


    public void onSetCommonAddressSuccess(PoiItem poiItem, int code) {
        // Builds the stored entry from the saved place, keeping coordinates as strings, the form
        // setCommonAddressResultData parses back.
        CommonAddressBean bean = new CommonAddressBean();
        bean.setAddress(poiItem.getTitle());
        bean.setAddress_code(code);
        bean.setCity(poiItem.getCityName());
        bean.setCity_code(poiItem.getCityCode());
        bean.setDistrict(poiItem.getAdName());
        bean.setLat(Double.toString(poiItem.getLatLonPoint().getLatitude()));
        bean.setLon(Double.toString(poiItem.getLatLonPoint().getLongitude()));
        // 用户尚无常用地址时列表可能为空
        if (mCommonAddress == null) {
            mCommonAddress = new ArrayList<>();
        }
        // Removes the first entry with the same code and appends the new one, so a save replaces
        // the earlier home or company address instead of adding a second.
        int index = -1;
        int size = mCommonAddress.size();
        for (int i = 0; i < size; i++) {
            if (mCommonAddress.get(i).getAddress_code() == code) {
                index = i;
                break;
            }
        }
        if (index != -1) {
            mCommonAddress.remove(index);
        }
        mCommonAddress.add(bean);
        // Writes the list into the cached user bean and persists it under "user", so
        // updateCommonAddress and later reads see the new address.
        mUserBean.setCommon_address(mCommonAddress);
        SPUtils.putBean(this, "user", mUserBean);

        // Flag 1 (pick mode) stays open, refreshes the labels and picks again. Flag 2 closes with
        // RESULT_SELECTED and no intent.
        if (mFlag == 1) {
            // Restores the mode from the intent to leave set mode; a screen started in mode 2 that
            // switched to 3 for a home save goes back to 2.
            mMode = getIntent().getExtras().getInt(PARAM_MODE);
            updateCommonAddress();
        } else if (mFlag == 2) {
            setResult(RESULT_SELECTED);
            finish();
        }

    }




}
