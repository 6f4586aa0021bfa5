/*
 * Builds two requests through RequestFactory against a Config pointed at a local base prefix: an
 * avatar upload and a password change. Each test swaps the prefix in and rebuilds Config.instance
 * first, then puts the saved prefix back and rebuilds it again.
 */
package cn.pelderix.meetoftuhao.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import cn.pelderix.meetoftuhao.config.Config;

import frame.d.request.RequestInfo;
import frame.net.task.UploadRequestTask;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class RequestFactoryTest {
    private static final String BASE = "http://127.0.0.1:8089/api";
    private String savedBase;

    @Before
    public void pointConfigAtLocalServer() {
        savedBase = Config.basePrefix;
        Config.basePrefix = BASE;
        // Rebuilt after the swap so that the instance is made under the local prefix.
        Config.instance = new Config();
    }

    @After
    public void restoreConfig() {
        Config.basePrefix = savedBase;
        Config.instance = new Config();
    }

    @Test
    public void avatarUploadCarriesTheFileAsMultipart() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "avatar.jpg");
        FileOutputStream out = new FileOutputStream(file);
        out.write(new byte[] {1, 2, 3});
        out.close();

        RequestInfo upload = RequestFactory.buildUploadAvatarRequest(file, 42L, "token");
        // The upload must use segment77 from the rebuilt config and run as an UploadRequestTask.
        assertEquals(Config.instance.segment77, upload.getUrl());
        assertEquals(UploadRequestTask.class, upload.getTaskClass());
        assertNotNull(upload.getExtras());
    }

    @Test
    public void aSignedRequestKeepsThePasswordItCarriesOutOfTheLog() {
        // Cleared so that only lines written by this call are checked.
        ShadowLog.clear();
        RequestFactory.changePassword("old-secret", "new-secret");
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            // Both passwords contain "secret", so any log line holding either one fails and shows
            // that line.
            assertFalse(item.msg, item.msg.contains("secret"));
        }
    }
}
