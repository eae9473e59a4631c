/*
 * Cancels an order, giving one of four radio-button reasons. onCreate reads uid and token from
 * SPUtils and order_id from the intent, then checks the first reason. cancel(View) takes the text
 * of the checked button and sends it through a new CancelOrder_1Presenter. The presenter reports
 * back through cancel(), which closes the WebSocketUtil singleton and calls
 * ActivityController.finishIgnoreTag with the client MainActivity class name.
 */
package cn.seldenor.yueyun.expressbus.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.RadioButton;

import cn.seldenor.yueyun.expressbus.R;
import cn.seldenor.yueyun.expressbus.presenter.CancelOrder_1Presenter;
import cn.seldenor.yueyun.expressbus.presenter.Impl.CancelOrder_1PresenterImpl;
import cn.seldenor.yueyun.expressbus.presenter.interfaceview.CancelOrder_1View;

import vellanix.ezcx.net.apublic.utils.ActivityController;
import vellanix.ezcx.net.apublic.utils.SPUtils;
import vellanix.ezcx.net.apublic.utils.WebSocketUtil;

/**
 * @function 取消订单
 */
public class CanCelOrderActivity extends AppCompatActivity implements CancelOrder_1View {

    private int uid;
    private String token;
    private int order_id;
    private RadioButton rb_1;
    private RadioButton rb_2;
    private RadioButton rb_3;
    private RadioButton rb_4;
    /**
     * Text of the chosen reason; it is filled in by cancel(View) just before it is sent.
     */
    String content;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityController.addActivity(this);
        // If nothing is stored, uid falls back to 0 and token to an empty string; order_id
        // likewise defaults to 0 when the intent lacks it.
        uid = (int) SPUtils.get(this, "uid", 0);
        token = (String) SPUtils.get(this, "token", "");
        order_id = getIntent().getIntExtra("order_id", 0);
        setContentView(R.layout.activity_cancelorder);
        rb_1 = (RadioButton) findViewById(R.id.rb_1);
        rb_2 = (RadioButton) findViewById(R.id.rb_2);
        rb_3 = (RadioButton) findViewById(R.id.rb_3);
        rb_4 = (RadioButton) findViewById(R.id.rb_4);
        // Preselecting the first reason means a reason is set even if the user never touches the
        // buttons.
        rb_1.setChecked(true);
    }

    /**
     * @param view
     *         返回
     */
    public void back(View view) {
        finish();
    }

    /**
     * @param view
     *         取消订单按钮，以选中的原因提交
     */
    public void cancel(View view) {
        // The first checked button in the order rb_1 to rb_4 wins. If none is checked, content
        // keeps its earlier value, which is null on the first tap.
        if (rb_1.isChecked()){
            content = rb_1.getText().toString();
        }
        else if (rb_2.isChecked()){
            content = rb_2.getText().toString();
        }
        else if (rb_3.isChecked()){
            content = rb_3.getText().toString();
        }
        else if (rb_4.isChecked()){
            content = rb_4.getText().toString();
        }
        // A fresh presenter is built on each tap, with this activity passed for both constructor
        // arguments.
        CancelOrder_1Presenter cancelOrder_1Presenter = new CancelOrder_1PresenterImpl(this, this);
        cancelOrder_1Presenter.cancelOrder(uid,token,order_id,content,0);
    }

    @Override
    public void cancel() {
        WebSocketUtil driverSocket = WebSocketUtil.getInstance();
        // Closes the shared socket instance before the activities are finished.
        driverSocket.onClose();

        ActivityController.finishIgnoreTag("cn.seldenor.qunar.client.ui.activity.MainActivity");
    }
}
