package cn.pelderix.meetoftuhao.module.dynamic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Spanned;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.bean.Dynamic;
import cn.pelderix.meetoftuhao.bean.DynamicComment;
import cn.pelderix.meetoftuhao.bean.DynamicTopicSpan;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.config.Config;
import cn.pelderix.meetoftuhao.module.dynamic.activity.DynamicMyselfActivity;
import cn.pelderix.meetoftuhao.module.dynamic.activity.DynamicPraiseActivity;
import cn.pelderix.meetoftuhao.module.dynamic.activity.DynamicTopicActivity;
import cn.pelderix.meetoftuhao.module.dynamic.activity.DynamicVideoPicDetailActivity;
import cn.pelderix.meetoftuhao.module.dynamic.activity.PublishDynamicActivity;
import cn.pelderix.meetoftuhao.module.dynamic.bean.PublishImgFileBean;
import cn.pelderix.meetoftuhao.module.dynamic.bean.PublishStateBean;
import cn.pelderix.meetoftuhao.module.dynamic.detail.DynamicListFragment;
import cn.pelderix.meetoftuhao.module.dynamic.manager.DraftManager;
import cn.pelderix.meetoftuhao.module.user.activity.BindInvitationCodeActivity;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.view.DetailListView;

import com.sun.net.httpserver.HttpServer;

import frame.cache.PrefsHelper;
import frame.d.request.JsonResponse;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The dynamic module's jobs, reached as their callers reach them. Hidden keys are the empty string. */
@RunWith(RobolectricTestRunner.class)
public class DynamicModuleTest {

    private HttpServer server;
    private final List<String> bodies = new ArrayList<String>();
    private String answer = "{\"\":0}";

