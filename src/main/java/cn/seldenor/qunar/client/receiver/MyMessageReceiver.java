/*
 * Handles callbacks from the Alibaba push SDK and turns ride-order pushes into screen changes. A
 * notification's extraMap is read as JSON, and its event_type (plus service_type, which must be 11
 * for the routing branches) decides what happens: an in-app broadcast, a dialog, or a detail
 * activity. On Android 8.0 and above it also posts the notification itself, on channel "1" under a
 * fixed id. For event 20 it creates an ObtainOrderPresenter attached to this receiver, calls
 * getOrderDetail with the stroke id, and onGetOrderDetailSuccess shows the first stroke in a popup
 * that is cached in mShowWindow. The other SDK callbacks only log.
 */
package cn.seldenor.qunar.client.receiver;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import cn.seldenor.qunar.client.R;
import cn.seldenor.qunar.client.base.App;
import cn.seldenor.qunar.client.presenter.ObtainOrderPresenter;
import cn.seldenor.qunar.client.ui.activity.MainActivity;
import cn.seldenor.qunar.client.ui.activity.MyMessageAty;
import cn.seldenor.yueyun.ridesharing.bean.FellowtravelerBean;
import cn.seldenor.yueyun.ridesharing.ui.activity.DriverRouteDatailedAty;
import cn.seldenor.yueyun.ridesharing.ui.activity.PassengerRouteDetailedAty;
import cn.seldenor.yueyun.ridesharing.ui.activity.StrokeDetailActivity;
import cn.seldenor.yueyun.ridesharing.ui.activity.WaitAcceptOrderActivity;

import com.alibaba.sdk.android.push.MessageReceiver;
import com.alibaba.sdk.android.push.notification.CPushMessage;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import vellanix.ezcx.net.apublic.utils.ActivityController;
import vellanix.ezcx.net.apublic.utils.LUtil;
import vellanix.ezcx.net.apublic.utils.TTSController;
import vellanix.ezcx.net.apublic.utils.TimeUtil;
import vellanix.ezcx.net.apublic.widget.CustomPopupWindow;

/**
 * 推送通知的回调方法
 */
public class MyMessageReceiver extends MessageReceiver {
    public static final String REC_TAG = "receiver";

    /**
     * Replaced on every onNotification call, and in onNotificationOpened only for event 20; each
     * new instance is attached to this receiver before use.
     */
    private  ObtainOrderPresenter mPresenter;
    /**
     * Built and filled on the first showCancelOrderDialog2 call only; later calls reshow the same
     * window without refilling its text views or listeners.
     */
    private  CustomPopupWindow mShowWindow;
    
    /**
     * Fetched from the application context on each notification, so it does not hold on to the
     * short-lived receiver context.
     */
    protected TTSController mTtsManager;

    /**
     * 推送通知的回调方法
     *
     * @param title   标题
     * @param summary 内容
     * @param extraMap  附加字段
     */
    @Override
    protected void onNotification(Context context, String title, String summary, Map<String, String> extraMap) {
        
        super.onNotification(context, title, summary, extraMap);
        // A fresh presenter is attached to this receiver for each notification, so an event 20
        // result can come back to onGetOrderDetailSuccess on this instance.
        mPresenter=new ObtainOrderPresenter();
        mPresenter.attach(this);
        mTtsManager = TTSController.getInstance(context.getApplicationContext());
        LUtil.e("MyMessageReceiver", "Receive notification, title: " + title + ", summary: " + summary + ", extraMap: " + extraMap);
        // From API 26 a notification needs a channel, so the channel is created before posting.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            //获取NotificationManager实例
            NotificationManager mNotificationManager = (NotificationManager) App.getContext().getSystemService(App.getContext().NOTIFICATION_SERVICE);
            //设置通知的id，可根据id区分通知栏的消息
            int NUM_APPS = 0x1234;
            //Android 8.0 引入了通知channel（通知渠道）。对于每个通知渠道，您可以设置视觉和听觉通知行为，Android 8.0 及更高版本用户可以对其进行修改。我们可以把消息通知分类，添加到各个通知渠道中。
            //当targetSDKVersion >= 26时需要为每一个NOTIFICATION指定对应的NotificationChannel如果没有指定就不显示消息
            // 创建 NotificationChannel
            NotificationChannel channel1 = new NotificationChannel("1", "Channel1", NotificationManager.IMPORTANCE_DEFAULT);
            channel1.enableLights(false);
            // Creating a channel whose id already exists does not reset user-changed settings, so
            // calling this on every push is harmless.
            mNotificationManager.createNotificationChannel(channel1);
            // The channel id must match channel1's id, or the notification is not shown on API
            // 26+.
            Notification.Builder builder = new Notification.Builder(context,"1");
            //创建并设置通知的渠道为channel1
            builder.setSmallIcon(R.mipmap.icon)
                    .setContentTitle(title)//设置通知栏标题
                    .setContentText(summary) //设置通知栏显示内容
                    .setNumber(3); //设置通知集合的数量
            //绑定Notification，发送通知请求
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.notify(NUM_APPS, builder.build());

        }

