package cn.pelderix.meetoftuhao.utils;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.soloader.SoLoader;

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
}
