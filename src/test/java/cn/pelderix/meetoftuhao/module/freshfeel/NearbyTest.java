/*
 * Drives the nearby tab, a search result list and the actions on their rows under Robolectric.
 * Each screen gets a canned JSON answer through its onResponse callback rather than over the
 * network. setUp points the app's request base at a local HTTP server on a free port. That server
 * answers every request with 500 and counts the hits, so a test can see that a refresh sent a
 * request without needing a real answer. openNearby builds NearbyActivity step by step and returns
 * its NearbyFragment; list and row then lay the RecyclerView out so a given row is bound. tearDown
 * resets the shared static config, the chat session and the current user, since these statics
 * outlive each test.
 */
package cn.pelderix.meetoftuhao.module.freshfeel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringCrypt;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.config.Config;
import cn.pelderix.meetoftuhao.module.find.activity.SearchActivity;
import cn.pelderix.meetoftuhao.module.find.nearby.NearbyUserList;
import cn.pelderix.meetoftuhao.module.freshfeel.activity.NearbyActivity;
import cn.pelderix.meetoftuhao.module.freshfeel.fragment.NearbyFragment;
import cn.pelderix.meetoftuhao.module.freshfeel.view.ISwipeRefreshLayout;
import cn.pelderix.meetoftuhao.module.user.activity.OthersHomeActivity;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.utils.ShadowHiddenColor;
import cn.pelderix.meetoftuhao.view.TextureVideoView;

import com.sun.net.httpserver.HttpServer;

import frame.cache.PrefsHelper;
import frame.d.request.JsonResponse;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * The nearby tab (job 51). Hidden strings are empty: JSON keys, extras and preference keys are all "", and the
 * host answers the two hidden names the screen needs (its refresh colour and its network service).
 */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(shadows = ShadowHiddenColor.class)
public class NearbyTest {

    /**
     * Local stub server, created in setUp and stopped in tearDown, so each test binds its own
     * port.
     */
    private HttpServer server;
    /**
     * Incremented on the server's own thread, hence the atomic type; tests read it before and
     * after an action to see whether a request arrived.
     */
    private final AtomicInteger hits = new AtomicInteger();