        try {
            // The map's values are strings; getInt parses numeric strings, so "13" gives 13. A
            // missing or non-numeric event_type throws and skips all routing below, though the
            // tray notification has already been posted.
            JSONObject object = new JSONObject(extraMap);
            final int event_type = object.getInt("event_type");
            // optInt gives 0 when service_type is absent or not numeric, which then fails the
            // service_type 11 check and ends handling.
            int service_type = object.optInt("service_type");
            Log.e("event_type", event_type + "");
            Log.e("service_type", service_type + "");

            // 订单状态(1=乘客发送订单,服务中APP推送订单信息(新版本),2=服务器推送乘客信息给弹出界面,4=乘客取消服务,5=司机拒绝乘客,11=司机接受订单
            // ,12=拼车乘客下车, 普通乘客收到短信,13=APP强制下线退出登录,14=肇事逃逸, 乘客收到APP推送(短信),15=拼车司机发送到达上车点
            // ,16=司机点击出发按钮,发送快车订单到达上车点, 17=当有乘客点击开始行程, 发送推送出发给该司机接单服务的所有乘客, 20=拼车订单待激活(通知乘客快走), 21=拼车订单已过期手动过期,22=拼车订单.超时无人接单状态)

            // 13:强制下线到登录界面
            if (event_type == 13) {
                Intent intent1 = new Intent("cn.seldenor.qunar.client.FORCE_OFFLINE");
                // The explicit component makes only ForceOfflineReceiver get this broadcast. It
                // runs before the service_type filter, so event 13 forces logout for any service
                // type.
                intent1.setComponent(new ComponentName("cn.seldenor.qunar.client", "cn.seldenor.qunar.client.receiver.ForceOfflineReceiver"));
                context.sendBroadcast(intent1);
            }

            // Only service_type 11 reaches the routing below. For example, event 16 with
            // service_type 0 returns here and is ignored.
            if (service_type != 11) {
                return;
            }

            // 16:司机点击出发按钮，发送快车订单到达上车点
            // 5:司机拒绝乘客
            // 17:当有乘客点击开始行程, 发送推送出发给该司机接单服务的所有乘客
            if (event_type == 16 || event_type == 5 || event_type == 17) {
                Intent intent1 = new Intent("cn.seldenor.qunar.client.PASSENGER_GET_ON");
                // order_id is read with getInt, so a missing key throws JSONException and no
                // broadcast is sent.
                intent1.putExtra("order_id", object.getInt("order_id"));
                intent1.putExtra("event_type", event_type);
                context.sendBroadcast(intent1);

                //4:乘客取消服务
            } else if (event_type == 4) {
                // The dialog is built on whatever activity ActivityController reports as current.
                showCancelOrderDialog();

                // 10:快车 到达上车点  3:网约车 司机到达上车点
            } else if (event_type == 10 || event_type == 3) {
                Intent intent1 = new Intent("cn.seldenor.qunar.client.DRIVER_ARRIVE");
                intent1.putExtra("order_id", object.getInt("order_id"));
                intent1.putExtra("event_type", event_type);
                context.sendBroadcast(intent1);

                //15:拼车司机发送到达上车点
            } else if (event_type == 15) {
                // Event 15 sends the same action and extras as events 16, 5 and 17, so one
                // listener handles all four.
                Intent intent1 = new Intent("cn.seldenor.qunar.client.PASSENGER_GET_ON");
                intent1.putExtra("order_id", object.getInt("order_id"));
                intent1.putExtra("event_type", event_type);
                context.sendBroadcast(intent1);
                //7:网约车 乘客收到司机接单
            } else if (event_type == 7) {
                // The detail screen is opened from the current activity. After that, if
                // WaitAcceptOrderActivity is in the stack, ActivityController.finishIgnoreTag is
                // called with MainActivity and StrokeDetailActivity.
                StrokeDetailActivity.actionStart(ActivityController.getCurrActivity(), object.getInt("order_id"));
                if (ActivityController.hasAdded(WaitAcceptOrderActivity.class.getName())) {
                    ActivityController.finishIgnoreTag(MainActivity.class.getName(), StrokeDetailActivity.class.getName());
                }
                //附近的行程
            } else if (event_type == 20) {
                LUtil.e("MyMessageReceiver", "Receive notification, title: 1111" );
               // Event 20 uses stroke_id, not order_id, and fetches order details through the
               // presenter attached above.
               mPresenter.getOrderDetail(context,object.getInt("stroke_id"));
                LUtil.e("MyMessageReceiver", "Receive notification, title: 22222" );
            }

        } catch (JSONException e) {
            // JSON errors are only printed; the callback then ends with no routing done.
            e.printStackTrace();
        }
    }

    /**
     * 推送消息的回调
     */
    @Override
    protected void onMessage(Context context, CPushMessage cPushMessage) {
        super.onMessage(context, cPushMessage);
        // Pass-through data messages are only logged and trigger no routing.
        LUtil.e("MyMessageReceiver", "onMessage, messageId: " + cPushMessage.getMessageId() +
                ", title: " + cPushMessage.getTitle() +
                ", content:" + cPushMessage.getContent());
    }

    /**
     * Called when the user taps a notification. Here extraMap is already a JSON string.
     * service_type is read with getInt, so a missing value throws instead of defaulting to 0 as in
     * onNotification.
     */
    @Override
    protected void onNotificationOpened(Context context, String title, String summary, String extraMap) {
        super.onNotificationOpened(context, title, summary, extraMap);
        LUtil.e("MyMessageReceiver", "onNotificationOpened, title: " + title + ", summary: " + summary + ", extraMap:" + extraMap);

        try {
            JSONObject object = new JSONObject(extraMap);
            int event_type = object.getInt("event_type");
            int service_type = object.getInt("service_type");
            if (service_type != 11) {
                return;
            }

            //16:司机点击出发按钮，发送快车订单到达上车点
            //15:拼车司机发送到达上车点
            if (event_type == 16||event_type == 15) {
                // The current activity's class name is compared. If the driver route screen is
                // already on top, a broadcast updates it instead of starting a second copy.
                if (!DriverRouteDatailedAty.class.getName().equals(ActivityController.getCurrActivity().getClass().getName())) {
                    Intent intent = new Intent(context, DriverRouteDatailedAty.class);
                    intent.putExtra("driver_store_id", object.getInt("stroke_id"));
                    // The SDK hands a non-activity context, so NEW_TASK is required to start an
                    // activity from it.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }else {
                    Intent intent1 = new Intent("cn.seldenor.qunar.client.PASSENGER_GET_ON");
                    intent1.putExtra("order_id", object.getInt("order_id"));
                    intent1.putExtra("event_type", event_type);
                    context.sendBroadcast(intent1);
                }
                //11:司机接受订单
                //7:网约车 乘客收到司机接单
            } else if (event_type == 7||event_type == 10||event_type == 3||event_type == 11) {
                // The detail screen is started only when none is already in the stack, so repeated
                // taps don't pile up copies.
                if (!ActivityController.hasAdded(StrokeDetailActivity.class.getName())) {
                    StrokeDetailActivity.actionStart(ActivityController.getCurrActivity(), object.getInt("order_id"));
                }
                //4:乘客取消服务
                //5:司机拒绝乘客
                //12:拼车乘客下车, 普通乘客收到短信
                //14:肇事逃逸, 乘客收到APP推送(短信)
                //17:当有乘客点击开始行程, 发送推送出发给该司机接单服务的所有乘客
                //21:拼车订单已过期手动过期
                //22:拼车订单.超时无人接单状态
            } else if (event_type == 4 || event_type == 5 || event_type == 12 || event_type == 14 || event_type == 17||event_type == 21 ||event_type == 22) {
                // The message list opens only when it is not the current activity.
                if (!MyMessageAty.class.getName().equals(ActivityController.getCurrActivity().getClass().getName())) {
                    Intent intent = new Intent(context, MyMessageAty.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
                //附近的行程
            }else if (event_type == 20) {
                // A new presenter is made here because mPresenter is only set on this instance if
                // onNotification ran on it first.
                mPresenter=new ObtainOrderPresenter();
                mPresenter.attach(this);
                mPresenter.getOrderDetail(context,object.getInt("stroke_id"));
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 消息只有打开回调，没有动作的回调
     *
     * @param title   标题
     * @param summary 内容
     * @param extraMap  附加字段
     */
    @Override
    protected void onNotificationClickedWithNoAction(Context context, String title, String summary, String extraMap) {
        super.onNotificationClickedWithNoAction(context, title, summary, extraMap);
        // Only logs; taps without an action cause no navigation.
        LUtil.e("MyMessageReceiver", "onNotificationClickedWithNoAction, title: " + title + ", summary: " + summary + ", extraMap:" + extraMap);
    }

    /**
     * 处理应用在前台消息的回调
     *
     * @param title             标题
     * @param summary           内容
     * @param extraMap            附加字段
     * @param openType          打开类型
     * @param openActivity      打开Activity路径
     * @param openUrl           打开Url网页路径
     */
    @Override
    protected void onNotificationReceivedInApp(Context context, String title, String summary, Map<String, String> extraMap,
                                               int openType, String openActivity, String openUrl) {
        super.onNotificationReceivedInApp(context, title, summary, extraMap, openType, openActivity, openUrl);
        // Only logs; while the app is in the foreground this callback leaves open type, activity
        // and URL unused.
        LUtil.e("MyMessageReceiver", "onNotificationReceivedInApp, title: " + title + ", summary: " + summary +
                ", extraMap:" + extraMap + ", openType:" + openType +
                ", openActivity:" + openActivity +
                ", openUrl:" + openUrl);
    }

    /**
     * 推送删除消息的回调
     *
     * @param messageId 删除的消息id
     */
    @Override
    protected void onNotificationRemoved(Context context, String messageId) {
        super.onNotificationRemoved(context, messageId);
        // Only logs the removal; no state is kept per message.
        LUtil.e("MyMessageReceiver", "onNotificationRemoved");
    }




    /**
     * 显示取消订单对话框
     */
    private void showCancelOrderDialog() {
        // The dialog needs an activity window, so it takes the top activity from
        // ActivityController rather than the receiver's context.
        final Activity currActivity = ActivityController.getCurrActivity();
        final View view = View.inflate(currActivity, R.layout.dialog_driver_cancel_order, null);
        final AlertDialog cancelDialog = new AlertDialog.Builder(currActivity)
                .setView(view)
                .setCancelable(false)
                .create();

        view.findViewById(R.id.tv_ensure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before ActivityController.finishIgnoreTag runs, while
                // its window still belongs to a live activity.
                cancelDialog.dismiss();
                ActivityController.finishIgnoreTag(MainActivity.class.getName());
            }
        });

        cancelDialog.show();
    }



    /**
     * 显示附近行程订单弹窗
     */
    private void showCancelOrderDialog2(final FellowtravelerBean.DataBean.StrokeBean strokeBean) {
        // This activity is captured by the listeners below when the popup is first built, so later
        // clicks start screens from that same activity.
        final Activity currActivity = ActivityController.getCurrActivity();
        if (mShowWindow == null) {
            mShowWindow = new CustomPopupWindow(currActivity).setPopLayoutId(R.layout.pop_ride_nearby_order).create();
            View view=mShowWindow.getContentView();
            TextView tv_time=view.findViewById(R.id.tv_time);
            // start_time is formatted by TimeUtil.formatDate2 for display.
            tv_time.setText(TimeUtil.formatDate2(strokeBean.getStart_time()));
            TextView tv_start=view.findViewById(R.id.tv_start);
            tv_start.setText(strokeBean.getOrigin());
            TextView tv_end=view.findViewById(R.id.tv_end);
            tv_end.setText(strokeBean.getDestination());
            TextView tv_seat_number=view.findViewById(R.id.tv_seat_number);
            // The seat count is shown with the suffix 人, for example 3 becomes "3人".
            tv_seat_number.setText(strokeBean.getSeat_num()+"人");
            view.findViewById(R.id.iv_commit).setOnClickListener(new View.OnClickListener() {//点击跳转发单
                @Override
                public void onClick(View v) {
                    // If PassengerRouteDetailedAty is not in the stack, it is opened with the
                    // stroke and from=nearby, and the popup closes. Otherwise a SEND_ORDERS
                    // broadcast with the same extras goes to the existing screen, and the popup
                    // stays open.
                    if (!ActivityController.hasAdded(PassengerRouteDetailedAty.class.getName())) {
                        Intent intent1 = new Intent(currActivity, PassengerRouteDetailedAty.class);
                        intent1.putExtra("stroke", strokeBean);
                        intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent1.putExtra("from","nearby");
                        currActivity.startActivity(intent1);
                        mShowWindow.dismiss();
                    } else {
                        Intent intent = new Intent("cn.seldenor.qunar.client.SEND_ORDERS");
                        intent.putExtra("stroke", strokeBean);
                        intent.putExtra("from","nearby");
                        currActivity.sendBroadcast(intent);
                    }
                }
            });
            view.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {//取消弹窗
                @Override
                public void onClick(View view) {
                    // Only hides the popup; mShowWindow is kept, so the next event 20 reshows it.
                    mShowWindow.dismiss();
                }
            });
        }
        mShowWindow.show();
    }

    /**
     * 展示附近的行程订单
     */
    public void onGetOrderDetailSuccess(List<FellowtravelerBean.DataBean.StrokeBean> strokeBean) {
        // Only the first stroke is shown; an empty list makes get(0) throw
        // IndexOutOfBoundsException.
        showCancelOrderDialog2(strokeBean.get(0));
    }
}
