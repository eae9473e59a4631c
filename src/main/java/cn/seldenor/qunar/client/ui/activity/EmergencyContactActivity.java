/*
 * Manages a user's emergency contacts, shown in a swipe-to-delete list backed by
 * EmergencyContactPresenter. Tapping "add" checks READ_CONTACTS and opens the system contact
 * picker. onActivityResult reads the chosen contact's name and numbers and asks the presenter to
 * add each number. After a successful add, the list is fetched again, and
 * onGetEmergencyContactListSuccess refills the shared mContactList before initAdapter draws it. A
 * delete first records the swiped row's position in mDeletePosition, so
 * onDeleteEmergencyContactSuccess can remove that same row locally without reloading.
 */
package cn.seldenor.qunar.client.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.provider.ContactsContract;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.seldenor.qunar.client.R;
import cn.seldenor.qunar.client.adapter.EmergencyContactAdapter;
import cn.seldenor.qunar.client.presenter.EmergencyContactPresenter;

import com.yanzhenjie.recyclerview.swipe.Closeable;
import com.yanzhenjie.recyclerview.swipe.OnSwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import ezcx.seldenor.thirdlibrary.permissionlib.PermissionActivity;

import java.util.ArrayList;
import java.util.List;

import vellanix.ezcx.net.apublic.base.BaseActivity;
import vellanix.ezcx.net.apublic.model.entity.EmergencyContactListBean;
import vellanix.ezcx.net.apublic.utils.DensityUtils;
import vellanix.ezcx.net.apublic.utils.ToastSingleUtil;

/** 紧急联系人
 */

public class EmergencyContactActivity extends BaseActivity<EmergencyContactActivity, EmergencyContactPresenter> implements View.OnClickListener {

    private SwipeMenuRecyclerView mRvContact;
    private TextView mTvAddContact;

    /**
     * Shared backing list: the adapter is built on this same instance, so refills and removals
     * show up after notifyDataSetChanged.
     */
    private List<EmergencyContactListBean.DataBean.EmergencyContactBean> mContactList;
    private EmergencyContactAdapter mAdapter;

    private String mContactMobile;
    /**
     * Keeps the last non-empty name picked, so a contact with no display name is sent with the
     * previous name, or null on the first pick.
     */
    private String mContactName;

    /**
     * -1 until a swipe-menu delete is tapped; it then holds the adapter position to drop once the
     * server confirms.
     */
    private int mDeletePosition = -1;

    @Override
    protected EmergencyContactPresenter initPresenter() {
        return new EmergencyContactPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_emergency_contact;
    }

