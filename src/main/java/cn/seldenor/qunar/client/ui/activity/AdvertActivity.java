/*
 * Full-screen advert shown before the main screen. It loads the image named by the `url` extra, or
 * a bundled splash image when the extra is empty. A 4-second countdown label doubles as a skip
 * button. Either expiry or a tap calls `toMainActivity`, which opens `MainActivity`; when the user
 * is not logged in, it first resets the stored session keys and removes the push alias. The
 * `count` field is shared state: null means navigation has already been triggered. `onPause`
 * cancels the countdown and `onResume` restarts it.
 */
package cn.seldenor.qunar.client.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import cn.seldenor.qunar.client.R;
import cn.seldenor.qunar.client.base.App;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;

import vellanix.ezcx.net.apublic.utils.SPUtils;

/**
 * 导航页面
 */

public class AdvertActivity extends AppCompatActivity implements View.OnClickListener {

    private TimeCount count;
    private TextView tx_time;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The full-screen flags are set before `setContentView` so the advert layout is laid out
        // without the status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_advert);
        ImageView iv_advert = (ImageView) findViewById(R.id.iv_advert);
        iv_advert.setScaleType(ImageView.ScaleType.FIT_XY);
        String url = getIntent().getStringExtra("url");
        if (TextUtils.isEmpty(url)){
            Log.e("url","空");
        }
        else {
            Log.e("url",url);
        }
        // A null or empty `url` falls back to `R.mipmap.splash`. `DiskCacheStrategy.SOURCE` caches
        // the downloaded original, and the target's second argument limits an animated image to
        // one loop.
        Glide.with(this)
                .load(TextUtils.isEmpty(url) ? R.mipmap.splash : url)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(new GlideDrawableImageViewTarget(iv_advert, 1));

        tx_time = (TextView) findViewById(R.id.tx_time);
        tx_time.setOnClickListener(this);

        // 4000 ms with 1000 ms ticks, shown on the label as a countdown of seconds.
        count = new TimeCount(4000, 1000);
        count.start();
    }

    @Override
    public void onClick(View v) {
        Log.e("----","*****");
        // `count` is null once the countdown has finished or the label was already tapped, so this
        // guard stops a second navigation.
        if (count == null) {
            return;
        }
        count.cancel();
        count = null;
        toMainActivity();
    }

    private void toMainActivity() {
        // Defaults to `false` when the key has never been stored.
        boolean isLogin = (boolean) SPUtils.get(this, "isLogin", false);
        if (isLogin) {
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            finish();
        } else {
            // For a user who is not logged in, the session keys are reset to empty defaults and
            // the alias tied to the stored `DeviceId` is removed; both branches then open
            // `MainActivity` with the same transition.
            SPUtils.put(this, "isLogin",false);
            SPUtils.put(this, "user","");
            SPUtils.put(this,"uid",0);
            SPUtils.put(this,"token","");
            App.getInstance().removeAlibabaAlias((String) SPUtils.get(getBaseContext(),"DeviceId",""));
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // `start` runs the full 4000 ms again rather than resuming the time left. It also fires
        // once on first launch right after `onCreate`'s own start, which the `cancel` before it
        // keeps from running two timers.
        if (count != null) {
            count.cancel();
            count.start();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cancelling while paused stops the countdown from navigating while the screen is in the
        // background.
        if (count != null) {
            count.cancel();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (count != null) {
            count.cancel();
            count = null;
        }
    }

    class TimeCount extends CountDownTimer {

        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division truncates, so 3400 ms remaining shows `跳过  3s`.
            tx_time.setText("跳过  " + millisUntilFinished / 1000 + "s");
        }

        @Override
        public void onFinish() {
            // Clearing `count` before navigating makes a late tap on the label hit `onClick`'s
            // null guard and do nothing.
            count = null;
            toMainActivity();
        }
    }
}
