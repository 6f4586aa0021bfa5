package cn.pelderix.meetoftuhao.utils;

import static org.robolectric.Shadows.shadowOf;

import cn.pelderix.meetoftuhao.recevier.AlarmReceiver;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.soloader.SoLoader;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

/**
 * Robolectric instantiates "Test" + the manifest's application class by itself: this adapts the host only,
 * MyApplication.onCreate still runs whole.
 */
public class TestMyApplication extends MyApplication {
    @Override
    public void onCreate() {
        // SoLoader.init() (from Fresco.initialize) fails under Robolectric: no nativeLibraryDir
        SoLoader.setInTestMode();
        super.onCreate();
        // Fresco's native memory chunks need libimagepipeline.so: re-initialise with native code disabled
        Fresco.shutDown();
        Fresco.initialize(this, ImagePipelineConfig.newBuilder(this)
                .experiment().setNativeCodeDisabled(true)
                .build());
    }

    /**
     * AlarmReceiver's filter is the hidden (empty) action that every broadcast of the code carries, and it stops on
     * hidden names (README, "Where jobs stop"): a test of another job that sends a broadcast leaves it out.
     */
    public static void leaveOutAlarmReceiver() {
        android.app.Application app = RuntimeEnvironment.getApplication();
        for (ShadowApplication.Wrapper receiver : shadowOf(app).getRegisteredReceivers()) {
            if (receiver.broadcastReceiver instanceof AlarmReceiver) {
                app.unregisterReceiver(receiver.broadcastReceiver);
            }
        }
    }
}
