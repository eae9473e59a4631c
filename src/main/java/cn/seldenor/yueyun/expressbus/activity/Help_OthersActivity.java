/*
 * Lets the user choose a passenger for a ride booked on someone else's behalf and returns that
 * choice to the calling screen as a result. The passenger can be typed in, picked from the phone's
 * contacts, or tapped in a list of past passengers loaded through a history presenter. Every path
 * ends in the same way: a RESULT_OK intent carrying "name", "phone_number" and, only while the
 * checkbox is ticked, "is_inform" = 1, and then the activity finishes. The uid and token read in
 * onCreate must be set before initHistory runs, because they are sent with the history request.
 */
package cn.seldenor.yueyun.expressbus.activity;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.transition.Explode;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.seldenor.yueyun.expressbus.R;
import cn.seldenor.yueyun.expressbus.adapter.HistoryAdapter;
import cn.seldenor.yueyun.expressbus.presenter.GetHistoryPresenter;
import cn.seldenor.yueyun.expressbus.presenter.Impl.GetHistoryPresenterImpl;
import cn.seldenor.yueyun.expressbus.presenter.interfaceview.IGetHistoryView;

import com.cjj.MaterialRefreshLayout;

import java.util.List;

import vellanix.ezcx.net.apublic.common.decoration.DividerItemDecoration;
import vellanix.ezcx.net.apublic.model.entity.HisToryBean;
import vellanix.ezcx.net.apublic.utils.SPUtils;
import vellanix.ezcx.net.apublic.utils.ToastSingleUtil;

public class Help_OthersActivity extends AppCompatActivity implements HistoryAdapter.OnItemClickListener {