    @Before
    public void setUp() throws Exception {
        // Screens read MyApplication.currentUser; user 7 of type 1 is the default, and one test
        // clears the type.
        User me = new User();
        me.setUserId(7L);
        me.setUserType(1);
        MyApplication.currentUser = me;
        // Opens a chat session as user 7 so a greeting sent from a row is stored and can be read
        // back; tearDown logs it out.
        RongIMClient.connect("7", null);
        // Port 0 lets the system pick a free port, and a backlog of 0 asks for the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            hits.incrementAndGet();
            // A length of -1 sends no body, so callers only ever see a failed request; only the
            // hit count matters here.
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        });
        server.start();
        // The port is read back from the bound address, because it is only known after binding.
        Config.basePrefix = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        // The shared Config is replaced after the prefix changes; tearDown does the same after
        // resetting the prefix.
        Config.instance = new Config();
    }

    @After
    public void tearDown() {
        server.stop(0);
        // resolveBase gives the default request base back, so later tests do not aim at this
        // stopped server.
        Config.basePrefix = Config.resolveBase();
        Config.instance = new Config();
        RongIMClient.getInstance().logout();
        MyApplication.currentUser = null;
    }

    /**
     * Advances the main looper's clock by 100 ms and runs whatever falls due, including short
     * delayed posts that a plain idle would leave queued.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /**
     * NearbyActivity as the tab opens it (the hidden extra lets it skip the profile prompt), its pages laid out.
     * Hidden preference keys are all "": the time that analytics keeps there is cleared, as the real, distinct keys
     * would keep it apart from the flags and the password that the tab reads (README, "Where jobs stop").
     */
    private NearbyFragment openNearby() {
        Intent intent = new Intent().putExtra(StringCrypt.decrypt(""), true);
        ActivityController<NearbyActivity> controller = Robolectric.buildActivity(NearbyActivity.class, intent);
        // The shadow of the base context lets a service be registered under any name before create
        // runs.
        ShadowContextImpl context = Shadow.extract(controller.get().getBaseContext());
        // Serves the real ConnectivityManager under the hidden name, so a lookup by that name
        // finds the connectivity service.
        context.setSystemService(StringCrypt.decrypt(""),
                controller.get().getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE));
        // create runs on its own so that the preference removal below happens after create and
        // before start and resume.
        controller.create();
        PrefsHelper.remove2(StringCrypt.decrypt(""));
        NearbyActivity activity = controller.start().postCreate(null).resume().visible().get();
        idle();
        View root = activity.getWindow().getDecorView();
        // An exact 480x800 measure and layout give the pages a size; the idle after it runs work
        // that layout posted.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        idle();
        // Returns the first NearbyFragment among the activity's fragments; if there is none, the
        // test fails.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof NearbyFragment) {
                return (NearbyFragment) fragment;
            }
        }
        throw new AssertionError("no nearby page");
    }

    private static RecyclerView list(NearbyFragment fragment) {
        return (RecyclerView) fragment.getView().findViewById(R.id.nearby_rv);
    }

    /**
     * Re-lays the list 4000 px tall so rows up to the wanted position are bound, because
     * findViewHolderForAdapterPosition returns null for an unbound position and this line would
     * then throw.
     */
    private static View row(NearbyFragment fragment, int position) {
        RecyclerView list = list(fragment);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void nearbyShowsTheUsersOfAPageAndARefreshAsksForTheFirstPageAgain() throws Exception {
        NearbyFragment fragment = openNearby();
        // Request code 101 with two entries whose values are 3 and 4; since every hidden key reads
        // the one value, the second row's nickname is expected to read 4.
        fragment.onResponse(new JsonResponse("{'':[{'':3},{'':4}]}"), 101);
        idle();

        assertEquals(2, list(fragment).getAdapter().getItemCount());
        assertEquals("4", ((TextView) row(fragment, 1).findViewById(R.id.yh_nearby_item_user_nickname)).getText().toString());

        ISwipeRefreshLayout refresh = (ISwipeRefreshLayout) fragment.getView().findViewById(R.id.nearby_srl);
        int before = hits.get();
        // onRefresh sends its request off the main thread, so the loop polls up to 100 times at 20
        // ms (about 2 s) until the hit count moves.
        fragment.onRefresh();
        for (int i = 0; i < 100 && hits.get() == before; i++) {
            Thread.sleep(20);
        }
        assertTrue(refresh.isRefreshing());
        assertTrue(hits.get() > before);
    }

    @Test
    public void aUserWhoseTypeIsNotKnownYetStillGetsTheList() throws Exception {
        // A null type in place of 1; the refresh must still reach the server.
        MyApplication.currentUser.setUserType(null);
        NearbyFragment fragment = openNearby();
        int before = hits.get();
        fragment.onRefresh();
        for (int i = 0; i < 100 && hits.get() == before; i++) {
            Thread.sleep(20);
        }
        assertTrue(hits.get() > before);
    }

    @Test
    public void greetingAUserSendsTheGreetingToThem() throws Exception {
        NearbyFragment fragment = openNearby();
        // The single entry's value is 0, so the greeted user's id is 0 and the message is looked
        // up in conversation "0" below.
        fragment.onResponse(new JsonResponse("{'':[{'':0}]}"), 101);
        idle();

        row(fragment, 0).findViewById(R.id.yh_nearby_item_say_hello_tv).performClick();
        idle();
        // the server's greeting; analytics then reads its time under the hidden key that the greeting's row
        // position has just taken, and stops there, as does the row's update (README, "Where jobs stop")
        assertThrows(ClassCastException.class, () -> fragment.onResponse(new JsonResponse("{'':'hello'}"), 118));

        // Even though handling the 118 answer throws afterwards, the greeting "hello" from that
        // answer must already be stored in the private conversation with user 0.
        List<Message> sent = RongIMClient.getInstance().getMessages(Conversation.ConversationType.PRIVATE, "0");
        assertEquals(1, sent.size());
        assertEquals("hello", ((TextMessage) sent.get(0).getContent()).getContent());
    }

    @Test
    public void aUsersRowOpensTheirHome() throws Exception {
        NearbyFragment fragment = openNearby();
        fragment.onResponse(new JsonResponse("{'':[{'':5}]}"), 101);
        idle();

        row(fragment, 0).findViewById(R.id.yh_nearby_item_user_info_rl).performClick();
        idle();

        Intent home = shadowOf(fragment.getActivity()).getNextStartedActivity();
        // Other activities may start before the home screen, so started intents are drained until
        // OthersHomeActivity's; if none matches, home ends null and the assert line throws.
        while (home != null && !OthersHomeActivity.class.getName().equals(home.getComponent().getClassName())) {
            home = shadowOf(fragment.getActivity()).getNextStartedActivity();
        }
        assertEquals(OthersHomeActivity.class.getName(), home.getComponent().getClassName());
        // The row's user id 5 is kept in preferences under the hidden key.
        assertEquals(5L, PrefsHelper.getLong2(StringCrypt.decrypt("")));
    }

    @Test
    public void aUsersVideoMarkPlaysTheirVideo() {
        NearbyFragment fragment = openNearby();
        fragment.onResponse(new JsonResponse("{'':[{'':5}]}"), 101);
        idle();
        // the user's video url (every hidden key reads the one value) as the device can play it
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(fragment.getActivity(), Uri.parse("5")),
                new ShadowMediaPlayer.MediaInfo(3000, 0));

        row(fragment, 0).findViewById(R.id.yh_nearby_item_tag).performClick();
        idle();
        // The row is fetched again after the click so the assertions read the rebound view after
        // playback started.
        View row = row(fragment, 0);
        idle();

        assertTrue(((TextureVideoView) row.findViewById(R.id.yh_nearby_item_user_video)).isPlaying());
        // The video mark is hidden once playback runs.
        assertEquals(View.GONE, row.findViewById(R.id.yh_nearby_item_tag).getVisibility());
    }

    @Test
    public void searchListsTheUsersFoundAndARowOpensTheirHome() {
        // setup runs the whole lifecycle, so the service is registered after it, before the search
        // click that needs the network.
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, new Intent()).setup().get();
        ShadowContextImpl context = Shadow.extract(search.getBaseContext());
        context.setSystemService(StringCrypt.decrypt(""),
                search.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE));
        ((EditText) search.findViewById(R.id.find_search_searchpage_et)).setText("Lily");
        search.findViewById(R.id.find_search_searchpage_confirm_ly).performClick();
        idle();
        // The click puts the result list into find_search_listview_rl; request code 1 then carries
        // users 8 and 9.
        NearbyUserList results = (NearbyUserList) search.getSupportFragmentManager().findFragmentById(R.id.find_search_listview_rl);
        results.onResponse(new JsonResponse("{'':[{'':8},{'':9}]}"), 1);
        idle();

        assertEquals(2, results.getAdapter().getCount());
        // A null convertView makes the adapter build a fresh row for position 1.
        View row = results.getAdapter().getView(1, null, results.listView);
        assertEquals("9", ((TextView) row.findViewById(R.id.nearby_listitem_name_text)).getText().toString());
        row.findViewById(R.id.nearby_list_item_ll).performClick();
        assertEquals(OthersHomeActivity.class.getName(), shadowOf(search).getNextStartedActivity().getComponent().getClassName());
        // Opening the row stores user 9's id under the same hidden key that the nearby row uses.
        assertEquals(9L, PrefsHelper.getLong2(StringCrypt.decrypt("")));
    }
}
