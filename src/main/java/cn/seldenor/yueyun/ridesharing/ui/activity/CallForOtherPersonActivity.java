/*
 * Lets the user type a passenger name and phone number, or fill them from a picked phone contact,
 * and returns them to the calling activity as a result. actionStart opens the screen for a result
 * and can prefill both fields through the NAME and PHONE extras, which initData applies. Tapping
 * the contact row first obtains READ_CONTACTS through checkPermission and then opens the system
 * contact picker. onActivityResult copies the chosen contact's name and number into the fields.
 * The header's right text runs confirm, which validates the fields, sets RESULT_OK with NAME,
 * PHONE and an optional is_inform flag, and finishes.
 */
package cn.seldenor.yueyun.ridesharing.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import cn.seldenor.yueyun.ridesharing.R;

import ezcx.seldenor.thirdlibrary.permissionlib.PermissionActivity;

import vellanix.ezcx.net.apublic.base.BaseActivity;
import vellanix.ezcx.net.apublic.base.BasePresenter;
import vellanix.ezcx.net.apublic.utils.RegularUtil;
import vellanix.ezcx.net.apublic.utils.ToastSingleUtil;
import vellanix.ezcx.net.apublic.widget.HeadLayout;

public class CallForOtherPersonActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Extra key used both for the incoming prefill and for the returned result, so caller and
     * screen must agree on it.
     */
    public static String NAME="name";
    public static String PHONE="phone";
    private HeadLayout mHeadLayout;
    private EditText mEtName;
    private EditText mEtPhone;
    private LinearLayout mLlTelephoneList;
    private CheckBox mCbNotify;
    /**
     * The caller later receives NAME, PHONE and, when the notify box was checked, is_inform in its
     * own onActivityResult for requestCode.
     */
    public static void actionStart(Activity aty, String name, String mobile, int requestCode){
        Intent intent = new Intent(aty,CallForOtherPersonActivity.class);
        intent.putExtra(NAME,name);
        intent.putExtra(PHONE,mobile);
        aty.startActivityForResult(intent,requestCode);
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_ride_call_for_other_person;
    }

    @Override
    protected void initView() {
        mHeadLayout =findViewById(R.id.hl_head);
        mEtName =findViewById(R.id.et_contact_name);
        mEtPhone =findViewById(R.id.et_contact_phone);
        mLlTelephoneList =findViewById(R.id.ll_telephone_list);
        mCbNotify =findViewById(R.id.cb_notify_passenger);
        // Only this row is wired to the activity's onClick, which starts the contact-permission
        // check.
        mLlTelephoneList.setOnClickListener(CallForOtherPersonActivity.this);
        mHeadLayout.getRightTextView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                confirm();
            }
        });
        // Notifying the passenger starts enabled, so confirm adds is_inform unless the user
        // unchecks the box.
        mCbNotify.setChecked(true);
    }

    @Override
    protected void initData() {
        super.initData();
        // Prefill happens only when both extras are non-empty; a name without a phone, or the
        // reverse, leaves both fields blank.
        if(!TextUtils.isEmpty(getIntent().getStringExtra(NAME)) && !TextUtils.isEmpty(getIntent().getStringExtra(PHONE))){
            mEtName.setText(getIntent().getStringExtra(NAME));
            mEtPhone.setText(getIntent().getStringExtra(PHONE));
        }
    }

    /**
     * Checks name, then phone, then phone format, stopping at the first failure with a toast, so
     * the result is set and the screen closed only when all three pass.
     */
    private void confirm() {
            if(TextUtils.isEmpty(mEtName.getText().toString())){
                ToastSingleUtil.showShort(getApplicationContext(),getString(R.string.please_input_passenger_name));
            }
            else {
                if(TextUtils.isEmpty(mEtPhone.getText().toString())){
                    ToastSingleUtil.showShort(getApplicationContext(),getString(R.string.please_input_passenger_phone));
                }
                else {
                    // The phone is trimmed only from here on, so a value of just spaces passes the
                    // empty check above and is judged by RegularUtil.checkPhoneNumber instead.
                    if(!RegularUtil.checkPhoneNumber(mEtPhone.getText().toString().trim())){
                        ToastSingleUtil.showShort(getApplicationContext(),getString(R.string.please_input_the_right_phone));
                    }
                    else {
                        Intent intent = new Intent();
                        // The name is returned as typed, untrimmed, while the phone is returned
                        // trimmed.
                        intent.putExtra(NAME,mEtName.getText().toString());
                        intent.putExtra(PHONE,mEtPhone.getText().toString().trim());
                        if(mCbNotify.isChecked()){
                            // When the box is unchecked the key is left out rather than set to 0,
                            // so a reader of the result must supply its own default.
                            intent.putExtra("is_inform",1);
                        }
                        setResult(RESULT_OK,intent);
                        finish();
                    }
                }
            }
    }

    @Override
    public void onClick(View v) {
            if (v.getId() == R.id.ll_telephone_list) {
                checkContactPermision();
            }
    }

    /**
     * 检查通讯录权限
     * */
    private void checkContactPermision() {
        // The picker is launched only from the superPermission callback handed to checkPermission,
        // together with READ_CONTACTS and a message resource.
        checkPermission(new PermissionActivity.CheckPermListener() {
            @Override
            public void superPermission() {
                Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                // Request code 0 is used for the contact pick; the result handler below acts on
                // RESULT_OK alone.
                startActivityForResult(intent, 0);
            }
        }, R.string.need_contact_permission, Manifest.permission.READ_CONTACTS);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String userNumber ="";
        if (resultCode == Activity.RESULT_OK) {
            ContentResolver reContentResolverol = getContentResolver();
            Uri contactData = data.getData();
            @SuppressWarnings("deprecation")
            Cursor cursor = managedQuery(contactData, null, null, null, null);
            cursor.moveToFirst();
            String userName = cursor.getString(
                    cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
            //得到联系人ID
            String contactId =cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));

            //得到联系人手机号码
            Cursor phone = reContentResolverol.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                    ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[]{contactId}, null);
            if(phone != null){
                // Each phone row overwrites the fields, so the last non-empty number is the one
                // kept, with spaces removed, e.g. "138 0000 0000" becomes "13800000000"; the name
                // is set only if the contact has at least one phone row.
                while(phone.moveToNext()){
                    userNumber =  phone.getString(phone.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                    if (!TextUtils.isEmpty(userName)) {
                        mEtName.setText(userName);
                    }
                    if (!TextUtils.isEmpty(userNumber)) {
                        mEtPhone.setText(userNumber.replace(" ",""));
                    }
                }
                // Only this cursor is closed here; the contact cursor came from managedQuery,
                // whose lifecycle the activity manages.
                phone.close();
            }

        }
    }
}