    private TextView confirm;
    private CheckBox cb_check;
    private ImageView back;
    private int uid;
    private String token;
    int page = 1;
    private List<HisToryBean.DataBean.ChangeInfoBean> sharedRideList;
    private GetHistoryPresenter getHistoryPresenter;
    private RecyclerView kakaLongRideLV;
    private TextView tx_nodata;
    private MaterialRefreshLayout MDlayout;
    private RelativeLayout layoutEmpty, memo;
    /**
     * Holds only READ_CONTACTS. It is used both for the startup request and for the re-check made
     * before the phone numbers of a picked contact are read.
     */
    String[] permissions = {Manifest.permission.READ_CONTACTS};
    private EditText name, phone_number;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help__others_special);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setEnterTransition(new Explode().setDuration(400));
            getWindow().setExitTransition(new Explode().setDuration(400));
        }
        // Missing preferences fall back to uid 0 and an empty token, and those values are still
        // sent with the history request.
        uid = (int) SPUtils.get(this, "uid", 0);
        token = (String) SPUtils.get(this, "token", "");
        //权限申请
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //检测权限是否赋予
            int permissionResult = ContextCompat.checkSelfPermission(this, permissions[0]);
            // A denied permission does not stop the screen from loading. Only the phone-number
            // lookup in onActivityResult depends on the grant, and it checks the permission again
            // when it runs.
            if (permissionResult != PackageManager.PERMISSION_GRANTED) {
                //动态请求授权
                startRequestPermission();
            }
        }
        initView();
        initHistory();
    }

    /**
     * 请求服务权限
     */
    private void startRequestPermission() {
        // The request code 321 is not handled anywhere: onRequestPermissionsResult only forwards
        // to super, so granting or refusing has no effect until a contact is picked.
        ActivityCompat.requestPermissions(this, permissions, 321);
    }

    /**
     * 权限请求的回调
     *
     * @param requestCode
     * @param permissions
     * @param grantResults
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    private void initView() {
        kakaLongRideLV = (RecyclerView) findViewById(R.id.kaka_Long_Ride_LV);
        kakaLongRideLV.setLayoutManager(new LinearLayoutManager(this));
        kakaLongRideLV.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        back = (ImageView) findViewById(R.id.back);
        confirm = (TextView) findViewById(R.id.confirm);
        tx_nodata = (TextView) findViewById(R.id.tx_nodata);
        name = (EditText) findViewById(R.id.name);
        // The same filter instance is shared by both fields. It is stateless, so sharing it has no
        // side effects.
        name.setFilters(new InputFilter[]{filter});
        phone_number = (EditText) findViewById(R.id.phone_number);
        phone_number.setFilters(new InputFilter[]{filter});
        memo = (RelativeLayout) findViewById(R.id.memo);
        cb_check = (CheckBox) findViewById(R.id.cb_check);
        // This sets the view's selected state, not its checked state. Only isChecked() decides
        // whether "is_inform" is added.
        cb_check.setSelected(true);
        //标题部分的返回
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        //通讯录
        memo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_PICK,
                        ContactsContract.Contacts.CONTENT_URI);
                // Request code 0 is not checked in onActivityResult. Any RESULT_OK that comes back
                // is treated as a contact pick.
                startActivityForResult(intent, 0);
            }
        });

        //确定按钮
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(name.getText().toString())) {
                    ToastSingleUtil.showShort(getBaseContext(), "请输入乘车人姓名");
                } else if (TextUtils.isEmpty(phone_number.getText().toString())) {
                    ToastSingleUtil.showShort(getBaseContext(), "请输入乘车人手机号码");
                } else if (phone_number.getText().toString().length() != 11) {
                    ToastSingleUtil.showShort(getBaseContext(), "乘车人手机号码位数不对，请重新输入");
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("name", name.getText().toString());
                    intent.putExtra("phone_number", phone_number.getText().toString());
                    if (cb_check.isChecked()) {
                        // The extra is left out entirely when the box is unticked, so the receiver
                        // sees it as absent rather than 0.
                        intent.putExtra("is_inform", 1);
                    }
                    setResult(RESULT_OK, intent);
                    finish();
                }

            }
        });
    }

    /**
     * Drops an edit only when the inserted text is exactly one space. For example, typing " " is
     * rejected, but pasting "a b" is kept, because the whole pasted string is compared. Returning
     * null accepts the input unchanged.
     */
    private InputFilter filter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            if (source.equals(" ")) {
                return "";
            }
            return null;
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            ContentResolver reContentResolverol = getContentResolver();
            Uri contactData = data.getData();
            @SuppressWarnings("deprecation")
            Cursor cursor = managedQuery(contactData, null, null, null, null);
            cursor.moveToFirst();
            // Reads the display name and _id from the first row of the picked contact. The _id is
            // then used as the CONTACT_ID key for the phone query.
            String userName = cursor.getString(cursor.getColumnIndex("display_name"));
            String contactId = cursor.getString(cursor.getColumnIndex("_id"));
            //得到联系人的电话号码手机号码
            Cursor phone = ContextCompat.checkSelfPermission(this, permissions[0]) != PackageManager.PERMISSION_GRANTED
                    ? null : reContentResolverol.query(
                    ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                    ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = "+ contactId, null, null);
            if (phone != null) {
                // Each phone row overwrites both fields, so a contact with several numbers ends up
                // with the last one returned. Spaces are removed so that a number like "138 0013
                // 8000" becomes the 11-character "13800138000" that the confirm check accepts.
                while (phone.moveToNext()) {
                    String userNumber = phone.getString(phone.getColumnIndex("data1"));

                    if (!TextUtils.isEmpty(userName)) {
                        name.setText(userName);
                    }
                    if (!TextUtils.isEmpty(userNumber)) {
                        phone_number.setText(userNumber.replace(" ", ""));
                    }
                }
                phone.close();
            }
        }
    }

    /**
     * Returns a two-element array: [0] is the display name and [1] is the first phone number.
     * Either element stays null when its query has no first row. The whole result is null when the
     * contact query returns no cursor.
     */
    private String[] getPhoneContacts(Uri uri) {
        String[] contact = new String[2];
        //得到ContentResolver对象
        ContentResolver cr = getContentResolver();
        //取得电话本中开始一项的光标
        Cursor cursor = cr.query(uri, null, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                //取得联系人姓名
                int nameFieldColumnIndex = cursor.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME);
                contact[0] = cursor.getString(nameFieldColumnIndex);
            }
            String ContactId = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
            Cursor phone = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                    ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=" + ContactId, null, null);
            //取得电话号码（可能存在多个号码）
            if (phone != null) {
                if (phone.moveToFirst()) {
                    contact[1] = phone.getString(phone.getColumnIndex("data1"));
                }
            }
            phone.close();
            cursor.close();
        } else {
            return null;
        }
        return contact;
    }

    /**
     * 乘车历史
     */
    public void initHistory() {
        // The anonymous view only handles two callbacks. A network or token failure shows a toast;
        // a successful response decides between the empty message and the list.
        GetHistoryPresenter presenter = new GetHistoryPresenterImpl(this, new IGetHistoryView() {
            @Override
            public void onAccessTokenError(Throwable throwable) {
                ToastSingleUtil.showShort(Help_OthersActivity.this, "请求网络失败，请检查网络后重新请求");
            }

            @Override
            public void onHistoryStart(HisToryBean bean) {
                // A null or empty change_info list shows tx_nodata and hides the list. Otherwise a
                // fresh adapter replaces any earlier one, with this activity as its click
                // listener.
                if (bean.data.change_info == null || bean.data.change_info.size() == 0) {
                    tx_nodata.setVisibility(View.VISIBLE);
                    kakaLongRideLV.setVisibility(View.GONE);
                } else {
                    tx_nodata.setVisibility(View.GONE);
                    kakaLongRideLV.setVisibility(View.VISIBLE);
                    //传递数据适配
                    HistoryAdapter adapter = new HistoryAdapter(bean.data.change_info);
                    kakaLongRideLV.setAdapter(adapter);
                    adapter.setOnItemClickListener(Help_OthersActivity.this);
                }
            }
        });
        // Sends the stored uid and token, the fixed value 10 and the page field. The page field
        // starts at 1 and is not changed in this class.
        presenter.changeHistory(uid, token, 10, page);
    }

    /**
     * RecyclerView 的item的点击监听
     */
    @Override
    public void setOnItemData(String name, String phonenum) {
        // Builds the same result as the confirm button, but the tapped history row is taken as it
        // is, without the empty or length checks.
        Intent intent = new Intent();
        intent.putExtra("name", name);
        intent.putExtra("phone_number", phonenum);
        if (cb_check.isChecked()) {
            intent.putExtra("is_inform", 1);
        }
        setResult(RESULT_OK, intent);
        finish();
    }
}
