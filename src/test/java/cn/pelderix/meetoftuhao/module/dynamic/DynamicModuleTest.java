/*
 * Runs the dynamic module's jobs under Robolectric against a local HTTP server that counts every
 * request and answers each one with status 500. A test can therefore tell whether a request went
 * out without any real backend. setUp installs a current user, empties DraftManager's drafts and
 * points Config at the server; tearDown stops the server and resets Config and the MyApplication
 * statics, so every test starts from the same shared state. When a screen needs an answer, the
 * test calls the fragment's onResponse directly with a JSON body and a request code. Helpers run
 * the main looper until a condition holds (waitFor), lay out a window (layOut) or give list
 * screens a connectivity service (withNetwork).
 */
package cn.pelderix.meetoftuhao.module.dynamic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.text.Spanned;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.bean.Dynamic;
import cn.pelderix.meetoftuhao.bean.DynamicComment;
import cn.pelderix.meetoftuhao.bean.DynamicTopicSpan;
import cn.pelderix.meetoftuhao.bean.Topics;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.bean.UserDataConfig;
import cn.pelderix.meetoftuhao.config.Config;
import cn.pelderix.meetoftuhao.module.base.activity.ChoiceVideoActivity;
import cn.pelderix.meetoftuhao.module.base.activity.RecordVideoActivity;
import cn.pelderix.meetoftuhao.module.dynamic.activity.DynamicMyselfActivity;
import cn.pelderix.meetoftuhao.module.dynamic.activity.DynamicPraiseActivity;
import cn.pelderix.meetoftuhao.module.dynamic.activity.DynamicTopicActivity;
import cn.pelderix.meetoftuhao.module.dynamic.activity.DynamicUploadStateActivity;
import cn.pelderix.meetoftuhao.module.dynamic.activity.DynamicVideoPicDetailActivity;
import cn.pelderix.meetoftuhao.module.dynamic.activity.PublishDynamicActivity;
import cn.pelderix.meetoftuhao.module.dynamic.adapter.DynamicAdapter;
import cn.pelderix.meetoftuhao.module.dynamic.bean.MultiPictureBean;
import cn.pelderix.meetoftuhao.module.dynamic.bean.PublishImgFileBean;
import cn.pelderix.meetoftuhao.module.dynamic.bean.PublishStateBean;
import cn.pelderix.meetoftuhao.module.dynamic.detail.DynamicDetailFragment;
import cn.pelderix.meetoftuhao.module.dynamic.detail.DynamicDetailFragment2;
import cn.pelderix.meetoftuhao.module.dynamic.detail.DynamicListFragment;
import cn.pelderix.meetoftuhao.module.dynamic.detail.PraiseListFragment;
import cn.pelderix.meetoftuhao.module.dynamic.manager.DraftManager;
import cn.pelderix.meetoftuhao.module.user.activity.BindInvitationCodeActivity;
import cn.pelderix.meetoftuhao.parser.ResponseParser;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.utils.ShadowHiddenColor;
import cn.pelderix.meetoftuhao.utils.TestMyApplication;
import cn.pelderix.meetoftuhao.view.DetailListView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sun.net.httpserver.HttpServer;

import frame.base.bean.PageList;
import frame.d.request.JsonResponse;

import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamcorderProfile;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

/** The dynamic module's jobs, reached as their callers reach them. Hidden keys are the empty string. */
@RunWith(RobolectricTestRunner.class)
public class DynamicModuleTest {

    /**
     * Each test gets its own server: it is created in setUp and stopped in tearDown.
     */
    private HttpServer server;
    /**
     * Incremented by the server's handler thread and read by the test thread, which is why it is
     * atomic; it is never reset, but every test gets a new instance.
     */
    private final AtomicInteger hits = new AtomicInteger();

