package cn.pelderix.meetoftuhao.module.date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringCrypt;
import cn.pelderix.meetoftuhao.bean.CreateDate;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.bean.UserDataConfig;
import cn.pelderix.meetoftuhao.config.Config;
import cn.pelderix.meetoftuhao.module.date.activity.ChargeCreateDateActivity;
import cn.pelderix.meetoftuhao.module.date.activity.CreateDateActivity;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import com.sun.net.httpserver.HttpServer;

import frame.cache.PrefsHelper;
import frame.d.request.JsonResponse;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.Collections;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Creating a date: its form, its dialogs and the create request. Hidden keys and texts are "". */
@RunWith(RobolectricTestRunner.class)
public class CreateDateTest {
    private HttpServer server;
    private final AtomicInteger hits = new AtomicInteger();
    private final Set<String> paths = ConcurrentHashMap.newKeySet();

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            hits.incrementAndGet();
            paths.add(exchange.getRequestURI().getPath());
            byte[] body = "{\"\":0}".getBytes("UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            OutputStream out = exchange.getResponseBody();
            out.write(body);
            out.close();
        });
        server.start();
        Config.instance = new Config();
        Config.instance.segment60 = "http://127.0.0.1:" + server.getAddress().getPort() + "/date/create";

        // a logged-in user who has bound an invitation code (no parser fills it: the test gives it as the server would)
        User user = new User();
        user.setUserId(7L);
        setField(user, "invitationCode", "INV7");
        MyApplication.currentUser = user;
        MyApplication.account = new UserDataConfig();
    }

    @After
    public void tearDown() {
        server.stop(0);
        MyApplication.currentUser = null;
        MyApplication.account = null;
        Config.instance = new Config();
    }

    private static void setField(Object target, String name, Object value) throws Exception {
        Field field = target.getClass().getDeclaredField(name);
        field.setAccessible(true);
        field.set(target, value);
    }

    /**
     * Opens the form as DateThemeDetailActivity does: it leaves the theme's place and type in the preferences
     * (under one hidden key, so the last of them, the type "1", is what the form reads) and starts it plainly.
     */
    private static CreateDateActivity open() {
        PrefsHelper.putString(StringCrypt.decrypt(""), "1");
        ActivityController<CreateDateActivity> controller = Robolectric.buildActivity(CreateDateActivity.class);
        // the dialogs ask for the layout inflater by a hidden name: the device answers that name with it
        ShadowContextImpl context = Shadow.extract(controller.get().getBaseContext());
        context.setSystemService(StringCrypt.decrypt(""), LayoutInflater.from(controller.get()));
        CreateDateActivity activity = controller.setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Clicks row {@code position} of a date or time dialog's list. */
    private static void pickRow(int listId, int position) {
        ListView list = (ListView) ShadowDialog.getLatestDialog().findViewById(listId);
        View row = list.getAdapter().getView(position, null, list);
        row.findViewById(R.id.createdate_item_time_ly).performClick();
    }

    private static void pickPlace(CreateDateActivity activity, String place) {
        activity.findViewById(R.id.createdate_address_tv).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.createdate_address_et)).setText(place);
        dialog.findViewById(R.id.createdate_address_issue_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void emptyFieldShowsItsMessageAndSendsNothing() throws Exception {
        CreateDateActivity activity = open();
        // the theme's place fills the address; the type's name is a hidden string, so the type stays empty
        assertEquals("1", ((TextView) activity.findViewById(R.id.createdate_address_tv)).getText().toString());
        assertEquals("", ((TextView) activity.findViewById(R.id.createdate_datetype_tv)).getText().toString());
        ((EditText) activity.findViewById(R.id.createdate_theme_et)).setText("Dinner by the river");

        activity.findViewById(R.id.createdate_issue_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(200);

        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals(0, hits.get());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void fullFormSendsOneRequestWithTheChosenTypeDateTimeAndPlace() throws Exception {
        CreateDateActivity activity = open();
        View timeButton = activity.findViewById(R.id.createdate_time_btn);

        // the date dialog hands back its row: "within a week" (row 0) hides the time, a day shows it
        activity.findViewById(R.id.createdate_date_btn).performClick();
        pickRow(R.id.date_createdate_date_listview, 0);
        assertEquals(View.GONE, timeButton.getVisibility());
        activity.findViewById(R.id.createdate_date_btn).performClick();
        pickRow(R.id.date_createdate_date_listview, 3);
        assertEquals(View.VISIBLE, timeButton.getVisibility());
        // the time dialog hands back its row: row 3, the last time of day (code 5)
        timeButton.performClick();
        pickRow(R.id.date_createdate_time_item_listview, 3);

        pickPlace(activity, "People's Park");
        assertEquals("People's Park", ((TextView) activity.findViewById(R.id.createdate_address_tv)).getText().toString());
        ((EditText) activity.findViewById(R.id.createdate_theme_et)).setText("Dinner by the river");

        // the type cannot pass the form's own check (its name is hidden): the check answer (code 0) is what
        // fills the date from the form and sends it
        activity.onResponse(new JsonResponse("{\"\":0}"), 111);
        for (int i = 0; i < 500 && (hits.get() < 3 || ShadowToast.shownToastCount() == 0); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
        }

        // one create request, to the create address; failing, its task tries it twice more (retry(2))
        assertEquals(3, hits.get());
        assertEquals(Collections.singleton("/date/create"), paths);
        Field field = CreateDateActivity.class.getDeclaredField("createDate");
        field.setAccessible(true);
        CreateDate sent = (CreateDate) field.get(activity);
        assertEquals(1, sent.dateType);
        assertEquals(5, sent.duration);
        assertEquals("People's Park", sent.address);
        assertEquals("Dinner by the river", sent.title);
        // the body's hidden charset ("") breaks it on the way: the form reports the error and stays open
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void formOpenedWithNoTypeAndNoSavedPlaceShowsItsEmptyType() {
        // started plainly (ReplyListActivity, VipActivity) with no theme's place saved
        ActivityController<CreateDateActivity> controller = Robolectric.buildActivity(CreateDateActivity.class);
        ShadowContextImpl context = Shadow.extract(controller.get().getBaseContext());
        context.setSystemService(StringCrypt.decrypt(""), LayoutInflater.from(controller.get()));
        CreateDateActivity activity = controller.setup().get();

        assertFalse(activity.isFinishing());
        assertEquals("", ((TextView) activity.findViewById(R.id.createdate_datetype_tv)).getText().toString());
    }

    @Test
    public void recommendedPlaceTappedTwiceThenATypedPlaceIsTheTypedPlace() {
        CreateDateActivity activity = open();
        // one recommended place (every hidden key answers 9: its name and address are "9")
        activity.onResponse(new JsonResponse("{'':[{'':9}]}"), 51);
        activity.findViewById(R.id.createdate_address_tv).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView places = (ListView) dialog.findViewById(R.id.createdate_address_lv);
        View row = places.getAdapter().getView(0, null, places);
        row.findViewById(R.id.createdate_address_item_rl).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        row.findViewById(R.id.createdate_address_item_rl).performClick(); // picked again: no longer picked
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) dialog.findViewById(R.id.createdate_address_et)).setText("People's Park");
        dialog.findViewById(R.id.createdate_address_issue_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("People's Park", ((TextView) activity.findViewById(R.id.createdate_address_tv)).getText().toString());
    }

    @Test
    public void chargePageOfAUserWithAFractionalBalanceShowsWhatTheyPay() {
        MyApplication.currentUser.setCoins(0);
        MyApplication.currentUser.setBalance(12.5);
        ChargeCreateDateActivity charge = Robolectric.buildActivity(ChargeCreateDateActivity.class).setup().get();

        assertEquals("0", ((TextView) charge.findViewById(R.id.yh_date_charge_createdate_actualpay_num_tx)).getText().toString());
        assertEquals(View.GONE, charge.findViewById(R.id.yh_date_charge_createdate_balance_low_tx).getVisibility());
    }
}
