/*
 * Shows a three-image intro pager that moves on to MainActivity either by itself or when the user
 * swipes past the last image. A Handler runs the inner Runnable every 5 seconds to advance the
 * pager. A page listener keeps currentItem in step with manual swipes, so both paths share that
 * counter. Once the counter passes the last page, or a long enough left swipe happens on it,
 * toLoginActivity stores the flag through SPUtils and replaces this screen. onDestroy clears
 * handler so that a callback still queued finds it null and stops.
 */
package cn.seldenor.qunar.client.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import cn.seldenor.qunar.client.R;
import cn.seldenor.qunar.client.adapter.LeadAdapter;

import vellanix.ezcx.net.apublic.base.BaseActivity;
import vellanix.ezcx.net.apublic.base.BasePresenter;
import vellanix.ezcx.net.apublic.utils.SPUtils;

public class LeadActivity extends BaseActivity {

    /**
     * Index of the page on screen, written by both the page listener and the timer.
     */
    int currentItem;
    private Handler handler;
    private TimerTask timerTask;
    private int[] imageBg = new int[]{R.mipmap.start1, R.mipmap.start2, R.mipmap.start3};
    private ViewPager leadViewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Fullscreen is requested before the base class's onCreate runs.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);


        leadViewPager = (ViewPager) findViewById(R.id.lead_viewPager);
        leadViewPager.setAdapter(new LeadAdapter(this, imageBg));
        leadViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                currentItem = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        leadViewPager.setOnTouchListener(new View.OnTouchListener() {
            float startX, endX;  //定义出起始坐标和结束坐标

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        startX = event.getX();  //获取起始坐标
                        break;

                    case MotionEvent.ACTION_UP:
                        endX = event.getX();  //获取结束坐标
                        //获得屏幕像素集
                        Context context = getApplicationContext();
                        WindowManager manager = (WindowManager) context.getSystemService
                                (getApplication().WINDOW_SERVICE);

                        Point outSize = new Point();
                        manager.getDefaultDisplay().getSize(outSize);
                        int width = outSize.x;//获取手机屏幕的宽度
                        //此时坐标轴为原点在左上角的标准象限
                        if (currentItem == imageBg.length - 1 &&
                                startX - endX >= width/4) {
                            toLoginActivity();
                        }
                        break;
                }
                // Returning false leaves the event unconsumed, so the ViewPager still performs its
                // own scrolling.
                return false;
            }
        });
        handler = new Handler();
        timerTask = new TimerTask();
        // The first automatic advance comes 5 seconds after creation.
        handler.postDelayed(timerTask, 5000);
    }

    private void toLoginActivity() {
        // Stores false under isFirstRunLead before leaving; finish then removes this screen from
        // the back stack.
        SPUtils.put(getBaseContext(), "isFirstRunLead", false);
        Intent intent = new Intent(getBaseContext(), MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
        finish();
    }

    @Override
    protected void onDestroy() {
        handler = null;
        timerTask = null;
        super.onDestroy();
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_lead;
    }

    class TimerTask implements Runnable {
        @Override
        public void run() {
            // A null handler means onDestroy already ran, so the pending tick does nothing. With
            // three images, ticks move the pager from 0 to 1 to 2, and the third tick pushes
            // currentItem to 3, which leaves for MainActivity.
            if (handler != null) {
                currentItem++;
                if (currentItem < imageBg.length) {
                    leadViewPager.setCurrentItem(currentItem);
                    handler.postDelayed(this, 5000);
                } else {
                    toLoginActivity();
                }
            }
        }
    }
}