    @Before
    public void setUp() throws Exception {
        User me = new User();
        me.setUserId(7L);
        me.setNickname("me");
        MyApplication.currentUser = me;
        // drafts is static, so records left by an earlier test would otherwise change the size and
        // index checks below.
        DraftManager.drafts.clear();
        // Port 0 lets the system pick a free port, and a backlog of 0 asks for the default, so
        // tests that run side by side don't fight over a fixed port.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            hits.incrementAndGet();
            // A length of -1 sends headers only, with no body. The hit is counted first, so a
            // failed request still shows up in requests().
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        });
        server.start();
        Config.basePrefix = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        // Config.instance is replaced only after basePrefix changes; tearDown keeps the same
        // order, restoring the prefix first and then making a new Config.
        Config.instance = new Config();
    }

    @After
    public void tearDown() {
        server.stop(0);
        Config.basePrefix = Config.resolveBase();
        Config.instance = new Config();
        MyApplication.currentUser = null;
        MyApplication.selectedDynamic = null;
        MyApplication.userDataConfig = null;
    }

    private int requests() {
        return hits.get();
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Up to 300 rounds, each moving the looper clock 50 ms and sleeping 10 ms of real time so
        // background threads can progress: at most about 15 s of looper time and 3 s of waiting.
        // On timeout it returns without failing, so every caller asserts the condition itself
        // afterwards.
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
    }

    @Test
    public void feedShowsTheDynamicsOfAPage() throws Exception {
        // the user's dynamics page as DynamicListFragment parses it (the screen itself stops in
        // NetworkUtils: getSystemService("") gives no ConnectivityManager)
        PageList<Dynamic> page = ResponseParser.parseDynamicPage2(new JSONObject("{\"\":[{\"\":5},{\"\":6}]}"));
        // The adapter starts from an empty PageList, so the rows checked below come only from
        // refresh(page).
        DynamicAdapter adapter = new DynamicAdapter(RuntimeEnvironment.getApplication(), new Handler(),
                new PageList<Dynamic>(), null);

        adapter.refresh(page);

        // Rows keep the order of the parsed page: the entry holding 5 comes first, then 6.
        assertEquals(2, adapter.getCount());
        assertEquals("5", contentOf(adapter.getView(0, null, null)));
        assertEquals("6", contentOf(adapter.getView(1, null, null)));
    }

    private static String contentOf(View row) {
        return ((TextView) row.findViewById(R.id.dynamic_item_content_tx)).getText().toString();
    }

    @Test
    public void publishWithoutInvitationCodeGoesToBindingAndSendsNothing() {
        // HomeActivity's publish button
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PublishDynamicActivity.class);
        // The only extra is the one HomeActivity sets, and only create() is run, so the redirect
        // to binding must already happen in onCreate.
        intent.putExtra("", "");
        PublishDynamicActivity activity = Robolectric.buildActivity(PublishDynamicActivity.class, intent).create().get();

        assertEquals(BindInvitationCodeActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
        assertTrue(DraftManager.drafts.isEmpty());
        // Zero hits on the local server shows that no request was sent at all, not just that none
        // succeeded.
        assertEquals(0, requests());
    }

    @Test
    public void publishingTextWithTwoPicturesSendsOneUploadWithBoth() throws Exception {
        // as the publish button fills the state for text and pictures
        PublishStateBean state = new PublishStateBean();
        List<PublishImgFileBean> pictures = new ArrayList<PublishImgFileBean>();
        // Two entries, with paths /sdcard/p0.jpg and /sdcard/p1.jpg; the upload state row later
        // has to show this count of 2.
        for (int i = 0; i < 2; i++) {
            PublishImgFileBean picture = new PublishImgFileBean();
            picture.setPath("/sdcard/p" + i + ".jpg");
            pictures.add(picture);
        }
        state.setImageFiles(pictures);
        state.setTopics(new ArrayList<String>());
        state.setContentType(1);
        state.setContent("hello");
        TestMyApplication.leaveOutAlarmReceiver();
        DraftManager.submit(state);
        // submit adds the record right away, before any network work, so the size can be checked
        // before waiting.
        assertEquals(1, DraftManager.drafts.size());

        // the request is tried (frame's multipart part has the hidden, empty charset, so it fails)
        waitFor(() -> DraftManager.drafts.get(0).getState() == 2);
        // Only "more than zero", because the number of attempts per draft is not fixed here.
        assertTrue(requests() > 0);

        // the failed record is listed on the upload state screen with both pictures
        DynamicUploadStateActivity upload = Robolectric.buildActivity(DynamicUploadStateActivity.class).setup().get();
        ListView list = (ListView) upload.findViewById(R.id.dynamic_upload_state_listview);
        // The failed draft has to stay in the list so that this screen can show it; one row for
        // one submit.
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("2", ((TextView) row.findViewById(R.id.upload_state_item_pv_num_tx)).getText().toString());
    }

    /** Opens the picture/video detail as the photo pages do, answered with one comment and one topic. */
    private DynamicVideoPicDetailActivity openDetail() throws Exception {
        // a member: the answer's single hidden key holds the comments, so the author comes without an id
        MyApplication.userDataConfig = new UserDataConfig();
        // The member level is set before the activity is built, because the screen reads it while
        // it sets itself up.
        MyApplication.userDataConfig.setVipLevel(1);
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
        // the detail request fails (empty charset): hand the screen the detail answer
        DynamicDetailFragment2 detail = (DynamicDetailFragment2) activity.getSupportFragmentManager().getFragments().get(0);
        detail.onResponse(new JsonResponse("{\"\":{\"\":[{\"\":\"nice\"}]}}"), 211);
        // Runs the UI updates that onResponse posted, so callers see the comments and the header
        // already filled.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void detailShowsCommentsAndSendsAWrittenComment() throws Exception {
        DynamicVideoPicDetailActivity activity = openDetail();
        // the video's image is the answer's cover (under the hidden key, which the comments share)
        SimpleDraweeView media = (SimpleDraweeView) activity.findViewById(R.id.detail_header_media_img);
        // Fresco's controller only shows its image request in its toString output, so the cover
        // URI is checked there as text.
        assertTrue(String.valueOf(media.getController()).contains("uri=[{\"\":\"nice\"}]"));
        DetailListView list = (DetailListView) activity.findViewById(R.id.listview);
        ListAdapter comments = list.getAdapter();
        int header = list.getHeaderViewsCount();
        // The header and footer views are counted in the adapter too, so they are subtracted: one
        // left means exactly one comment.
        assertEquals(1, comments.getCount() - header - list.getFooterViewsCount());
        assertEquals("nice", ((DynamicComment) comments.getItem(header)).getContent());
        // Taken before the send, so that the wait and the assertion below look for a new hit, not
        // for the ones from opening the screen.
        final int before = requests();

        ((EditText) activity.findViewById(R.id.dynamic_detail_editText)).setText("great");
        activity.findViewById(R.id.dynamic_detail_send_btn).performClick();
        waitFor(() -> requests() > before);

        assertTrue(requests() > before);
        // the screen cleans the text with a hidden pattern; being empty, it spaces out every character
        DynamicComment written = (DynamicComment) list.getAdapter().getItem(header);
        // The new comment is placed at the first data position, just after the header, ahead of
        // the older comment.
        assertEquals(" g r e a t ", written.getContent());
        TextView row = (TextView) list.getAdapter().getView(header, null, list)
                .findViewById(R.id.dynamic_comment_content_tx);
        assertEquals(" g r e a t ", row.getText().toString());
        // The earlier comment moved down by one position, so sending adds a comment and replaces
        // nothing.
        assertEquals("nice", ((DynamicComment) list.getAdapter().getItem(header + 1)).getContent());
    }

    @Test
    public void likesOfTheDetailOpenThePraiseList() throws Exception {
        DynamicVideoPicDetailActivity activity = openDetail();

        activity.findViewById(R.id.detail_header_like_users_ly).performClick();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(DynamicPraiseActivity.class.getName(), next.getComponent().getClassName());
        // The default -111 would come back if no long extra were there, so 0 shows that a long
        // extra with the value 0 was sent.
        assertEquals(0L, next.getLongExtra("", -111));
    }

    @Test
    public void topicInTheDetailTextOpensTheTopic() throws Exception {
        DynamicVideoPicDetailActivity activity = openDetail();
        TextView content = (TextView) activity.findViewById(R.id.detail_header_content_tx);
        // Looks over the whole text; exactly one span means the one topic from the answer was
        // linked only once.
        DynamicTopicSpan[] spans = ((Spanned) content.getText()).getSpans(0, content.length(), DynamicTopicSpan.class);
        assertEquals(1, spans.length);

        // The span's click handler is called directly, with no touch event, so only the start of
        // the next activity is checked.
        spans[0].onClick(content);

        assertEquals(DynamicTopicActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void singlePictureOfTheDetailLoadsThePictureOverItsThumbnail() {
        Dynamic dynamic = new Dynamic();
        dynamic.setType(1);
        dynamic.setUser(MyApplication.currentUser);
        MultiPictureBean picture = new MultiPictureBean();
        picture.setUrl("http://h/full.jpg");
        picture.setThumbnailUrl("http://h/thumb.jpg");
        ArrayList<MultiPictureBean> pictures = new ArrayList<MultiPictureBean>();
        pictures.add(picture);
        dynamic.setPictures(pictures);
        ArrayList<Dynamic> dynamics = new ArrayList<Dynamic>();
        dynamics.add(dynamic);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DynamicVideoPicDetailActivity.class);
        intent.putExtra("", dynamics);
        DynamicVideoPicDetailActivity activity = Robolectric.buildActivity(DynamicVideoPicDetailActivity.class,
                intent).setup().get();

        // Fresco lists the final request first, then the low-res one
        SimpleDraweeView media = (SimpleDraweeView) activity.findViewById(R.id.detail_header_media_img);
        String requests = String.valueOf(media.getController());
        // The whole controller string is the failure message. The full-size request has to come
        // first in the list and the thumbnail after it.
        assertTrue(requests, requests.contains("list=[{request=ImageRequest{uri=http://h/full.jpg,"));
        assertTrue(requests, requests.contains("}}, {request=ImageRequest{uri=http://h/thumb.jpg,"));
    }

    @Test
    @org.robolectric.annotation.Config(shadows = ShadowHiddenColor.class)
    public void detailTextWithATopicButNoTopicNameShowsTheTopic() {
        // a dynamic's text naming one of its topics; no topic name (nothing sets one), yet the hidden placeholder
        // pattern, being empty, matches everywhere in the text
        Dynamic dynamic = new Dynamic();
        dynamic.setId(4L);
        dynamic.setType(0);
        dynamic.setUser(MyApplication.currentUser);
        dynamic.setContent("go hiking");
        Topics topic = new Topics();
        topic.setName("hiking");
        ArrayList<Topics> topics = new ArrayList<Topics>();
        topics.add(topic);
        dynamic.setTopics(topics);
        // the page as DynamicDetailActivity's pager makes it, in a plain host: the activity's own extras and the
        // page's user extra share the one hidden key, so the page can't be reached through it here
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new DynamicDetailFragment(dynamic, new Handler())).commitNow();

        TextView content = (TextView) host.findViewById(R.id.dynamic_header_content_tx);
        assertEquals("go hiking", content.getText().toString());
        DynamicTopicSpan[] spans = ((Spanned) content.getText()).getSpans(0, content.length(), DynamicTopicSpan.class);
        assertEquals(1, spans.length);
        // In "go hiking" the characters g, o and the space take indices 0 to 2, so "hiking" starts
        // at index 3.
        assertEquals(3, ((Spanned) content.getText()).getSpanStart(spans[0]));
    }

    @Test
    public void pictureDetailRestoredByTheSystemOpensAgain() {
        Dynamic dynamic = new Dynamic();
        dynamic.setDynamicId(4L);
        dynamic.setType(0);
        dynamic.setUser(MyApplication.currentUser);
        ArrayList<Dynamic> dynamics = new ArrayList<Dynamic>();
        dynamics.add(dynamic);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DynamicVideoPicDetailActivity.class);
        intent.putExtra("", dynamics);
        ActivityController<DynamicVideoPicDetailActivity> first = Robolectric.buildActivity(
                DynamicVideoPicDetailActivity.class, intent).setup();
        Bundle saved = new Bundle();
        // The state is saved straight from the running activity, with no pause first, just as the
        // system keeps it for a later recreation.
        first.saveInstanceState(saved);

        // the system recreates the screen from its saved state, its page through the empty constructor
        DynamicVideoPicDetailActivity again = Robolectric.buildActivity(DynamicVideoPicDetailActivity.class, intent)
                .create(saved).start().postCreate(saved).resume().visible().get();
        shadowOf(Looper.getMainLooper()).idle();

        // isShown is true only when the view and all its parents are visible and attached, so the
        // rebuilt page really has its list on screen.
        assertTrue(again.findViewById(R.id.listview).isShown());
    }

    /** Lists check the network through getSystemService(""): answer it with the connectivity service. */
    private static <T extends Activity> ActivityController<T> withNetwork(ActivityController<T> controller) {
        ShadowContextImpl context = Shadow.extract(controller.get().getBaseContext());
        // Has to be called before setup(), which runs onCreate and the first list load; the same
        // controller is returned so the call can be chained.
        context.setSystemService("", controller.get().getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE));
        return controller;
    }

    private static void layOut(Activity activity) {
        // ListView makes child rows only after a measure and layout pass, so the window is sized
        // to 480 by 800 and laid out, and the looper runs before and after.
        shadowOf(Looper.getMainLooper()).idle();
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void blankSlotsOfARefreshedPraiseRowShowAndOpenNothing() {
        // the detail's likes open the praise list with the dynamic's id
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DynamicPraiseActivity.class).putExtra("", 4L);
        DynamicPraiseActivity activity = withNetwork(Robolectric.buildActivity(DynamicPraiseActivity.class, intent))
                .setup().get();
        PraiseListFragment praise = (PraiseListFragment) activity.getSupportFragmentManager().getFragments().get(0);
        // twelve members like it (two full rows); a refresh answers seven, so the second row holds one
        praise.onResponse(new JsonResponse(likers(12)), 1);
        // The window is laid out after each answer, so the rows built for twelve likers are
        // already there when the answer with seven rebinds them.
        layOut(activity);
        praise.onResponse(new JsonResponse(likers(7)), 1);
        layOut(activity);

        ListView list = (ListView) activity.findViewById(R.id.dynamic_praise_list_lv);
        // Index of the second data row among the visible children: skip the headers, add 1, then
        // subtract the first visible position.
        View row = list.getChildAt(list.getHeaderViewsCount() + 1 - list.getFirstVisiblePosition());
        View blank = row.findViewById(R.id.dynamic_praise_second_rl);
        assertFalse(row.findViewById(R.id.dynamic_praise_vip_second_Img).isShown());
        int[] at = new int[2];
        blank.getLocationInWindow(at);
        long now = SystemClock.uptimeMillis();
        // A down and then an up at the middle of the blank slot, both sent through the decor view,
        // the way a real tap goes through the window's touch handling.
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            activity.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(now, now, action,
                    at[0] + blank.getWidth() / 2, at[1] + blank.getHeight() / 2, 0));
        }
        shadowOf(Looper.getMainLooper()).idle();
        // Null means no activity was started by the tap.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    private static String likers(int count) {
        StringBuilder users = new StringBuilder();
        for (int i = 0; i < count; i++) {
            // Builds one object per liker, with values from 8 on; likers(3) gives
            // "{'':[{'':8},{'':9},{'':10}]}".
            users.append(i == 0 ? "" : ",").append("{'':").append(8 + i).append('}');
        }
        return "{'':[" + users + "]}";
    }

    @Test
    public void deletingOneOfMyDynamicsTakesItOffMyList() {
        DynamicMyselfActivity activity = withNetwork(Robolectric.buildActivity(DynamicMyselfActivity.class)).setup().get();
        DynamicListFragment mine = (DynamicListFragment) activity.getSupportFragmentManager().getFragments().get(0);
        // Request code 1 with two dynamics, holding 5 and 6, fills the list before the delete is
        // tried.
        mine.onResponse(new JsonResponse("{'':[{'':5},{'':6}]}"), 1);
        ListView list = (ListView) activity.findViewById(R.id.dynamic_lv);
        ListAdapter rows = mine.getAdapter();

        // The more button of the first row, the dynamic holding 5, starts the delete from the row
        // itself.
        rows.getView(0, null, list).findViewById(R.id.dynamic_item_more_ly).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // the delete request fails (empty charset): hand the screen the server's success, as sent (114)
        mine.onResponse(new JsonResponse("{'':0}"), 114);

        // One row left, and it shows 6, so the row for 5 was the one removed.
        assertEquals(1, rows.getCount());
        assertEquals("6", contentOf(rows.getView(0, null, list)));
    }

    @Test
    public void myDynamicsRestoredByTheSystemOpenAgain() {
        ActivityController<DynamicMyselfActivity> first = withNetwork(Robolectric.buildActivity(DynamicMyselfActivity.class))
                .setup();
        // its state as saved for process death (a pause stops at the hidden input method service)
        Bundle saved = new Bundle();
        first.saveInstanceState(saved);

        // the system recreates the screen from its saved state, its list through the empty constructor
        DynamicMyselfActivity again = withNetwork(Robolectric.buildActivity(DynamicMyselfActivity.class))
                .create(saved).start().postCreate(saved).resume().visible().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(again.findViewById(R.id.dynamic_lv).isShown());
    }

    @Test
    public void recordingCutByTheScreenGoingAwayLeavesTheButtonReadyToRecordAgain() {
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
        // Gives camera 0 a back-facing entry and a low-quality profile, so the record screen finds
        // a camera and a profile under Robolectric.
        ShadowCamcorderProfile.addProfile(0, CamcorderProfile.QUALITY_LOW,
                ShadowCamcorderProfile.createProfile(20, CamcorderProfile.QUALITY_LOW, 2, 2, 192000, 15, 176, 144, 3, 12200, 8000, 1));
        RecordVideoActivity record = Robolectric.buildActivity(RecordVideoActivity.class).setup().get();
        SurfaceView preview = (SurfaceView) record.findViewById(R.id.record_video_preview);
        SurfaceHolder holder = preview.getHolder();
        Button button = (Button) record.findViewById(R.id.record_video_record_btn);
        TextView time = (TextView) record.findViewById(R.id.record_video_time_tx);
        // The surface callbacks are called directly on the activity; the click then starts
        // recording, and the button text turns to the stop label.
        record.surfaceCreated(holder);
        button.performClick();
        assertEquals(record.getString(R.string.record_video_stop), button.getText().toString());

        record.surfaceDestroyed(holder);
        time.setText("");
        // The text is cleared first and then two seconds of looper time are run, so any timer tick
        // still going would write into the field and fail the last assertion.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        assertEquals(record.getString(R.string.record_video_start), button.getText().toString());
        assertEquals("", time.getText().toString());
    }

    @Test
    public void savedVideoChosenOnTheRecordScreenIsHandedBackAsARecordingIs() {
        // the intent PublishDynamicActivity.startRecordVideo builds
        RecordVideoActivity record = Robolectric.buildActivity(RecordVideoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), RecordVideoActivity.class)).setup().get();

        record.findViewById(R.id.record_video_choice_btn).performClick();
        ShadowActivity.IntentForResult choice = shadowOf(record).getNextStartedActivityForResult();
        assertEquals(ChoiceVideoActivity.class.getName(), choice.intent.getComponent().getClassName());

        // a chosen video comes back as ChoiceVideoActivity returns it: its path under the hidden key
        String path = "/sdcard/DCIM/v.mp4";
        // A duration of 5000 ms is registered for exactly this path, so reading the chosen file's
        // metadata finds a value.
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, "5000");
        // The result is sent to the same intent that was started for the chooser, which is how it
        // reaches the record screen's result handler.
        shadowOf(record).receiveResult(choice.intent, Activity.RESULT_OK, new Intent().putExtra("", path));

        assertTrue(record.isFinishing());
        // The record screen finishes with RESULT_OK, the same way a finished recording is handed
        // back to the caller.
        assertEquals(Activity.RESULT_OK, shadowOf(record).getResultCode());
        // duration, cover and path share the hidden key: the path, put last, is what the publish screen reads
        assertEquals(path, shadowOf(record).getResultIntent().getStringExtra(""));
    }
}
