/*
 * Drives the two map screens under Robolectric, with no server and no real map. One test builds
 * MapActivity and runs the main looper, then checks the marker, the nearby list, the search page
 * and the OK button in that order. The other builds DateMapActivity from an intent that carries
 * only 30.5 and checks its single marker, the map centre and the address text. The value set
 * through e.setFix in the first test is set back to null after every test.
 */
package cn.pelderix.meetoftuhao.module.date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringCrypt;
import cn.pelderix.meetoftuhao.module.date.activity.DateMapActivity;
import cn.pelderix.meetoftuhao.module.date.activity.MapActivity;

import com.tencent.a.a.c;
import com.tencent.a.a.e;
import com.tencent.mapsdk.raster.model.Marker;
import com.tencent.tencentmap.mapsdk.map.MapView;
import com.tencent.tencentmap.mapsdk.map.TencentMap;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.shadows.ShadowToast;

/** The map screens: picking a place (MapActivity) and showing one (DateMapActivity). Hidden keys are "". */
@RunWith(RobolectricTestRunner.class)
public class MapTest {

    /**
     * Runs after every test, a failing one included, so the setFix value given at the start of the
     * MapActivity test is not left set for the next test.
     */
    @After
    public void tearDown() {
        e.setFix(null);
    }

    /**
     * One long scenario, because each step needs the screen state the one before it left: first
     * the nearby result, then the search page, then the OK button.
     */
    @Test
    public void mapActivitySearchesThroughTheStandInAndShowsItsEmptyResult() {
        e.setFix(new c(31.23, 121.47, "", "", "Shanghai", ""));
        ActivityController<MapActivity> controller = Robolectric.buildActivity(MapActivity.class);
        // the code asks for the input method service by a hidden name: the device answers that name with it
        ShadowContextImpl context = Shadow.extract(controller.get().getBaseContext());
        // This has to be registered before controller.setup(), because setup runs onCreate, which
        // already looks the service up; registering it afterwards would be too late.
        context.setSystemService(StringCrypt.decrypt(""),
                controller.get().getSystemService(Context.INPUT_METHOD_SERVICE));
        MapActivity map = controller.setup().get();
        // Runs the callbacks the activity posted during setup, so the marker and the list are
        // updated before the assertions read them.
        shadowOf(Looper.getMainLooper()).idle();

        // the fix moved the marker to the user's place; the nearby search found nothing
        Marker marker = ((MapView) map.findViewById(R.id.mapviewOverlay)).getMap().getMarkers().get(0);
        // The expected 31.23 and 121.47 are the first two values passed to the c constructor
        // above; 1e-9 allows for double rounding.
        assertEquals(31.23, marker.getPosition().getLatitude(), 1e-9);
        assertEquals(121.47, marker.getPosition().getLongitude(), 1e-9);
        assertEquals(View.GONE, map.findViewById(R.id.date_map_around_pb).getVisibility());
        // An adapter count of 0 together with the hidden progress bar shows the nearby search
        // ended, with no results.
        assertEquals(0, ((ListView) map.findViewById(R.id.date_map_around_listview)).getAdapter().getCount());

        // The search page has to be made visible first, before its text field and confirm button
        // are used.
        map.findViewById(R.id.date_map_search_ly).performClick();
        assertEquals(View.VISIBLE, map.findViewById(R.id.date_map_searchpage_ly).getVisibility());
        ((EditText) map.findViewById(R.id.date_map_searchpage_et)).setText("coffee");
        map.findViewById(R.id.date_map_searchpage_confirm_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(View.GONE, map.findViewById(R.id.date_map_search_pb).getVisibility());
        assertEquals(0, ((ListView) map.findViewById(R.id.date_map_search_listview)).getAdapter().getCount());
        // Counts every toast shown during the whole test, so exactly one toast must appear across
        // setup, the nearby search and the typed search.
        assertEquals(1, ShadowToast.shownToastCount());

        // nothing picked: OK leaves the screen open with no result
        map.findViewById(R.id.date_map_ok_ly).performClick();
        // isFinishing stays false as long as finish() was not called, so OK with nothing picked
        // keeps the screen open.
        assertFalse(map.isFinishing());
    }

    @Test
    public void dateMapActivityPutsItsMarkerAtTheGivenPlace() {
        Intent intent = new Intent();
        // The screen gets this one extra with 30.5 and nothing more; the assertions below expect
        // both the latitude and the longitude to come out as 30.5.
        intent.putExtra(StringCrypt.decrypt(""), 30.5);
        Activity dateMap = Robolectric.buildActivity(DateMapActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        TencentMap map = ((MapView) dateMap.findViewById(R.id.mapviewOverlay)).getMap();
        assertEquals(1, map.getMarkers().size());
        Marker marker = map.getMarkers().get(0);
        assertEquals(30.5, marker.getPosition().getLatitude(), 1e-9);
        assertEquals(30.5, marker.getPosition().getLongitude(), 1e-9);
        assertTrue(marker.isInfoWindowShown());
        // Checked for null first, so a missing centre fails here with a clear message instead of
        // throwing a NullPointerException on the next line.
        assertNotNull(map.getMapCenter());
        assertEquals(30.5, map.getMapCenter().getLatitude(), 1e-9);
        // no address was given and the look-up has no server: the address stays empty, nothing made up
        assertEquals("", ((TextView) dateMap.findViewById(R.id.yh_date_datemap_addr_tx)).getText().toString());
    }
}
