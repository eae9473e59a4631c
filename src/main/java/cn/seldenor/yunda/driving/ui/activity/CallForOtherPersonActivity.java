/*
 * Screen where the user enters the name and phone of the passenger a car is being called for. The
 * fields can be typed in, filled from the system contact picker after the READ_CONTACTS permission
 * is granted, or filled by tapping an earlier passenger that ChangeHistoryPresenter loads.
 * Confirming in the header, or tapping a history row, returns an intent under the NAME and PHONE
 * keys, plus is_inform=1 when the notify box is ticked, and then finishes. The presenter calls
 * back into getHistoryList or noData.
 */
package cn.seldenor.yunda.driving.ui.activity;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import cn.seldenor.yunda.driving.R;
import cn.seldenor.yunda.driving.adapter.HistoryAdapter;
import cn.seldenor.yunda.driving.mode.bean.HistoryBean;
import cn.seldenor.yunda.driving.presenter.Impl.ChangeHistoryPresenter;

import ezcx.seldenor.thirdlibrary.permissionlib.PermissionActivity;

import java.util.List;

import vellanix.ezcx.net.apublic.base.BaseActivity;
import vellanix.ezcx.net.apublic.common.listener.OnRecyclerItemClickListener;
import vellanix.ezcx.net.apublic.utils.RegularUtil;
import vellanix.ezcx.net.apublic.utils.ToastSingleUtil;
import vellanix.ezcx.net.apublic.widget.HeadLayout;

/**
 * @description 替他人叫车
 */
public class CallForOtherPersonActivity extends BaseActivity<CallForOtherPersonActivity,
        ChangeHistoryPresenter> implements
        View.OnClickListener, HeadLayout.OnRightTextClickListener {


    private TextView mEtName;
    private TextView mEtPhone;
    private CheckBox mCheck;
    /**
     * Extra keys for the result intent. The header confirm and the history-row path both use these
     * keys.
     */
    public String NAME = "name";
    public String PHONE = "phone_number";
    private TextView tx_nodata;
    private RecyclerView recyclerView;

    @Override
    protected ChangeHistoryPresenter initPresenter() {
        return new ChangeHistoryPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_driving_call_for_other_person;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // History loading starts with the screen. Its outcome arrives later through getHistoryList
        // or noData.
        mPresenter.getHistory();
    }

    @Override
    protected void initView() {
        super.initView();
        findViewById(R.id.ll_telephone_list).setOnClickListener(this);
        HeadLayout headLayout = (HeadLayout) findViewById(R.id.hl_head);
        headLayout.setOnRightTextClickListener(this);
        mEtName = (TextView) findViewById(R.id.et_contact_name);
        mEtPhone = (TextView) findViewById(R.id.et_contact_phone);
        tx_nodata = (TextView) findViewById(R.id.tx_nodata);
        recyclerView = (RecyclerView) findViewById(R.id.rv_history_passenger);
        mCheck = (CheckBox) findViewById(R.id.cb_notify_passenger);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_telephone_list) {
            checkContactPermision();
        }
    }

    private void checkContactPermision() {
        checkPermission(new PermissionActivity.CheckPermListener() {
                            @Override
                            public void superPermission() {
                                // Request code 0 is not checked on return. onActivityResult reacts
                                // only to resultCode.
                                startActivityForResult(
                                        new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI)
                                        , 0);
                            }
                        }
                , R.string.need_contact_permission, Manifest.permission.READ_CONTACTS);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) { //是否选择，没选择就不会继续
            ContentResolver reContentResolverol = getContentResolver();
            Uri contactData = data.getData();
            // The picked contact URI points to one contact. moveToFirst positions the cursor on
            // that row, and the display name and _ID are read from it.
            Cursor cursor = managedQuery(contactData, null, null, null, null);
            cursor.moveToFirst();
            String userName = cursor.getString(cursor.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME));
            String contactId = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
            // Looks up every phone row whose CONTACT_ID matches the picked contact.
            Cursor phone = reContentResolverol.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                    ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[]{contactId}, null);
            if (phone != null) {
                // Each number overwrites the phone field, so a contact with several numbers ends
                // up showing the last one. A contact with no numbers leaves both fields unchanged,
                // because the name is also set only inside this loop.
                while (phone.moveToNext()) {
                    String userNumber = phone.getString(phone.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                    //开始赋值
                    if (!TextUtils.isEmpty(userName)) {
                        mEtName.setText(userName);
                    }
                    if (!TextUtils.isEmpty(userNumber)) {
                        // Only spaces are removed: "135 1234 5678" becomes "13512345678". Other
                        // separators stay.
                        mEtPhone.setText(userNumber.replace(" ", ""));
                    }

                }
                phone.close();
            }
        }
    }

    /**
     * Checks run in order (name present, phone present, phone format through RegularUtil), and the
     * first failure shows a toast and stops. The phone is trimmed both for the format check and in
     * the result.
     */
    @Override
    public void onRightTextClick() {
        if (TextUtils.isEmpty(mEtName.getText().toString())) {
            ToastSingleUtil.showShort(getApplicationContext(), getString(R.string.please_input_passenger_name));
            return;
        } else if (TextUtils.isEmpty(mEtPhone.getText().toString())) {
            ToastSingleUtil.showShort(getApplicationContext(), getString(R.string.please_input_passenger_phone));
            return;
        } else if (!RegularUtil.checkPhoneNumber(mEtPhone.getText().toString().trim())) {
            ToastSingleUtil.showShort(getApplicationContext(), getString(R.string.please_input_the_right_phone));
            return;
        }
        Intent intent = new Intent();
        intent.putExtra(NAME, mEtName.getText().toString());
        intent.putExtra(PHONE, mEtPhone.getText().toString().trim());
        // The key is put only when the box is ticked. Otherwise is_inform is absent, not 0.
        if (mCheck.isChecked()) {
            intent.putExtra("is_inform", 1);
        }
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Called by the presenter only with a non-empty list. The same list backs both the adapter and
     * the click lookup below.
     */
    public void getHistoryList(final List<HistoryBean.DataBean.ChangeInfoBean> change_info) {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new HistoryAdapter(this, change_info, R.layout.item_driving_history));
        recyclerView.addOnItemTouchListener(new OnRecyclerItemClickListener(recyclerView) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {
                // The layout position indexes straight into change_info, which works because the
                // adapter shows that list in the same order. The stored name and mobile are
                // returned as they are, without the format checks used for typed input.
                HistoryBean.DataBean.ChangeInfoBean infoBean = change_info.get(vh.getLayoutPosition());
                Intent intent = new Intent();
                intent.putExtra(NAME, infoBean.name);
                intent.putExtra(PHONE, infoBean.mobile);
                if (mCheck.isChecked()) {
                    intent.putExtra("is_inform", 1);
                }
                setResult(RESULT_OK, intent);
                finish();
            }

            @Override
            public void onItemLongClick(RecyclerView.ViewHolder vh) {

            }
        });
    }

    /**
     * Only makes the empty message visible. Nothing in this class hides it again.
     */
    public void noData(){
        tx_nodata.setVisibility(View.VISIBLE);
    }
}