    @Before
    public void setUp() throws Exception {
        User me = new User();
        me.setUserId(7L);
        me.setNickname("me");
        MyApplication.currentUser = me;
        DraftManager.drafts.clear();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            InputStream in = exchange.getRequestBody();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) {
                body.write(buf, 0, n);
            }
            synchronized (bodies) {
                bodies.add(body.toString("UTF-8"));
            }
            byte[] out = answer.getBytes("UTF-8");
            exchange.sendResponseHeaders(200, out.length);
            OutputStream os = exchange.getResponseBody();
            os.write(out);
            os.close();
        });
        server.start();
        Config.basePrefix = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        Config.instance = new Config();
    }

    @After
    public void tearDown() {
        server.stop(0);
        Config.basePrefix = Config.resolveBase();
        Config.instance = new Config();
        MyApplication.currentUser = null;
        MyApplication.selectedDynamic = null;
    }

    private int requests() {
        synchronized (bodies) {
            return bodies.size();
        }
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
    }

    @Test
    public void myDynamicsFeedShowsTheDynamicsOfAPage() {
        // MeHomeActivity stores the user id, then launches the list
        PrefsHelper.putLong("", 7L);
        DynamicMyselfActivity activity = Robolectric.buildActivity(DynamicMyselfActivity.class).setup().get();
        DynamicListFragment list = (DynamicListFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.yh_dynamic_myself_content_rl);

        list.onResponse(new JsonResponse("{\"\":[{\"\":5},{\"\":6}]}"), 1);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(2, list.adapter.getCount());
        View first = list.adapter.getView(0, null, list.listView);
        View second = list.adapter.getView(1, null, list.listView);
        assertEquals("5", ((TextView) first.findViewById(R.id.dynamic_item_content_tx)).getText().toString());
        assertEquals("6", ((TextView) second.findViewById(R.id.dynamic_item_content_tx)).getText().toString());
    }

    @Test
    public void publishWithoutInvitationCodeGoesToBindingAndSendsNothing() {
        // HomeActivity's publish button
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PublishDynamicActivity.class);
        intent.putExtra("", "");
        PublishDynamicActivity activity = Robolectric.buildActivity(PublishDynamicActivity.class, intent).setup().get();

        assertEquals(BindInvitationCodeActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
        assertTrue(DraftManager.drafts.isEmpty());
    }

    @Test
    public void publishWithNoTextAndNoPictureSendsNothing() throws Exception {
        // the invitation code comes from no response the app parses: set it as a bound user has it
        Field code = User.class.getDeclaredField("inviteCode");
        code.setAccessible(true);
        code.set(MyApplication.currentUser, "c");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PublishDynamicActivity.class);
        intent.putExtra("", "");
        PublishDynamicActivity activity = Robolectric.buildActivity(PublishDynamicActivity.class, intent).setup().get();

        View publish = activity.findViewById(R.id.dynamic_publish_publish_btn1);
        assertFalse(publish.isEnabled());
        long now = SystemClock.uptimeMillis();
        publish.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        publish.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(activity.isFinishing());
        assertTrue(DraftManager.drafts.isEmpty());
        assertEquals(0, requests());
    }

    @Test
    public void publishingTextWithTwoPicturesSendsOneUploadWithBoth() throws Exception {
        // as the publish button fills the state for text and pictures
        PublishStateBean state = new PublishStateBean();
        List<PublishImgFileBean> pictures = new ArrayList<PublishImgFileBean>();
        for (int i = 0; i < 2; i++) {
            PublishImgFileBean picture = new PublishImgFileBean();
            picture.setPath("/sdcard/p" + i + ".jpg");
            picture.setWidth(100);
            picture.setHeight(200 + i);
            pictures.add(picture);
        }
        state.setImageFiles(pictures);
        state.setTopics(new ArrayList<String>());
        state.setContentType(1);
        state.setContent("hello");
        DraftManager.submit(state);
        assertEquals(1, DraftManager.drafts.size());

        waitFor(() -> DraftManager.drafts.isEmpty());

        assertEquals(1, requests());
        // every hidden key is "", so the last value written, the picture list, is what the body keeps
        JSONArray sent = new JSONObject(bodies.get(0)).getJSONArray("");
        assertEquals(2, sent.length());
        assertEquals(200, sent.getJSONObject(0).getInt(""));
        assertEquals(201, sent.getJSONObject(1).getInt(""));
        assertEquals("hello", MyApplication.selectedDynamic.getContent());
    }

    /** Opens the picture/video detail as the photo pages do, answered with one comment and one topic. */
    private DynamicVideoPicDetailActivity openDetail() throws Exception {
        answer = "{\"\":{\"\":[{\"\":\"nice\"}]}}";
        Dynamic dynamic = new Dynamic();
        dynamic.setDynamicId(4L);
        dynamic.setType(0);
        User owner = new User();
        owner.setUserId(9L);
        dynamic.setUser(owner);
        ArrayList<Dynamic> dynamics = new ArrayList<Dynamic>();
        dynamics.add(dynamic);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DynamicVideoPicDetailActivity.class);
        intent.putExtra("", dynamics);
        final DynamicVideoPicDetailActivity activity = Robolectric.buildActivity(DynamicVideoPicDetailActivity.class,
                intent).setup().get();
        final DetailListView list = (DetailListView) activity.findViewById(R.id.listview);
        waitFor(() -> ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter() != null);
        return activity;
    }

    @Test
    public void detailShowsCommentsAndSendsAWrittenComment() throws Exception {
        DynamicVideoPicDetailActivity activity = openDetail();
        DetailListView list = (DetailListView) activity.findViewById(R.id.listview);
        ListAdapter comments = list.getAdapter();
        int header = list.getHeaderViewsCount();
        assertEquals(1, comments.getCount() - header - list.getFooterViewsCount());
        assertEquals("nice", ((DynamicComment) comments.getItem(header)).getContent());
        final int before = requests();

        ((EditText) activity.findViewById(R.id.dynamic_detail_editText)).setText("great");
        activity.findViewById(R.id.dynamic_detail_send_btn).performClick();
        waitFor(() -> requests() > before);

        assertEquals(before + 1, requests());
        DynamicComment written = (DynamicComment) list.getAdapter().getItem(header);
        assertEquals("great", written.getContent());
        TextView row = (TextView) list.getAdapter().getView(header, null, list)
                .findViewById(R.id.dynamic_comment_content_tx);
        assertEquals("great", row.getText().toString());
    }

    @Test
    public void likesOfTheDetailOpenThePraiseList() throws Exception {
        DynamicVideoPicDetailActivity activity = openDetail();

        activity.findViewById(R.id.detail_header_like_users_ly).performClick();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(DynamicPraiseActivity.class.getName(), next.getComponent().getClassName());
        DynamicPraiseActivity praise = Robolectric.buildActivity(DynamicPraiseActivity.class, next).setup().get();
        assertFalse(praise.isFinishing());
    }

    @Test
    public void topicInTheDetailTextOpensTheTopic() throws Exception {
        DynamicVideoPicDetailActivity activity = openDetail();
        TextView content = (TextView) activity.findViewById(R.id.detail_header_content_tx);
        DynamicTopicSpan[] spans = ((Spanned) content.getText()).getSpans(0, content.length(), DynamicTopicSpan.class);
        assertEquals(1, spans.length);

        spans[0].onClick(content);

        assertEquals(DynamicTopicActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
