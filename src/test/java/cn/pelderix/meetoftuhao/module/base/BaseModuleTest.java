/*
 * Each test builds one screen of the base module and checks what it shows, returns or starts.
 * tearDown clears the static current user so a login from one test does not leak into the next.
 * Screens that load in the background are polled with waitFor. Images answers every MediaStore
 * query with fixed rows. ShadowFrescoBitmaps replaces Fresco's native bitmap copy with a Canvas
 * draw.
 */
package cn.pelderix.meetoftuhao.module.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.RadioGroup;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.module.base.activity.EmbedHtmlActivity;
import cn.pelderix.meetoftuhao.module.base.activity.HomeActivity;
import cn.pelderix.meetoftuhao.module.base.activity.ImageDetailActivity;
import cn.pelderix.meetoftuhao.module.base.adapter.DynamicAdapter;
import cn.pelderix.meetoftuhao.module.base.photoselector.ui.PhotoSelectorActivity;
import cn.pelderix.meetoftuhao.module.base.view.internal.HomeListView;
import cn.pelderix.meetoftuhao.module.base.view.photoview.PhotoView;
import cn.pelderix.meetoftuhao.module.date.activity.DateListActivity;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** The base module's screens, reached as their callers reach them. Hidden keys are the empty string. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BaseModuleTest {

    @After
    public void tearDown() {
        // currentUser is static and outlives every activity, so it has to be reset after each
        // test.
        MyApplication.currentUser = null;
    }

    /**
     * Sets a minimal user with id 7, because HomeActivity finishes at once when there is none.
     */
    private static User loggedIn() {
        User user = new User();
        user.setUserId(7L);
        MyApplication.currentUser = user;
        return user;
    }

    /** Runs the main looper until the condition holds (background threads hand results to it). */
    private static void waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
        // Polls for at most 200 rounds of 50 ms looper time, about 10 simulated seconds, plus 2
        // seconds of real sleep. On timeout it returns without failing, so the caller's asserts
        // report the problem.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
    }

    @Test
    public void homeShowsTabsAndDynamicsListAndTabOpensItsScreen() {
        loggedIn();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Runs the work setup posted to the main looper before the views are inspected.
        shadowOf(Looper.getMainLooper()).idle();

        RadioGroup tabs = (RadioGroup) home.findViewById(R.id.main_bottom_radioGroup);
        assertEquals(4, tabs.getChildCount());
        HomeListView list = (HomeListView) home.findViewById(R.id.list);
        assertNotNull(list);
        assertTrue(list.getChildCount() >= 2); // refresh header + the ads/notice header
        assertNotNull(home.findViewById(R.id.yh_newhome_ad_rl));

        // Draining the intents recorded while the screen opened makes the next read return only
        // the tab click's start.
        while (shadowOf(home).getNextStartedActivity() != null) {
            // what the screen started while opening
        }
        home.findViewById(R.id.main_bottom_btn1).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(DateListActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void homeWithoutUserGoesToLogin() {
        // Only create() runs, because the screen already finishes and starts another activity in
        // onCreate.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).create().get();
        assertTrue(home.isFinishing());
        assertNotNull(shadowOf(home).getNextStartedActivity());
    }

    /** MediaStore stand-in: the images' rows under the hidden column name (size and path read the same column). */
    public static class Images extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // Every query gets the same three rows, whatever its URI, projection or selection.
            MatrixCursor cursor = new MatrixCursor(new String[] {""});
            cursor.addRow(new Object[] {"20480"});
            cursor.addRow(new Object[] {"30720"});
            cursor.addRow(new Object[] {"512"}); // under 10K: not listed
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.LEGACY)
    public void photoPickerListsMediaStoreImagesAndReturnsTheChosenOne() throws Exception {
        // Queries to the MediaStore authority now reach Images, so the picker reads the fixed
        // rows.
        Robolectric.setupContentProvider(Images.class, MediaStore.AUTHORITY);
        PhotoSelectorActivity picker = Robolectric.buildActivity(PhotoSelectorActivity.class).setup().get();
        final GridView grid = (GridView) picker.findViewById(R.id.photo_choice_girdview);
        // Two of the three rows pass the picker's size filter. Both grid cells must also be laid
        // out before the second one can be clicked.
        waitFor(() -> grid.getAdapter().getCount() == 2 && grid.getChildCount() == 2);
        assertEquals(2, grid.getAdapter().getCount());

        // The second cell holds the 30720 row, which the asserts below expect back as the result.
        grid.getChildAt(1).findViewById(R.id.item_photo_sdview).performClick();
        // Runs the click's posted work, so the picker sets its result and finishes.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals("30720", shadowOf(picker).getResultIntent().getStringExtra(""));
    }

    /** Host only: Fresco copies a postprocessed bitmap with native code, which Robolectric lacks. */
    @Implements(className = "com.facebook.imagepipeline.nativecode.Bitmaps", isInAndroidSdk = false)
    public static class ShadowFrescoBitmaps {
        @Implementation
        protected static void copyBitmap(Bitmap dest, Bitmap src) {
            new Canvas(dest).drawBitmap(src, 0, 0, null);
        }
    }

    /**
     * The shadow applies only because the Fresco package is listed as instrumented; otherwise the
     * native method would be called as is.
     */
    @Test
    @Config(shadows = ShadowFrescoBitmaps.class, instrumentedPackages = "com.facebook.imagepipeline.nativecode")
    public void imageDetailShowsTheGivenImage() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        // A solid red PNG in the cache folder gives the screen a real file URI to decode.
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageDetailActivity.class)
                .putExtra("", Uri.fromFile(file));
        ImageDetailActivity detail = Robolectric.buildActivity(ImageDetailActivity.class, intent).setup().get();
        final PhotoView photo = (PhotoView) detail.findViewById(R.id.image_detail_img);
        // The image is decoded in the background, so the drawable appears only after the looper is
        // pumped.
        waitFor(() -> photo.getDrawable() != null);

        assertNotNull(photo.getDrawable());
        // Once the local image shows, the second image view and the loading indicator are hidden.
        assertEquals(View.GONE, detail.findViewById(R.id.image_detail_sdvimg).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.image_detail_loading).getVisibility());
    }

    @Test
    public void imageDetailWithoutImageCloses() {
        // Without extras the screen has nothing to show and finishes during setup.
        ImageDetailActivity detail = Robolectric.buildActivity(ImageDetailActivity.class).setup().get();
        assertTrue(detail.isFinishing());
    }

    @Test
    public void embedHtmlLoadsTheGivenUrl() {
        // The shadow WebView only records the URL and fetches nothing, so no server is needed.
        String url = "http://127.0.0.1:8080/help.html";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EmbedHtmlActivity.class).putExtra("", url);
        EmbedHtmlActivity page = Robolectric.buildActivity(EmbedHtmlActivity.class, intent).setup().get();
        WebView webView = (WebView) page.findViewById(R.id.webview);
        // getLastLoadedUrl gives the string passed to loadUrl, so the screen must hand the extra
        // on unchanged.
        assertEquals(url, shadowOf(webView).getLastLoadedUrl());
    }
}
