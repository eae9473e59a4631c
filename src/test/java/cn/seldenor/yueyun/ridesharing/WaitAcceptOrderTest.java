package cn.seldenor.yueyun.ridesharing;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.seldenor.yueyun.ridesharing.bean.StrokeBean;
import cn.seldenor.yueyun.ridesharing.ui.activity.WaitAcceptOrderActivity;
import server.User;
import testsupport.Backend;

import static org.junit.Assert.assertEquals;

/** Waiting for a driver: the drivers whose trips pass the passenger's. */
@RunWith(RobolectricTestRunner.class)
public class WaitAcceptOrderTest {

    @Test
    public void passingDriversAreListed() {
        Backend.server();
        User me = Backend.signedIn();
        User driver = Rides.user(true);
        Rides.trip(driver, true, Rides.CIVIC_CENTRE, Rides.UNIVERSITY, 3);
        int trip = Rides.trip(me, false, Rides.CIVIC_CENTRE, Rides.UNIVERSITY, 1);
        StrokeBean stroke = new StrokeBean();
        stroke.setStroke_id(trip);
        stroke.setPrice("30.00");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WaitAcceptOrderActivity.class).putExtra("strokeInfo", stroke);
        WaitAcceptOrderActivity activity = Robolectric.buildActivity(WaitAcceptOrderActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_driver);
        Backend.waitFor("the drivers", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        TextView name = list.getChildAt(0).findViewById(R.id.tv_name);
        assertEquals(driver.nickname, name.getText().toString());
    }
}
