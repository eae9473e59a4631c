/*
 * Covers the passenger's side after a trip: rating the driver, seeing both ratings, and the price
 * breakdown. setUp publishes a driver trip and the signed-in user's passenger trip, links them
 * with an order, and writes the end state straight into the stub, so each test starts from a
 * finished, paid trip. The rating test first submits with no stars, then with five stars and a
 * tag, and then has the driver rate through the API. The price test sets a thank fee on the
 * passenger's stroke and reads the totals.
 */
package cn.seldenor.yueyun.ridesharing;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.example.xlhratingbar_lib.XLHRatingBar;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import cn.seldenor.yueyun.ridesharing.bean.StrokeBean;
import cn.seldenor.yueyun.ridesharing.ui.activity.EvaluateDriverActivity;
import cn.seldenor.yueyun.ridesharing.ui.activity.EvaluateDriverCompleteActivity;
import cn.seldenor.yueyun.ridesharing.ui.activity.PriceDetailAty;
import server.Order;
import server.Ride;
import server.StubServer;
import server.User;
import testsupport.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** After the trip: rating the driver, both ratings, and the price details. */
@RunWith(RobolectricTestRunner.class)
public class EvaluateTest {
    private StubServer server;
    private User me, driver;
    /**
     * The stub's live order; both tests read its status and its extra map directly.
     */
    private Order order;

    @Before
    public void setUp() {
        server = Backend.server();
        me = Backend.signedIn();
        driver = Rides.user(true);
        int driverTrip = Rides.trip(driver, true, Rides.CIVIC_CENTRE, Rides.UNIVERSITY, 3, 4);
        order = Rides.take(driver, driverTrip, Rides.trip(me, false, Rides.CIVIC_CENTRE, Rides.UNIVERSITY, 1, 4));
        synchronized (server.state) {
            order.status = Order.PAID;   // the trip is over and the passenger got off
            order.strokeStatus = Ride.DONE;
        }
    }

    @Test
    public void theDriverIsRatedAndBothRatingsAreShown() {
        // The first orderInfo entry is parsed into the StrokeBean that the rating screen takes as
        // its extra.
        StrokeBean stroke = new Gson().fromJson(Rides.call(me, "order/orderinfo", "order_id", order.id)
                .getAsJsonArray("orderInfo").get(0), StrokeBean.class);
        EvaluateDriverActivity activity = Robolectric.buildActivity(EvaluateDriverActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), EvaluateDriverActivity.class).putExtra("stroke", stroke)).setup().get();
        XLHRatingBar stars = activity.findViewById(R.id.xlh_rating);
        // With zero stars the screen must refuse to submit: a toast appears and no my_comment is
        // stored.
        stars.setCountSelected(0);
        activity.findViewById(R.id.tv_commit).performClick();
        Backend.waitFor("the toast", () -> activity.getString(R.string.please_evaluate_driver).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(order.extra.containsKey("my_comment"));

        stars.setCountSelected(5);
        Rides.row(activity.findViewById(R.id.rv_tags), R.id.tv_tag, "准时到达").performClick();
        activity.findViewById(R.id.tv_commit).performClick();
        Backend.waitFor("the rating", activity::isFinishing);
        // After only the passenger's rating the order status is 6; after the driver's rating it
        // becomes 7.
        assertEquals(6, order.status);
        // No text was typed, so the stored content is the empty string beside the rank and the
        // chosen tag.
        assertEquals(Map.of("rank", 5, "content", "", "label", "准时到达"), order.extra.get("my_comment"));
        Intent complete = shadowOf(activity).getNextStartedActivity();
        assertEquals(EvaluateDriverCompleteActivity.class.getName(), complete.getComponent().getClassName());

        // The driver rates through the API with is_driver set to 1; the completion screen is built
        // only after this call, so it loads both ratings.
        Rides.call(driver, "comments/ordercomments", "order_id", order.id, "is_driver", 1, "rank", 4, "content", "好乘客", "label", "准时");
        assertEquals(7, order.status);
        EvaluateDriverCompleteActivity done = Robolectric.buildActivity(EvaluateDriverCompleteActivity.class, complete).setup().get();
        View driverRating = done.findViewById(R.id.rl_driver_evaluate_me);
        // The driver's rating block stays hidden until the screen's data has loaded.
        Backend.waitFor("both ratings", () -> driverRating.getVisibility() == View.VISIBLE);
        assertEquals(5, ((XLHRatingBar) done.findViewById(R.id.xlh_rating)).getCountSelected());
        assertEquals(4, ((XLHRatingBar) done.findViewById(R.id.xlh_rating_driver)).getCountSelected());
        assertEquals("好乘客", ((TextView) done.findViewById(R.id.et_evaluation_driver)).getText().toString());
    }

    @Test
    public void thePriceDetailsAddTheThanksFee() {
        // ck_stroke_id in the order's extra names the passenger's stroke; a thank fee of 5 on the
        // 30.00 price gives the expected total of 35.00.
        server.state.ride.strokes.get((Integer) order.extra.get("ck_stroke_id")).thankFee = 5;
        PriceDetailAty activity = Robolectric.buildActivity(PriceDetailAty.class,
                new Intent(RuntimeEnvironment.getApplication(), PriceDetailAty.class).putExtra("order_id", order.id)).setup().get();
        TextView total = activity.findViewById(R.id.fare_total);
        // The details load asynchronously, so the wait is for the exact total text.
        Backend.waitFor("the details", () -> total.getText().toString().equals("35.00"));
        assertEquals("5.00", ((TextView) activity.findViewById(R.id.thank_fee)).getText().toString());
    }
}
