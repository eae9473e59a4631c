/*
 * Shows the saved home and company addresses and lets the user replace either one. initData asks
 * the presenter for the list, and onGetCommonAddressSuccess fills the two rows from it. A tap
 * opens SelectAddressActivity for a result, and only a RESULT_SELECTED reply under SET_ADDRESS
 * loads the list again, so the rows then show what the server holds.
 */
package cn.seldenor.qunar.client.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import cn.seldenor.qunar.client.R;
import cn.seldenor.qunar.client.presenter.CommonAddressPresenter;

import java.util.List;

import vellanix.ezcx.net.apublic.base.BaseActivity;
import vellanix.ezcx.net.apublic.model.entity.CommonAddressBean;
import vellanix.ezcx.net.apublic.ui.SelectAddressActivity;
import vellanix.ezcx.net.apublic.utils.SPUtils;

/**
 * 常用地址: the home (address_code 0) and company (1) addresses the server keeps; tapping one
 * sets it through SelectAddressActivity (mode 3 home, 4 company), and the list is loaded again.
 */
public class CommonAddressActivity extends BaseActivity<CommonAddressActivity, CommonAddressPresenter> implements View.OnClickListener {

    /**
     * Request code that onActivityResult matches to recognise the reply from this screen's address
     * pick.
     */
    private static final int SET_ADDRESS = 1;

    private TextView mTvHome;
    private TextView mTvCompany;

    @Override
    protected CommonAddressPresenter initPresenter() {
        return new CommonAddressPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_common_address;
    }

    @Override
    protected void initView() {
        super.initView();
        mTvHome = (TextView) findViewById(R.id.tv_home_address);
        mTvCompany = (TextView) findViewById(R.id.tv_company_address);
        mTvHome.setOnClickListener(this);
        mTvCompany.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        super.initData();
        mPresenter.getCommonAddress();
    }

    @Override
    public void onClick(View v) {
        // Only the two address rows use this listener, so any view other than the home row picks
        // mode 4. The city is the one saved under "city", or 深圳市 when none is saved.
        SelectAddressActivity.actionStart(this, v.getId() == R.id.tv_home_address ? 3 : 4,
                (String) SPUtils.get(this, "city", "深圳市"), SET_ADDRESS);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == SET_ADDRESS && resultCode == SelectAddressActivity.RESULT_SELECTED) {
            mPresenter.getCommonAddress();
        }
    }

    public void onGetCommonAddressSuccess(List<CommonAddressBean> commonAddress) {
        // A null list leaves both rows as they were.
        if (commonAddress == null) {
            return;
        }
        // Each entry with address_code 0 fills the home row and every other code fills the company
        // row, so a later entry with the same code overwrites an earlier one. An empty list
        // changes nothing.
        for (CommonAddressBean bean : commonAddress) {
            (bean.getAddress_code() == 0 ? mTvHome : mTvCompany).setText(bean.getAddress());
        }
    }
}
