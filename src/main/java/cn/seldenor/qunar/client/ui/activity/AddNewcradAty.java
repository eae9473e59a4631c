/*
 * Screen for binding a bank card. The holder name is shown from the stored user, and the card
 * number, `lhh` field, phone and SMS code are typed in. Card type comes from a lazily built
 * picker, and the city comes from a province/city/area picker. `onClick` routes four views: the
 * two pickers, a code request that passes the phone to the presenter, and a submit that passes all
 * seven values. `ObtainSuccess` starts a 60-second countdown that disables the send-code button
 * until it ends. `RegisterSuccess` toasts and closes the screen, and `onDestroy` cancels any
 * running countdown.
 */
package cn.seldenor.qunar.client.ui.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.seldenor.qunar.client.R;
import cn.seldenor.qunar.client.presenter.AddNewcardPresenter;
import cn.seldenor.qunar.client.presenter.view.SelectCityView;
import cn.seldenor.qunar.client.utils.SelectAddressUtil;

import com.bigkoo.pickerview.OptionsPickerView;

import java.util.ArrayList;

import vellanix.ezcx.net.apublic.base.BaseActivity;
import vellanix.ezcx.net.apublic.model.entity.UserEntry;
import vellanix.ezcx.net.apublic.utils.SPUtils;
import vellanix.ezcx.net.apublic.utils.SpannableUtil;
import vellanix.ezcx.net.apublic.utils.ToastSingleUtil;
import vellanix.ezcx.net.apublic.widget.ClearEditText;

/**
 * The presenter created in `initPresenter` is the `mPresenter` that `onClick` calls for the code
 * request and the submit.
 */
public class AddNewcradAty extends BaseActivity<AddNewcradAty, AddNewcardPresenter> {

    @Override
    protected AddNewcardPresenter initPresenter() {
        return new AddNewcardPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_addnewcard;
    }


