/*
 * Screen for choosing another passenger to book a ride for. The name and phone come from typed
 * input, from a contact picked in the system address book once READ_CONTACTS is granted, or from a
 * tapped history row. The history rows are requested from the presenter at creation. Both confirm
 * paths return RESULT_OK with the name and phone under the NAME and PHONE keys, add is_inform set
 * to 1 when the notify-passenger box is checked, and then finish. getHistoryList and noData are
 * the public entry points that display the history result.
 */
package cn.seldenor.taxi.ui.activity

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.provider.ContactsContract
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.os.Bundle
import android.view.View
import cn.seldenor.taxi.R
import cn.seldenor.taxi.adapter.HistoryAdapter
import cn.seldenor.taxi.model.bean.HistoryBean
import cn.seldenor.taxi.presenter.ChangeHistoryPresenter
import ezcx.seldenor.thirdlibrary.permissionlib.PermissionActivity
import kotlinx.android.synthetic.main.activity_taxi_call_for_other_person.*
import vellanix.ezcx.net.apublic.base.BaseActivity
import vellanix.ezcx.net.apublic.common.listener.OnRecyclerItemClickListener
import vellanix.ezcx.net.apublic.utils.RegularUtil
import vellanix.ezcx.net.apublic.utils.ToastSingleUtil
import vellanix.ezcx.net.apublic.widget.HeadLayout

/*
 * 代叫联系人
 */
class CallForOtherPersonActivity : BaseActivity<CallForOtherPersonActivity, ChangeHistoryPresenter>(), HeadLayout.OnRightTextClickListener {
    override fun getLayoutResId() = R.layout.activity_taxi_call_for_other_person
    override fun initPresenter() = ChangeHistoryPresenter()
    /**
     * These are the extra keys of the returned Intent, so whatever reads this result must use the
     * same strings.
     */
    var NAME = "name"
    var PHONE = "phone_number"
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // History is requested once each time the activity is created.
        mPresenter.getHistory()
    }

    override fun initView() {
        super.initView()
        ll_telephone_list.setOnClickListener { checkContactPermision() }  //查找通讯录
        hl_head.setOnRightTextClickListener(this)
    }

    /**
     * The picker is launched only from the permission check's superPermission callback, so the
     * contacts query in onActivityResult runs after READ_CONTACTS has been granted.
     */
    private fun checkContactPermision() {
        //需要授权的权限
        checkPermission(object : PermissionActivity.CheckPermListener {
            //全部权限通过，处理自己的逻辑
            override fun superPermission() {
                // onActivityResult does not read the request code, so it handles every OK result
                // as this contact pick.
                startActivityForResult(Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI), 0)
            }
        }, R.string.need_contact_permission, Manifest.permission.READ_CONTACTS)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            //retrieve contact name and number at this point
            val contentResolver = contentResolver
            val contactData = data!!.data
            // The picked contact URI yields one row, which holds the display name and the contact
            // id used below to look up that contact's phone rows.
            val cursor = managedQuery(contactData, null, null, null, null)
            cursor.moveToFirst()
            val userName = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME))
            val contactId = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone._ID))
            // A contact can have several phone rows. Each pass of the loop overwrites the fields,
            // so the last non-empty number is the one shown. If the contact has no phone rows, the
            // loop never runs and even the name field is left unchanged.
            val phone = contentResolver.query(
                    ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                    ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", arrayOf(contactId), null)
            if (phone != null) {
                while (phone.moveToNext()) {
                    val userNumber = phone.getString(phone.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER))
                    if (!TextUtils.isEmpty(userName)) {
                        et_contact_name.setText(userName)
                    }
                    if (!TextUtils.isEmpty(userNumber)) {
                        // Spaces from the address book's number formatting are removed before the
                        // number is shown.
                        et_contact_phone.setText(userNumber.replace(" ", ""))
                    }
                }
                phone.close()
            }
        }
    }

    /**
     * Validation runs in this order: empty name, then empty phone, then the format check on the
     * trimmed phone. The result is set and the screen closed only when all three pass. The trim
     * lambda drops leading and trailing characters up to and including the space character.
     */
    override fun onRightTextClick() {
        if (TextUtils.isEmpty(et_contact_name.text.toString())) {
            ToastSingleUtil.showShort(applicationContext, getString(R.string.please_input_passenger_name))
        } else if (!TextUtils.isEmpty(et_contact_phone.text.toString())) {
            if (RegularUtil.checkPhoneNumber(et_contact_phone.text.toString().trim { it <= ' ' })) {
                val intent = Intent()
                //把返回数据存入Intent
                intent.putExtra(NAME, et_contact_name.text.toString())
                intent.putExtra(PHONE, et_contact_phone.text.toString().trim { it <= ' ' })
                if (cb_notify_passenger.isChecked)
                    intent.putExtra("is_inform", 1)
                //设置返回数据
                setResult(Activity.RESULT_OK, intent)
                finish()
            } else {
                ToastSingleUtil.showShort(applicationContext, getString(R.string.please_input_the_right_phone))
            }
        } else {
            ToastSingleUtil.showShort(applicationContext, getString(R.string.please_input_passenger_phone))
        }
    }

    /**
     * The layout manager and adapter are replaced on each call. A tap maps to change_info through
     * layoutPosition, so the list passed here must be the same list the adapter shows.
     */
    fun getHistoryList(change_info: List<HistoryBean.DataBean.ChangeInfoBean>) {
        rv_history_passenger.layoutManager = LinearLayoutManager(this)
        rv_history_passenger.adapter = HistoryAdapter(this@CallForOtherPersonActivity, change_info, R.layout.item_taxi_history)
        rv_history_passenger.addOnItemTouchListener(
                object : OnRecyclerItemClickListener(rv_history_passenger) {
                    override fun onItemClick(holder: RecyclerView.ViewHolder) {
                        // A history row returns its name and mobile unchanged, without the
                        // phone-format check that the typed path runs.
                        val infoBean = change_info[holder.layoutPosition]
                        //把返回数据存入Intent
                        val intent = Intent()
                        intent.putExtra(NAME, infoBean.name)
                        intent.putExtra(PHONE, infoBean.mobile)
                        if (cb_notify_passenger.isChecked)
                            intent.putExtra("is_inform", 1)
                        //设置返回数据
                        setResult(Activity.RESULT_OK, intent)
                        finish()
                    }

                    override fun onItemLongClick(holder: RecyclerView.ViewHolder) {

                    }
                }
        )
    }

    /**
     * Only the empty-history label is made visible; the list itself is not touched.
     */
    fun noData() {
        tx_nodata.visibility = View.VISIBLE
    }
}
