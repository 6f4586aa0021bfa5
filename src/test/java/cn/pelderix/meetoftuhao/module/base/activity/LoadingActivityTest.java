package cn.pelderix.meetoftuhao.module.base.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringCrypt;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.module.freshfeel.activity.NearbyActivity;
import cn.pelderix.meetoftuhao.module.user.activity.LoginActivity;
import cn.pelderix.meetoftuhao.module.user.activity.RegistActivity;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.d.request.JsonResponse;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * The program's start: MyApplication boots, the manifest's launcher LoadingActivity shows its sex pickers,
 * and goes on once the server has answered the registration with a user, which it saves.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LoadingActivityTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // LoadingActivity compares the storage state with a hidden string: the device reports that value
        ShadowEnvironment.setExternalStorageState(StringCrypt.decrypt(""));
        MyApplication.currentUser = null;
    }

    private LoadingActivity launch() {
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(LoadingActivity.class.getName(), launcher.getComponent().getClassName());
        LoadingActivity activity = Robolectric.buildActivity(LoadingActivity.class, launcher).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void bootsAndShowsSexPickersWithNoSavedUser() {
        assertTrue(app instanceof MyApplication);
        assertTrue(MyApplication.deviceInfo.screenWidth > 0);
        assertNull(MyApplication.getCurrentUserId());

        LoadingActivity activity = launch();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.loading_bottom_rl).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.loading_Ttitle_ll).getVisibility());

        activity.findViewById(R.id.yh_user_regist_btn_girl).performClick();
        assertEquals(RegistActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.yh_user_regist_login).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        try {
            activity.findViewById(R.id.yh_user_regist_btn_boy).performClick();
            fail("the age picker's colours are hidden strings");
        } catch (StringIndexOutOfBoundsException expected) {
            // the age picker stops here: Color.parseColor("") of its hidden item colour
        }
    }

    @Test
    public void savesTheRegisteredUserAndGoesOnToNearby() {
        LoadingActivity activity = launch();
        // the registration's answer: code 0 and the user (every key is the hidden, empty one)
        try {
            activity.onResponse(new JsonResponse("{\"\":{\"\":7}}"), 111);
            fail("the launch info is kept under hidden keys");
        } catch (ClassCastException expected) {
            // job 1 stops here, after the next screen was started: saveLaunchInfo writes strings under the
            // hidden (empty) preference key and EventTracker then reads an int from that same key
        }

        User user = MyApplication.currentUser;
        assertNotNull(user);
        assertEquals(7L, user.getUserId().longValue());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(NearbyActivity.class.getName(), next.getComponent().getClassName());
    }
}
