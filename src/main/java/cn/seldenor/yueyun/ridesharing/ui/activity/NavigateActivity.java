package cn.seldenor.yueyun.ridesharing.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import cn.seldenor.yueyun.ridesharing.R;

import vellanix.ezcx.net.apublic.base.BaseActivity;
import vellanix.ezcx.net.apublic.base.BasePresenter;

/**
 * Turn-by-turn navigation to a passenger's start (type 1) or destination (type 2). The guidance
 * view is AMap's renderer, which is not here: the screen names the target, and ending it answers
 * RESULT_OK to the request that opened it.
 */
public class NavigateActivity extends BaseActivity<NavigateActivity, BasePresenter<NavigateActivity>> {

    public static void actionStart(Activity activity, double fromLat, double fromLng, double toLat, double toLng,
                                   int type, int requestCode) {
        Intent intent = new Intent(activity, NavigateActivity.class);
        intent.putExtra("from", new double[]{fromLat, fromLng});
        intent.putExtra("to", new double[]{toLat, toLng});
        intent.putExtra("type", type);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_ride_navigate;
    }

    @Override
    protected BasePresenter<NavigateActivity> initPresenter() {
        return null;
    }

    @Override
    protected void initView() {
        double[] to = getIntent().getDoubleArrayExtra("to");
        ((TextView) findViewById(R.id.tv_navi_target)).setText(getString(getIntent().getIntExtra("type", 1) == 1
                ? R.string.navigation_join_passenger : R.string.navigation_connect_passenger) + "\n" + to[0] + "," + to[1]);
        findViewById(R.id.tv_navi_end).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_OK);
                finish();
            }
        });
    }
}