    @Override
    protected void initView() {
        super.initView();
        mRvContact = (SwipeMenuRecyclerView) findViewById(R.id.rv_contact);
        mTvAddContact = (TextView) findViewById(R.id.tv_add_contact);

        mTvAddContact.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        super.initData();
        mContactList = new ArrayList<>();
        // The list is allocated before the first fetch because the success callback clears and
        // fills it.
        mPresenter.getEmergencyContactList();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_add_contact:
                checkContactPermision();
                break;
            default:
                break;
        }
    }
    //检验通讯录权限
    private void checkContactPermision() {
        // The callback given to the base class's checkPermission starts the system contact picker
        // with request code 0.
        checkPermission(new PermissionActivity.CheckPermListener() {
            @Override
            public void superPermission() {
                Intent intent = new Intent(Intent.ACTION_PICK,
                        ContactsContract.Contacts.CONTENT_URI);
                startActivityForResult(intent, 0);

            }
        }, R.string.need_contact_permission, Manifest.permission.READ_CONTACTS);
    }
    /**
     * Overriding this method allows us to receive the data from start Activity.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled and requestCode is not compared, so a cancelled pick does
        // nothing.
        if (resultCode == Activity.RESULT_OK) {
            ContentResolver reContentResolverol = getContentResolver();
            Uri contactData = data.getData();
            @SuppressWarnings("deprecation")
            Cursor cursor = managedQuery(contactData, null, null, null, null);
            cursor.moveToFirst();
            String userName = cursor.getString(cursor
                    .getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
            String contactId = cursor.getString(cursor
                    .getColumnIndex(ContactsContract.Contacts._ID));
            // All phone rows belonging to that contact id are fetched from the Phone data table.
            Cursor phone = reContentResolverol.query(
                    ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                    ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?",
                    new String[]{contactId}, null);
            if (phone != null) {
                // Each non-empty number sends its own add request. A contact with two numbers
                // therefore adds two emergency contacts, and every add success triggers a fresh
                // list fetch.
                while (phone.moveToNext()) {
                    String userNumber = phone
                            .getString(phone
                                    .getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                    if (!TextUtils.isEmpty(userNumber)) {
                        // Spaces are stripped, e.g. "138 0000 0000" becomes "13800000000"; other
                        // separators such as dashes are kept.
                        mContactMobile = userNumber.replace(" ", "");
                        if (!TextUtils.isEmpty(userName)) {
                            mContactName = userName;
                        }

                        mPresenter.addEmergencyContact(mContactMobile, mContactName);

                    } else {
                        ToastSingleUtil.showShort(getApplicationContext(), getString(R.string.the_mobile_number_is_empty));

                    }
                }
                // Only the phone cursor is closed here; the cursor from managedQuery is left to
                // the activity to manage.
                phone.close();
            }
        }
    }

    public void onAddEmergencyContactSuccess() {
        hideLoading();
        // The whole list is reloaded from the server rather than appending the new contact
        // locally.
        mPresenter.getEmergencyContactList();
    }

    public void onGetEmergencyContactListSuccess(List<EmergencyContactListBean.DataBean.EmergencyContactBean> emergencyContact) {
        // A null or empty response is ignored, so rows already on screen stay as they were.
        if(emergencyContact != null && emergencyContact.size() > 0){
            mContactList.clear();
            mContactList.addAll(emergencyContact);
            initAdapter();
        }

    }

    /**
     * The swipe menu, click listener, layout manager and adapter are set up only on the first
     * non-empty load; later loads just call notifyDataSetChanged on the same list.
     */
    private void initAdapter() {
        if(mContactList.size() > 0){
            mRvContact.setVisibility(View.VISIBLE);
            if(mAdapter == null){
                SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {
                    @Override
                    public void onCreateMenu(SwipeMenu swipeLeftMenu, SwipeMenu swipeRightMenu, int viewType) {
                        // Every row gets one right-side "delete" item, 50dp wide and 45dp high,
                        // converted to pixels for the current screen density.
                        SwipeMenuItem deleteItem = new SwipeMenuItem(EmergencyContactActivity.this)
                                .setText(getString(R.string.delete))
                                .setTextColor(Color.WHITE)
                                .setBackgroundColor(getResources().getColor(R.color.colorPrimary))
                                .setTextSize(16)
                                .setWidth(DensityUtils.dpTopx(getApplicationContext(), 50))
                                .setHeight(DensityUtils.dpTopx(getApplicationContext(), 45));
                        swipeRightMenu.addMenuItem(deleteItem);// 添加一个按钮到右侧侧菜单。

                    }
                };
                mRvContact.setSwipeMenuCreator(swipeMenuCreator);
                OnSwipeMenuItemClickListener mItemClickListener = new OnSwipeMenuItemClickListener() {
                    @Override
                    public void onItemClick(Closeable closeable, int adapterPosition, int menuPosition, int direction) {
                        closeable.smoothCloseRightMenu();// 关闭被点击的菜单。
                        // The position is saved before the request is sent, because the success
                        // callback gets no position of its own.
                        mDeletePosition = adapterPosition;
                        // The server is given the contact's id, not its list position.
                        mPresenter.deleteEmergencyContact(mContactList.get(adapterPosition).getId());

                    }
                };
                mRvContact.setSwipeMenuItemClickListener(mItemClickListener);

                LinearLayoutManager layoutManager = new LinearLayoutManager(this);
                mRvContact.setLayoutManager(layoutManager);
                mAdapter = new EmergencyContactAdapter(mContactList);
                mRvContact.setAdapter(mAdapter);
            }else {
                mAdapter.notifyDataSetChanged();
            }

        }else {
            mRvContact.setVisibility(View.GONE);
        }

    }

    public void onDeleteEmergencyContactSuccess() {
        // Removing the last remaining contact clears the list and hides the view, since
        // initAdapter is not called again to do it.
        if(mContactList.size() == 1){
            mContactList.clear();
            mRvContact.setVisibility(View.GONE);
        }else {
            // Relies on mDeletePosition still pointing at the same row; a list reload between the
            // swipe and the reply could shift it.
            mContactList.remove(mDeletePosition);
            mAdapter.notifyDataSetChanged();

        }
    }
}
