/*
 * Walks the car-type picker. Brands load from the stub server into a list whose first row holds a
 * grid of popular brands, and picking the third popular brand loads its models. Tapping the first
 * model and then the first colour ends the screen with RESULT_OK and a ClassifyBean extra naming
 * brand, model and colour.
 */
package cn.seldenor.yueyun.ridesharing;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.seldenor.yueyun.ridesharing.ui.activity.SelectCartypeAty;
import testsupport.Backend;
import vellanix.ezcx.net.apublic.model.entity.ClassifyBean;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The car type of the certification: a popular brand, one of its models, a colour. */
@RunWith(RobolectricTestRunner.class)
public class SelectCartypeTest {

    @Test
    public void brandModelAndColourAreHandedBack() {
        Backend.server();
        Backend.signedIn();
        SelectCartypeAty screen = Robolectric.buildActivity(SelectCartypeAty.class).setup().get();
        ListView brands = screen.findViewById(R.id.lv_cartype);
        Backend.waitFor("the brands", () -> brands.getAdapter() != null && brands.getAdapter().getCount() > 1);
        // Exact 1080×1920 specs give the ListView a real size, so it creates its rows, including
        // the popular grid at position 0.
        brands.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        brands.layout(0, 0, 1080, 1920);
        GridView popular = brands.getChildAt(0).findViewById(R.id.recent_city);
        // Position and id 2 pick the third popular brand, which the final check expects to be 大众.
        popular.performItemClick(null, 2, 2);
        RecyclerView models = screen.findViewById(R.id.lv_carclassify);
        Backend.waitFor("the models", () -> models.getAdapter() != null && models.getAdapter().getItemCount() > 0);
        Drivers.tap(models, 0);
        RecyclerView colours = screen.findViewById(R.id.lv_carcolor);
        // The colour list is tapped with no wait, so it has to be filled by the time a model is
        // chosen.
        Drivers.tap(colours, 0);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        ClassifyBean type = (ClassifyBean) shadowOf(screen).getResultIntent().getSerializableExtra("bean");
        assertEquals("大众 朗逸 白色", type.getBrandName() + " " + type.getModelName() + " " + type.getColorName());
    }
}
