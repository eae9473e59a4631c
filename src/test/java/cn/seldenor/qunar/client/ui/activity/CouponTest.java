/*
 * Covers the coupon lists against Backend's server. Tests seed coupons through WalletApi.coupon
 * and wait until the list reaches an expected row count; rows() reports -1 before an adapter is
 * set. The tests check paging, filtering by an order passed as orderId, and filtering by
 * service_type and price. A tapped row hands back its id and price, plus its type in the price
 * case.
 */
package cn.seldenor.qunar.client.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.Order;
import server.State;
import server.User;
import server.WalletApi;
import testsupport.Backend;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** My coupons, page by page, and a coupon picked for an order or for a price. */
@RunWith(RobolectricTestRunner.class)
public class CouponTest {
    private static State state;

    @BeforeClass
    public static void start() {
        state = Backend.server().state;
    }

    private static int rows(RecyclerView list) {
        return list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }

    @Test
    public void loadingMoreCouponsKeepsTheEarlierPages() {
        User user = Backend.signedIn();
        synchronized (state) {
            // Twelve coupons make a full first page of 10 plus a second page of 2.
            for (int i = 1; i <= 12; i++) WalletApi.coupon(state, user, String.valueOf(i), 1, 0);
        }
        MyCouponAty screen = Robolectric.buildActivity(MyCouponAty.class).setup().get();
        Backend.waitFor("the first page", () -> rows(screen.rvOrder) == 10);

        // Scrolling far past the end loads the next page. A total of 12 shows that the first 10
        // were kept, since a replaced page would show only 2.
        screen.rvOrder.scrollBy(0, 100_000);
        Backend.waitFor("both pages", () -> rows(screen.rvOrder) == 12);
    }

    @Test
    public void aCouponPickedForAnOrderGoesBackToIt() {
        User user = Backend.signedIn();
        WalletApi.Coupon forExpress;
        Order order;
        synchronized (state) {
            // The order is created with 2 as its second argument, matching the last argument of
            // the coupon that must be listed. The coupon created with 3 must be left out.
            order = state.newOrder(user.id, 2, 22.54, 114.05, 22.55, 114.06);
            forExpress = WalletApi.coupon(state, user, "5", 1, 2);
            WalletApi.coupon(state, user, "6", 1, 3);
        }
        Intent intent = new Intent().putExtra("orderId", order.id);
        MyCouponAty screen = Robolectric.buildActivity(MyCouponAty.class, intent).setup().get();
        Backend.waitFor("the express car's coupon", () -> rows(screen.rvOrder) == 1);

        screen.rvOrder.getChildAt(0).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // Tapping the one listed coupon hands back its id and its price of "5".
        assertEquals(forExpress.id, shadowOf(screen).getResultIntent().getIntExtra("couponsId", 0));
        assertEquals("5", shadowOf(screen).getResultIntent().getStringExtra("couponsPrice"));
    }

    @Test
    public void availableCouponsAreTheServicesOnesThatFitThePrice() {
        User user = Backend.signedIn();
        WalletApi.Coupon discount;
        synchronized (state) {
            // For service 11 at price 15: 5 fits, 20 exceeds the price, and 3 carries 2 as its
            // last argument. The discount created with 0 is listed too, so two rows remain.
            WalletApi.coupon(state, user, "5", 1, 11);
            WalletApi.coupon(state, user, "20", 1, 11);
            WalletApi.coupon(state, user, "3", 1, 2);
            discount = WalletApi.coupon(state, user, "8.5", WalletApi.DISCOUNT, 0);
        }
        Intent intent = new Intent().putExtra("service_type", 11).putExtra("price", "15");
        VailableCouponActivity screen = Robolectric.buildActivity(VailableCouponActivity.class, intent).setup().get();
        Backend.waitFor("the coupons that fit", () -> rows(screen.mRvCoupon) == 2);

        // Row 1 is the discount. Its result carries the id, the price "8.5" and the type DISCOUNT.
        screen.mRvCoupon.getChildAt(1).performClick();
        Intent result = shadowOf(screen).getResultIntent();
        assertEquals(discount.id, result.getIntExtra("couponsId", 0));
        assertEquals("8.5", result.getStringExtra("couponsPrice"));
        assertEquals(WalletApi.DISCOUNT, result.getIntExtra("couponsType", 0));
    }
}
