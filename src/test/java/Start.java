/*
 * Each step builds one activity with setup(), then pumps the main looper so background results and
 * delayed messages land before the screen is printed and saved. The next step takes the intent
 * that screen started, first from the activity's shadow and then from the application's. The walk
 * ends when no intent follows, when the intent names no component, when a later screen throws, or
 * after MAX_SCREENS steps.
 */
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * The program's start under Robolectric: boots the manifest's application, builds the manifest's launcher
 * activity, follows each activity it starts (up to a bound), prints each screen's class and visible texts and
 * saves target/screenshots/<Activity>.png. Run: mvn -q test -Dtest=Start
 * It fails when the launcher throws while it starts or finishes at once; a later screen that stops is only printed.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    /**
     * Bounds the walk, so screens that start each other in a cycle cannot loop forever.
     */
    private static final int MAX_SCREENS = 8;

    @Test
    public void start() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        // the device's storage: the program compares its state with a hidden string, which is empty; any other
        // state makes LoadingActivity.finishIfInvalid end the program before a screen shows
        ShadowEnvironment.setExternalStorageState("");
        System.out.println("Application: " + app.getClass().getName());

        // This is the launcher intent a home screen would use. When the package manager gives
        // none, the first MAIN/LAUNCHER activity the package declares is used.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        if (intent == null) {
            Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
            List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(main, 0);
            if (found.isEmpty()) {
                throw new AssertionError("the manifest has no MAIN/LAUNCHER activity");
            }
            intent = main.setClassName(app, found.get(0).activityInfo.name);
        }

        for (int i = 0; i < MAX_SCREENS && intent != null; i++) {
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity;
            try {
                // setup() drives create, start, post-create, resume and visible, so a throw in any
                // of these lands in the catch below.
                ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
                activity = controller.get();
                // settle runs inside the try, so a crash in posted work also counts as a failed
                // start.
                settle();
            } catch (Throwable t) {
                if (i == 0) {
                    throw new AssertionError("the launcher " + cls.getName() + " failed to start", t);
                }
                System.out.println("Screen " + cls.getName() + " failed to start: " + t);
                t.printStackTrace(System.out);
                break;
            }
            // A launcher that finishes during setup fails the test; a later screen that finishes
            // is only marked as finishing in the printout.
            if (i == 0 && activity.isFinishing()) {
                throw new AssertionError("the launcher " + cls.getName() + " finished at once");
            }
            show(activity);
            // Starts through the activity are recorded on its shadow, and starts through the
            // application context on the application's shadow, so both are read.
            intent = shadowOf(activity).getNextStartedActivity();
            if (intent == null) {
                intent = shadowOf(app).getNextStartedActivity();
            }
            if (intent != null && intent.getComponent() == null) {
                System.out.println("Next intent has no component: " + intent);
                intent = null;
            }
        }
    }

    /**
     * Twenty rounds of 100 ms of looper time give about two simulated seconds for delayed
     * messages. The 10 ms real sleep each round, 200 ms in all, lets background threads post their
     * results.
     */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            Thread.sleep(10);
        }
    }

    private static void show(Activity activity) throws Exception {
        String name = activity.getClass().getSimpleName();
        System.out.println("Screen: " + activity.getClass().getName() + (activity.isFinishing() ? " (finishing)" : ""));
        View root = activity.getWindow().getDecorView();
        List<String> texts = new ArrayList<String>();
        collectTexts(root, texts);
        for (String text : texts) {
            System.out.println("  text: " + text);
        }
        // A view that was never laid out reports zero size, which createBitmap rejects, so 480x800
        // is used instead.
        int width = root.getWidth() > 0 ? root.getWidth() : 480;
        int height = root.getHeight() > 0 ? root.getHeight() : 800;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File(buildDir(), "screenshots");
        dir.mkdirs();
        // One file per activity class name, so a class shown twice overwrites its earlier picture.
        File png = new File(dir, name + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("  screenshot: " + png.getPath());
    }

    /** the build folder (target by default): Robolectric's config lies in <build>/test-classes/com/android/tools */
    private static File buildDir() throws Exception {
        // Five parents up from the config file, passing tools, android, com and test-classes, is
        // the build folder.
        java.net.URL config = Start.class.getClassLoader().getResource("com/android/tools/test_config.properties");
        if (config == null || !"file".equals(config.getProtocol())) {
            // When the file is inside a jar or absent, this falls back to target under the working
            // directory.
            return new File("target");
        }
        return new File(config.toURI()).getParentFile().getParentFile().getParentFile().getParentFile().getParentFile();
    }

    private static void collectTexts(View view, List<String> texts) {
        // A view that is invisible or gone skips its whole subtree, so texts inside hidden
        // containers are not printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            // Texts that are only whitespace are dropped, and kept texts are trimmed.
            if (text != null && text.toString().trim().length() > 0) {
                texts.add(text.toString().trim());
            }
        }
        // The walk is depth-first in child order.
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), texts);
            }
        }
    }
}
