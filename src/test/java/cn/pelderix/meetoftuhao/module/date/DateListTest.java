package cn.pelderix.meetoftuhao.module.date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringCrypt;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.config.Config;
import cn.pelderix.meetoftuhao.module.date.activity.DateThemeDetailActivity;
import cn.pelderix.meetoftuhao.module.date.activity.DateThemeListActivity;
import cn.pelderix.meetoftuhao.module.date.activity.ReplyListActivity;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowContextImpl;

/**
 * The date module's lists (issue 8), fed by a 127.0.0.1 server that answers each request path with a page.
 * JSON keys are hidden strings: every field of an object is read from its "" entry.
 */
@RunWith(RobolectricTestRunner.class)
public class DateListTest {
    private HttpServer server;
    private final Map<String, String> pages = new ConcurrentHashMap<>();
    private String base;

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            exchange.getRequestBody().readAllBytes();
            String page = pages.get(exchange.getRequestURI().getPath());
            System.out.println("DBG request " + exchange.getRequestURI() + " -> " + page);
            byte[] body = (page == null ? "{\"\":1}" : page).getBytes("UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            OutputStream out = exchange.getResponseBody();
            out.write(body);
            out.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        Config.instance = new Config();
        User user = new User();
        user.setUserId(7L);
        MyApplication.currentUser = user;
    }

    @After
    public void tearDown() {
        server.stop(0);
        MyApplication.currentUser = null;
        Config.instance = new Config();
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
        }
    }

    /** The list rows that hold the given view id (list headers do not). */
    private static View rowWith(ViewGroup list, int id, int index) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            if (child.findViewById(id) != null && index-- == 0) {
                return child;
            }
        }
        return null;
    }

    @Test
    public void dbg() throws Exception {
        Config.instance.segment81 = base + "/date/replies";
        pages.put("/date/replies", "{'':[{'':{'':41}},{'':{'':42}}]}");
        frame.d.request.RequestInfo r = cn.pelderix.meetoftuhao.net.RequestFactory.buildLongIntRequest(0L, 1);
        frame.d.request.JsonResponse res = new frame.d.task.ParamRequestTask().doRequest(r, false);
        System.out.println("DBG content=" + res.getContent() + " json=" + res.getJson());
    }

    @Test
    public void replyListShowsTheRepliesOfAPageAndARowOpensTheChatWithItsReplier() throws Exception {
        Config.instance.segment81 = base + "/date/replies";
        pages.put("/date/replies", "{'':[{'':{'':41}},{'':{'':42}}]}");

        ReplyListActivity activity = Robolectric.buildActivity(ReplyListActivity.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.yh_reply_list_content_listview);
        waitFor(() -> rowWith(list, R.id.reply_item_name_tx, 1) != null);

        View row = rowWith(list, R.id.reply_item_name_tx, 1);
        System.out.println("DBG children " + list.getChildCount() + " count " + list.getCount() + " h " + list.getHeight());
        assertNotNull(row);
        assertEquals("42", ((TextView) row.findViewById(R.id.reply_item_name_tx)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.reply_item_agree_btn).getVisibility());

        row.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent chat = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, chat.getAction());
        assertEquals("42", chat.getData().getQueryParameter("targetId"));
    }

    @Test
    public void themeListShowsTheThemesOfAPageAndARowOpensItsDetail() throws Exception {
        Config.instance.segment107 = base + "/date/themes";
        pages.put("/date/themes", "{'':[{'':8},{'':9}]}");

        ActivityController<DateThemeListActivity> controller = Robolectric.buildActivity(DateThemeListActivity.class);
        // the list checks the network by a hidden service name: the device answers that name with its connectivity
        ShadowContextImpl context = Shadow.extract(controller.get().getBaseContext());
        context.setSystemService(StringCrypt.decrypt(""),
                controller.get().getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE));
        DateThemeListActivity activity = controller.setup().get();
        waitFor(() -> {
            ListView list = (ListView) activity.findViewById(R.id.date_lv);
            return list != null && rowWith(list, R.id.date_theme_min_tx, 1) != null;
        });

        ListView list = (ListView) activity.findViewById(R.id.date_lv);
        View row = rowWith(list, R.id.date_theme_min_tx, 1);
        assertNotNull(row);
        assertEquals("9", ((TextView) row.findViewById(R.id.date_theme_min_tx)).getText().toString());

        row.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(DateThemeDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("9", detail.getStringExtra(StringCrypt.decrypt("")));
    }
}
