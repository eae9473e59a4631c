/*
 * Collects a passenger's name and phone number for a ride booked on someone else's behalf, and
 * returns them to the calling screen through setResult. The fields can be filled from the system
 * contact picker, typed in by hand, or skipped by tapping an entry in the history list. Contact
 * picking is gated behind the READ_CONTACTS permission and read back in onActivityResult. Both the
 * header button and a history tap finish the activity with the same NAME and PHONE extras, plus
 * is_inform when the notify box is checked. The history request starts in onCreate, and its
 * outcome is shown through getHistoryList or noData.
 */
package vellanix.ezcx.net.specializecar.ui.activity

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.provider.ContactsContract
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.View

import ezcx.seldenor.thirdlibrary.permissionlib.PermissionActivity

import kotlinx.android.synthetic.main.activity_specializecar_call_for_other_person.*

import vellanix.ezcx.net.apublic.base.BaseActivity
import vellanix.ezcx.net.apublic.common.listener.OnRecyclerItemClickListener
import vellanix.ezcx.net.apublic.utils.RegularUtil
import vellanix.ezcx.net.apublic.utils.ToastSingleUtil
import vellanix.ezcx.net.apublic.widget.HeadLayout
import vellanix.ezcx.net.specializecar.R
import vellanix.ezcx.net.specializecar.adapter.HistoryAdapter
import vellanix.ezcx.net.specializecar.bean.HistoryBean
import vellanix.ezcx.net.specializecar.presenter.ChangeHistoryPresenter

/**
 * 代叫 联系人 界面
 */
class CallForOtherPersonActivity : BaseActivity<CallForOtherPersonActivity, ChangeHistoryPresenter>(),
    HeadLayout.OnRightTextClickListener {
    override fun initPresenter(): ChangeHistoryPresenter = ChangeHistoryPresenter()

    override fun getLayoutResId(): Int = R.layout.activity_specializecar_call_for_other_person
    /**
     * These are the extra keys on both result paths, so the caller must read the result with
     * exactly these strings.
     */
    var NAME = "name"
    var PHONE = "phone_number"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Starts loading past passengers as soon as the screen is created; nothing here waits for
        // the result.
        mPresenter.getHistory()
    }

    override fun initView() {
        super.initView()
        ll_telephone_list.setOnClickListener {
            //获取联系人权限的申请
            checkContactPermision()
        }
        hl_head.setOnRightTextClickListener(this)
    }

    /**
     * Launches the picker from the callback passed to checkPermission, together with READ_CONTACTS
     * and its rationale text.
     */
    private fun checkContactPermision() {
        checkPermission(object : PermissionActivity.CheckPermListener {
            override fun superPermission() {
                // 跳转到系统的联系人列表.
                val intent = Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI)
                // Request code 0 is not checked in onActivityResult, which treats every RESULT_OK
                // result as a picked contact.
                startActivityForResult(intent, 0)
            }
        }, R.string.need_contact_permission, Manifest.permission.READ_CONTACTS)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled pick returns another result code and leaves both fields as they were.
        if (resultCode == Activity.RESULT_OK) {
            val reContentResolverol = contentResolver
            // 获取选择项的联系人
            val contactData = data!!.data
            // 定义游标
            val cursor = managedQuery(contactData, null, null, null, null)
            cursor.moveToFirst()
            // 获取联系人姓名
            val userName = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME))
            // 获取联系人ID
            val contactId = cursor.getString(
                cursor.getColumnIndex(ContactsContract.Contacts._ID)
            )
            // 创建游标
            val phone = reContentResolverol.query(
                ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = " + contactId, null, null
            )
            // 判断游标
            if (phone != null) {
                // Each row overwrites the fields, so a contact with numbers A then B ends up
                // showing B.
                while (phone.moveToNext()) {
                    // 遍历获取联系人电话号码
                    val userNumber = phone
                        .getString(
                            phone
                                .getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)
                        )
                    // The name is set only inside this loop, so a contact with no phone rows
                    // leaves the name field unchanged as well.
                    if (!TextUtils.isEmpty(userName)) {
                        et_contact_name.setText(userName)
                    }
                    if (!TextUtils.isEmpty(userNumber)) {
                        // Spaces are stripped, e.g. "138 1234 5678" becomes "13812345678", before
                        // the number is validated on submit.
                        et_contact_phone.setText(userNumber.replace(" ", ""))
                    }
                }
                phone.close()
            }
        }
    }

    /**
     * Checks run in this order: name present, phone present, phone format. The first failure shows
     * a toast and returns, and the screen stays open.
     */
    override fun onRightTextClick() {
        if (TextUtils.isEmpty(et_contact_name.text.toString())) {
            ToastSingleUtil.showShort(applicationContext, getString(R.string.please_input_passenger_name))
            return
        }
        if (TextUtils.isEmpty(et_contact_phone.text.toString())) {
            ToastSingleUtil.showShort(applicationContext, getString(R.string.please_input_passenger_phone))
            return
        }
        //对手机号进行正则验证
        val phoneNumber = et_contact_phone.text.toString().trim { it <= ' ' }
        if (!RegularUtil.checkPhoneNumber(phoneNumber)) {
            ToastSingleUtil.showShort(applicationContext, getString(R.string.please_input_the_right_phone))
            return
        }
        val intent = Intent()
        // The name is sent untrimmed, unlike the phone number.
        intent.putExtra(NAME, et_contact_name.text.toString())
        intent.putExtra(
            PHONE,
            et_contact_phone.text.toString().trim { it <= ' ' }
        )
        // is_inform is only added when checked, so the reader must supply its own default when the
        // extra is absent.
        if (cb_notify_passenger.isChecked) {
            intent.putExtra("is_inform", 1)
        }
        setResult(Activity.RESULT_OK, intent)
        finish()
    }


    //获取历史联系人
    fun getHistoryList(change_info: List<HistoryBean.DataBean.ChangeInfoBean>) {
        rv_history_passenger.layoutManager = LinearLayoutManager(this)
        rv_history_passenger.adapter = HistoryAdapter(this, change_info, R.layout.item_specializecar_history)
        rv_history_passenger.addOnItemTouchListener(object :
            OnRecyclerItemClickListener(rv_history_passenger) {
            override fun onItemClick(holder: RecyclerView.ViewHolder) {
                // layoutPosition indexes straight into change_info, which is the same list given
                // to the adapter, so positions line up.
                val infoBean = change_info.get(holder.layoutPosition)
                val intent = Intent()
                // A history pick skips the phone format check and returns the stored name and
                // mobile as they are.
                intent.putExtra(NAME, infoBean.name)
                intent.putExtra(PHONE, infoBean.mobile)
                if (cb_notify_passenger.isChecked) {
                    intent.putExtra("is_inform", 1)
                }
                setResult(Activity.RESULT_OK, intent)
                finish()
            }

            override fun onItemLongClick(holder: RecyclerView.ViewHolder) {
            }

        })
    }

    fun noData() {
        // Only shows the empty message; nothing in this class hides it again.
        tx_nodata.setVisibility(View.VISIBLE)
    }


}
