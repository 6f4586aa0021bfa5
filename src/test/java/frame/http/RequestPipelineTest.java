/*
 * Sends real HTTP requests through RequestInfo and the downloaders to a local HttpServer on a free
 * loopback port, started before each test and stopped after it. The handler counts hits and
 * answers every path with the same small JSON body. The status it sends is the one held in the
 * volatile field, so a test can switch it to 500 before sending. Answers reach listeners through
 * the main looper. waitFor therefore runs Robolectric's main looper while it polls a list that the
 * listener appends to, and the test asserts on that list afterwards.
 */
package frame.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Looper;

import cn.pelderix.meetoftuhao.module.message.ops.MediaCacheLoader;
import cn.pelderix.meetoftuhao.utils.FileDownloader;
import cn.pelderix.meetoftuhao.utils.ProgressFileDownloader;

import com.sun.net.httpserver.HttpServer;

import frame.base.FrameActivity;
import frame.cache.HashUtil;
import frame.d.request.JsonResponse;
import frame.d.request.RequestInfo;
import frame.d.task.PlainRequestTask;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class RequestPipelineTest {
    private HttpServer server;
    /**
     * Counts exchanges that reached the handler, so tests can tell how many sends, retries
     * included, went out. It is atomic because the server handles exchanges on its own threads.
     */
    private final AtomicInteger hits = new AtomicInteger();
    /**
     * Volatile because the test thread writes it and the server threads read it.
     */
    private volatile int status = 200;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port; request() and the download tests read it back
        // from getAddress().
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            hits.incrementAndGet();
            // The body carries one field under the empty key and a "name" field of "ok"; the tests
            // read both.
            byte[] body = "{\"\":0,\"name\":\"ok\"}".getBytes("UTF-8");
            exchange.sendResponseHeaders(status, body.length);
            OutputStream out = exchange.getResponseBody();
            out.write(body);
            out.close();
        });
        server.start();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private RequestInfo request() {
        // Builds a request to /api on this test's server, to be run by PlainRequestTask.
        RequestInfo request = new RequestInfo("http://127.0.0.1:" + server.getAddress().getPort() + "/api");
        request.setTaskClass(PlainRequestTask.class);
        return request;
    }

    private static void waitFor(List<?> results) throws InterruptedException {
        // Polls up to 500 rounds of 10 ms, about 5 s in all. Each round runs the queued
        // main-looper work, where answers are delivered, then sleeps so the background request can
        // progress. On timeout it returns quietly and the test's asserts fail.
        for (int i = 0; i < 500 && results.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void answerReachesTheListenerAsJson() throws Exception {
        final List<JsonResponse> responses = new ArrayList<JsonResponse>();
        request().send(new NetListener() {
            @Override
            public void onResponse(JsonResponse response, int requestId) {
                // The id given to send must come back unchanged with the response.
                assertEquals(31, requestId);
                responses.add(response);
            }
        }, 31);
        waitFor(responses);

        assertEquals(1, responses.size());
        assertEquals(0, responses.get(0).getJson().optInt(""));
        assertEquals("ok", responses.get(0).getString("name"));
    }

    @Test
    public void aCacheFirstRequestIsStillSentAndAnswered() throws Exception {
        final List<JsonResponse> responses = new ArrayList<JsonResponse>();
        NetListener listener = new NetListener() {
            @Override
            public void onResponse(JsonResponse response, int requestId) {
                responses.add(response);
            }
        };
        // The same listener fills both listener slots and the last flag is true. The server must
        // still be hit exactly once and the answer still delivered.
        request().execute(listener, 32, listener, null, true);
        waitFor(responses);

        assertEquals(1, hits.get());
        assertEquals("ok", responses.get(0).getString("name"));
    }

    @Test
    public void failedSendIsRetriedTwiceThenShownThroughFrameHelper() throws Exception {
        // With status 500 every attempt fails; three hits means the first send plus two retries.
        status = 500;
        final List<Integer> errors = new ArrayList<Integer>();
        FrameActivity activity = Robolectric.buildActivity(TestScreen.class).setup().get();
        ((TestScreen) activity).errors = errors;
        // The text passed to send is expected as the message of the dialog FrameActivity shows for
        // a network error.
        request().send(activity, 5, "Could not load");
        waitFor(errors);
        // One more idle runs main-looper work still queued after the error callback, such as
        // showing the dialog.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(3, hits.get());
        assertEquals(Integer.valueOf(5), errors.get(0));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Could not load", shadowOf(dialog).getMessage().toString());
    }

    @Test
    public void closedScreenGetsNoAnswer() throws Exception {
        final List<Integer> errors = new ArrayList<Integer>();
        ActivityController<TestScreen> controller = Robolectric.buildActivity(TestScreen.class).setup();
        TestScreen activity = controller.get();
        activity.errors = errors;
        activity.responses = new ArrayList<JsonResponse>();
        request().send(activity, 9);
        // The request gets 300 ms to go out, then the screen is destroyed before the looper runs.
        // Any answer queued for it must reach neither list.
        Thread.sleep(300);
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(activity.responses.isEmpty());
        assertTrue(errors.isEmpty());
    }

    @Test
    public void aFinishedDownloadLeavesNoTemporaryCopy() throws Exception {
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/video";
        final List<String> paths = new ArrayList<String>();
        // The callback receives the final file path; the handler runs it on the main looper, so
        // waitFor pumps that looper.
        new ProgressFileDownloader(new Handler(Looper.getMainLooper())).loadFile(url, path -> paths.add(path));
        waitFor(paths);

        assertTrue(new File(paths.get(0)).exists());
        File tmp = new File(ProgressFileDownloader.externalDir + HashUtil.hash(url)); // + the time it started
        // Lists any file whose name begins with the temporary prefix; once the download has
        // finished, none may remain.
        String[] left = tmp.getParentFile().list((dir, name) -> name.startsWith(tmp.getName()));
        assertEquals(0, left.length);
    }

    @Test
    public void aChatVideoDownloadLeavesNoTemporaryCopy() throws Exception {
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/media";
        // download returns the path directly, so no looper pumping is needed here.
        String path = new MediaCacheLoader().download(url);

        assertTrue(new File(path).exists());
        File tmp = new File(MediaCacheLoader.sdCardDir + HashUtil.hash(url)); // + the time it started
        String[] left = tmp.getParentFile().list((dir, name) -> name.startsWith(tmp.getName()));
        assertEquals(0, left.length);
    }

    @Test
    public void aSecondLoadDuringTheDownloadIsNotHandedThePartFile() throws Exception {
        // The body is 4096 bytes, sent as 1024 bytes, then the rest only after release. This holds
        // the first download part way through.
        final byte[] body = new byte[4096];
        final CountDownLatch started = new CountDownLatch(1);
        final CountDownLatch release = new CountDownLatch(1);
        server.createContext("/file", exchange -> {
            exchange.sendResponseHeaders(200, body.length);
            OutputStream out = exchange.getResponseBody();
            out.write(body, 0, 1024);
            out.flush();
            started.countDown();
            try {
                release.await(5, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
            }
            out.write(body, 1024, body.length - 1024);
            out.close();
        });
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/file";
        final List<Long> lengths = new ArrayList<Long>();
        new FileDownloader().loadFile(url, path -> lengths.add(new File(path).length()));
        // Waits until the first 1024 bytes are flushed, then 200 ms more, so the first loader is
        // mid-download when the second load starts.
        assertTrue(started.await(5, TimeUnit.SECONDS));
        Thread.sleep(200);

        // A second load of the same URL during the download gets null back instead of a path. Its
        // callback must still run later and see the full file.
        assertNull(new FileDownloader().loadFile(url, path -> lengths.add(new File(path).length())));
        release.countDown();
        // After release, pumps the looper until both callbacks have run, up to about 5 s. Both
        // must see all 4096 bytes, not the 1024-byte part.
        for (int i = 0; i < 500 && lengths.size() < 2; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(2, lengths.size());
        assertEquals(Long.valueOf(body.length), lengths.get(0));
        assertEquals(Long.valueOf(body.length), lengths.get(1));
    }

    /**
     * Test screen: onNetworkError lets FrameActivity handle the error first, then records the id,
     * and onResponse only collects the answer. Each test sets the lists after setup; they are null
     * until then.
     */
    public static class TestScreen extends FrameActivity {
        List<Integer> errors;
        List<JsonResponse> responses;

        @Override
        public void onNetworkError(int requestId) {
            super.onNetworkError(requestId);
            errors.add(requestId);
        }

        @Override
        public void onResponse(JsonResponse response, int requestId) {
            responses.add(response);
        }
    }
}