    @Bind(R.id.cardholder)
    TextView cardholder;
    @Bind(R.id.bankcardno)
    ClearEditText bankcardno;
    @Bind(R.id.bankcardlhh)
    ClearEditText bankcardlhh;
    @Bind(R.id.bankcardtype)
    TextView bankcardtype;
    @Bind(R.id.bankcardcity)
    TextView bankcardcity;
    @Bind(R.id.bankcardphone)
    ClearEditText bankcardphone;
    @Bind(R.id.bankcardselect)
    TextView bankcardselect;
    @Bind(R.id.bankcardcode)
    ClearEditText bankcardcode;
    @Bind(R.id.bankcardcommit)
    TextView bankcardcommit;
    @Bind(R.id.remark)
    TextView remark;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding has to happen before the next line, which dereferences the bound `remark` field.
        ButterKnife.bind(this);
        // The one-element array names the opening sentence of the notice as the part
        // `SpannableUtil.changePartText` treats separately from the rest of the three-line text.
        remark.setText(SpannableUtil.changePartText(this, 3, R.color.black,  20, "请绑定本人本地的银行卡\n平台将保障您的个人隐私，信息仅用户平台提现\n不会泄露给任何组织或个人", new String[]{"请绑定本人本地的银行卡"}));
    }

    @Override
    protected void initData() {
        super.initData();
        // The cast assumes key `user` holds a `UserBean`. The holder name is a plain `TextView`,
        // so the user cannot edit it on this screen.
        UserEntry.DataBean.UserBean user = (UserEntry.DataBean.UserBean) SPUtils.getBean(this, "user");
        cardholder.setText(user.getReal_name());
    }

    /**
     * 设置选择的城市
     */
    private void initCityTask() {
        SelectAddressUtil.getInstance().showPickerView(this, new SelectCityView() {
            @Override
            public void getAddress(String prov, String city, String area) {
                // The three parts are joined with no separator, so province `A`, city `B` and area
                // `C` display as `ABC`, and that joined text is what submit sends as the city.
                bankcardcity.setText(prov + city + area);
            }
        });
    }

    @OnClick({R.id.bankcardtype, R.id.bankcardcity, R.id.bankcardselect, R.id.bankcardcommit})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bankcardtype:
                showSeatSelectWindow();
                break;
            case R.id.bankcardcity:
                initCityTask();
                break;
            case R.id.bankcardselect:
                // The phone text goes to the presenter exactly as typed; nothing here checks it
                // before the code request.
                mPresenter.ObtainVerificationCode(bankcardphone.getText().toString());
                break;
            case R.id.bankcardcommit:
                // The arguments are ordered holder, number, type, code, phone, city, `lhh`, which
                // differs from the field order above; keep it matched to the presenter's parameter
                // order.
                mPresenter.RegisterPresener(cardholder.getText().toString(), bankcardno.getText().toString(), bankcardtype.getText().toString(), bankcardcode.getText().toString()
                        , bankcardphone.getText().toString(), bankcardcity.getText().toString(), bankcardlhh.getText().toString());

                break;
        }
    }


    /**
     * Builds a new list of 18 fixed entries on each call; the picker's selected index refers to
     * positions in this list.
     */
    public ArrayList<String> getSexData() {
        ArrayList<String> strings = new ArrayList<>();
        strings.add("中国银行");
        strings.add("工商银行");
        strings.add("建设银行");
        strings.add("农业银行");
        strings.add("交通银行");
        strings.add("招商银行");
        strings.add("民生银行");
        strings.add("浦发银行");
        strings.add("兴业银行");
        strings.add("光大银行");
        strings.add("上海银行");
        strings.add("广东发展银行");
        strings.add("深圳发展银行");
        strings.add("华夏银行");
        strings.add("中信银行");
        strings.add("恒丰银行");
        strings.add("中国邮政储蓄银行");
        strings.add("北京银行");
        return strings;
    }

    private TimeCount time;

    public void ObtainSuccess() {
        // A previous countdown is cancelled first so two timers never update the same button.
        if (time != null) {
            time.cancel();
        }
        // 60000 ms total with a 1000 ms interval gives roughly one tick per second for a minute.
        time = new TimeCount(60000, 1000);//构造CountDownTimer对象
        time.start();//开始计时
    }

    /**
     * The picker is created on first use and reused afterwards, and `seatData` keeps the list its
     * listener indexes into.
     */
    private OptionsPickerView mPvSexSelect;
    ArrayList<String> seatData=null;

    /**
     * 银行卡类别弹出框
     */
    private void showSeatSelectWindow() {
        // 判断本地选择器是否是空的
        if (mPvSexSelect == null) {
            mPvSexSelect = new OptionsPickerView(this);
            seatData = new ArrayList<>();
            seatData = getSexData();
            mPvSexSelect.setPicker(seatData);
            mPvSexSelect.setCyclic(false);
            mPvSexSelect.setTitle("请选择银行卡类型");
            // Preselects index 0, the first entry of the list.
            mPvSexSelect.setSelectOptions(0);
            mPvSexSelect.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int option2, int options3) {
                    // Only the first column index is used, since the picker was given a single
                    // list; it maps straight to the entry shown.
                    bankcardtype.setText(seatData.get(options1));
                }
            });

        }
        mPvSexSelect.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling here stops `onTick` and `onFinish` from touching the button after the
        // activity is destroyed.
        if (time != null) {
            time.cancel();
            time = null;
        }
    }

    /* 定义一个倒计时的内部类 */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {//计时完毕时触发
            bankcardselect.setText(getString(R.string.reset_verification_code));
            bankcardselect.setTextColor(AddNewcradAty.this.getResources()
                    .getColor(R.color.btn_blue_pressed));
            // The button becomes clickable again only when the countdown completes, letting the
            // user request a new code.
            bankcardselect.setClickable(true);
            bankcardselect.setEnabled(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {//计时过程显示
            bankcardselect.setTextColor(Color.parseColor("#666666"));
            bankcardselect.setClickable(false);
            bankcardselect.setEnabled(false);
            // Integer division drops the fraction: 59400 ms remaining shows `59` followed by the
            // `send_again` text. Disabling the button on every tick keeps it disabled for the
            // whole countdown.
            bankcardselect.setText((millisUntilFinished / 1000)
                    + getString(R.string.send_again));
        }
    }

    /**
     * 绑定银行卡成功
     */
    public void RegisterSuccess() {
        // The activity closes right after the toast, so the screen that opened it is shown next.
        ToastSingleUtil.showShort(getBaseContext(), "绑定银行卡成功");
        finish();
    }
}
