package cn.pelderix.meetoftuhao.module.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringCrypt;
import cn.pelderix.meetoftuhao.bean.Dynamic;
import cn.pelderix.meetoftuhao.bean.Pic;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.config.Config;
import cn.pelderix.meetoftuhao.module.date.activity.CreateDateActivity;
import cn.pelderix.meetoftuhao.module.dynamic.activity.PublishDynamicActivity;
import cn.pelderix.meetoftuhao.module.freshfeel.activity.NearbyActivity;
import cn.pelderix.meetoftuhao.module.user.activity.BindInvitationCodeActivity;
import cn.pelderix.meetoftuhao.module.user.activity.FindPassActivity;
import cn.pelderix.meetoftuhao.module.user.activity.GiftActivity;
import cn.pelderix.meetoftuhao.module.user.activity.LoginActivity;
import cn.pelderix.meetoftuhao.module.user.activity.MineActivity;
import cn.pelderix.meetoftuhao.module.user.activity.MyFollowsActivity;
import cn.pelderix.meetoftuhao.module.user.activity.OthersHomeActivity;
import cn.pelderix.meetoftuhao.module.user.activity.PackageActivity;
import cn.pelderix.meetoftuhao.module.user.activity.PersonalDetailsEditorActivity;
import cn.pelderix.meetoftuhao.module.user.activity.PhotoDetailActivity;
import cn.pelderix.meetoftuhao.module.user.activity.RegistActivity;
import cn.pelderix.meetoftuhao.module.user.activity.ResetPassActivity;
import cn.pelderix.meetoftuhao.module.user.activity.VideoAndPhotoActivity;
import cn.pelderix.meetoftuhao.module.user.activity.WantGoActivity;
import cn.pelderix.meetoftuhao.module.user.lists.GoodsUserFragment;
import cn.pelderix.meetoftuhao.module.user.view.BirthdayDialog;
import cn.pelderix.meetoftuhao.module.user.view.HeightWeightDialog;
import cn.pelderix.meetoftuhao.module.user.view.HometownDialog;
import cn.pelderix.meetoftuhao.module.user.view.MaritalStatusDialog;
import cn.pelderix.meetoftuhao.module.user.view.PhotoChoiceDialog;
import cn.pelderix.meetoftuhao.module.user.view.WomanTemperamentDialog;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.utils.RongMessageHelper;
import cn.pelderix.meetoftuhao.utils.TestMyApplication;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sun.net.httpserver.HttpServer;

import frame.cache.ObjectCache;
import frame.cache.PrefsHelper;
import frame.d.request.JsonResponse;

import io.rong.imlib.RongIMClient;

import java.io.InputStream;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The user module's screens started as their callers start them, with Config pointed at a 127.0.0.1 server that
 * counts what reaches it. Every try of a request fails on the client at the hidden multipart charset, so the frame
 * sends each request {@value #TRIES} times and then reports a network error; answers are handed to the screen as a
 * JsonResponse. Hidden strings are "": JSON keys are "", and a platform service the code asks for by its hidden name
 * is registered under "" on the screen's context.
 */
@RunWith(RobolectricTestRunner.class)
public class UserModuleTest {
    private HttpServer server;
    private final AtomicInteger requests = new AtomicInteger();
    /** one request and the frame's two retries */
    private static final int TRIES = 3;
    private String savedBase;

    @Before
    public void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            requests.incrementAndGet();
            // a try that failed while writing its body never ends it: read on this exchange's own thread
            InputStream in = exchange.getRequestBody();
            while (in.read() != -1) {
            }
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.setExecutor(Executors.newCachedThreadPool(runnable -> {
            Thread thread = new Thread(runnable);
            thread.setDaemon(true);
            return thread;
        }));
        server.start();
        savedBase = Config.basePrefix;
        Config.basePrefix = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        Config.instance = new Config();
    }

    @After
    public void stopServer() {
        server.stop(0);
        Config.basePrefix = savedBase;
        Config.instance = new Config();
        MyApplication.currentUser = null;
    }

    /** Waits for the tries of the requests sent so far to reach the server, without handing back their failures. */
    private void waitForRequests(int count) throws InterruptedException {
        for (int i = 0; i < 300 && requests.get() < count; i++) {
            Thread.sleep(10);
        }
        Thread.sleep(200);
    }

    /** Lets requests that might have been sent reach the server. */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
    }

    private static void registerHiddenService(Activity activity, Object service) {
        ShadowContextImpl context = Shadow.extract(activity.getBaseContext());
        context.setSystemService("", service);
    }

    private static <T extends Activity> T start(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    private static Intent intentFor(Class<?> cls) {
        return new Intent(RuntimeEnvironment.getApplication(), cls);
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static String nextScreen(Activity activity) {
        Intent next = shadowOf(activity).peekNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void loginWithAnEmptyFieldShowsItsMessageAndSendsNothing() throws Exception {
        LoginActivity login = start(LoginActivity.class, intentFor(LoginActivity.class));
        settle();
        int sent = requests.get();
        int toasts = ShadowToast.shownToastCount();

        login.findViewById(R.id.login_login_btn).performClick();
        type(login, R.id.login_loginName_et, "13800000000");
        login.findViewById(R.id.login_login_btn).performClick();
        settle();

        assertEquals(toasts + 2, ShadowToast.shownToastCount());
        assertEquals(sent, requests.get());
        assertEquals(null, nextScreen(login));
    }

    @Test
    public void loginWithBothFieldsSendsOneRequestAndMineShowsTheUserOfTheAnswer() throws Exception {
        LoginActivity login = start(LoginActivity.class, intentFor(LoginActivity.class));
        settle();
        int sent = requests.get();
        registerHiddenService(login, login.getSystemService(Context.CONNECTIVITY_SERVICE));
        TestMyApplication.leaveOutAlarmReceiver();

        type(login, R.id.login_loginName_et, "13800000000");
        type(login, R.id.login_password_et, "secret");
        login.findViewById(R.id.login_login_btn).performClick();
        waitForRequests(sent + TRIES);
        assertEquals(sent + TRIES, requests.get());

        settle();
        // the status and the user object both sit under the hidden key: optInt("") of an object reads 0. The job
        // stops before opening Nearby: the avatar just saved under the hidden preference key "" is read back there
        // as the first-login flag (README, "Where jobs stop")
        assertThrows(ClassCastException.class, () -> login.onResponse(new JsonResponse("{\"\":{\"\":5}}"), 22));
        assertNotNull(MyApplication.currentUser);

        // the "mine" tab shows the user's nickname ("5": every key reads the one value) and avatar (the answer's
        // own hidden value); the real, distinct keys keep the saved avatar apart from the flag it reads
        PrefsHelper.remove2(StringCrypt.decrypt(""));
        MineActivity mine = start(MineActivity.class, intentFor(MineActivity.class));
        assertEquals("5", textOf(mine, R.id.user_mine_head_nickname));
        assertEquals("0", textOf(mine, R.id.user_mine_head_fans));
        assertEquals("0", textOf(mine, R.id.user_mine_head_attention));
        assertTrue(((SimpleDraweeView) mine.findViewById(R.id.user_mine_head_img)).getController().toString()
                .contains("uri={\"\":5}"));
    }

    @Test
    public void othersHomeShowsTheNicknameAndTheFansAndFollowsOfItsAnswer() throws Exception {
        User me = new User();
        me.setUserId(7L);
        MyApplication.currentUser = me;
        PrefsHelper.putLong(StringCrypt.decrypt(""), 5L); // as a nearby row opens the home of user 5
        OthersHomeActivity home = start(OthersHomeActivity.class, intentFor(OthersHomeActivity.class));
        settle();

        // the home of user 5 (every key reads 5); the job stops after parsing it, where the user is cached in the
        // database of hidden name "" (job 4)
        assertThrows(StringIndexOutOfBoundsException.class,
                () -> home.onResponse(new JsonResponse("{\"\":{\"\":5}}"), 111));
        // following them: one more fan, and the home shown again (its tabs read the saved password under the hidden
        // key "", where the real, distinct keys keep it apart from the user id)
        home.findViewById(R.id.user_others_home_attend_img).performClick();
        PrefsHelper.remove2(StringCrypt.decrypt(""));
        home.onResponse(new JsonResponse("{\"\":0}"), 113);
        assertEquals("5", textOf(home, R.id.user_others_home_nickname_tx1));
        assertEquals("6", textOf(home, R.id.user_others_home_fans_no_tx));
        assertEquals("5", textOf(home, R.id.user_others_home_follows_no_tx));
    }

    @Test
    public void othersHomeSendMessageBeforeItsAnswerShowsAMessageAndOpensNothing() throws Exception {
        User me = new User();
        me.setUserId(7L);
        MyApplication.currentUser = me;
        PrefsHelper.putLong(StringCrypt.decrypt(""), 5L);
        OthersHomeActivity home = start(OthersHomeActivity.class, intentFor(OthersHomeActivity.class));
        int toasts = ShadowToast.shownToastCount();

        // the home's answer has not come yet
        home.findViewById(R.id.user_others_home_chat_send_message_ly).performClick();
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        assertEquals(null, nextScreen(home));
    }

    @Test
    public void aDateMessageSentToAUserWithNoChatSettingsSavesThem() throws Exception {
        User me = new User();
        me.setUserId(7L);
        MyApplication.currentUser = me;
        RongIMClient.connect("7", null);
        PrefsHelper.putLong(StringCrypt.decrypt(""), 5L);
        OthersHomeActivity home = start(OthersHomeActivity.class, intentFor(OthersHomeActivity.class));
        settle();
        // the home of user 5, as in the test above (the job stops at the user cache after parsing it)
        assertThrows(StringIndexOutOfBoundsException.class,
                () -> home.onResponse(new JsonResponse("{\"\":{\"\":5}}"), 111));
        // nothing saved for user 5 yet
        ObjectCache.remove(StringCrypt.decrypt("") + 7L + "5");

        // the date is paid: the date message is sent and its chat settings are saved
        home.onResponse(new JsonResponse("{\"\":0}"), 119);
        for (int i = 0; i < 100 && RongMessageHelper.loadSettings("5") == null; i++) {
            Thread.sleep(10);
        }
        assertNotNull(RongMessageHelper.loadSettings("5"));
    }

    @Test
    public void aUserWhoBoundAnInvitationCodeCreatesDatesAndDynamics() throws Exception {
        User me = new User();
        me.setUserId(7L);
        MyApplication.currentUser = me;
        CreateDateActivity create = start(CreateDateActivity.class, intentFor(CreateDateActivity.class));
        Intent bindIntent = shadowOf(create).getNextStartedActivity();
        assertEquals(BindInvitationCodeActivity.class.getName(), bindIntent.getComponent().getClassName());

        BindInvitationCodeActivity bind = start(BindInvitationCodeActivity.class, bindIntent);
        type(bind, R.id.bind_invitation_code_edt, "AB12");
        bind.findViewById(R.id.bind_invitation_code_btn).performClick();
        bind.onResponse(new JsonResponse("{\"\":0}"), 333);
        assertTrue(bind.isFinishing());

        // the form as DateThemeDetailActivity opens it, the theme's place left in the preferences; its dialogs ask
        // for the layout inflater by its hidden name
        PrefsHelper.putString(StringCrypt.decrypt(""), "1");
        ActivityController<CreateDateActivity> form = Robolectric.buildActivity(CreateDateActivity.class,
                intentFor(CreateDateActivity.class));
        registerHiddenService(form.get(), LayoutInflater.from(form.get()));
        create = form.setup().get();
        assertEquals(null, nextScreen(create));
        assertFalse(create.isFinishing());
        PrefsHelper.remove2(StringCrypt.decrypt(""));
        PublishDynamicActivity publish = start(PublishDynamicActivity.class, intentFor(PublishDynamicActivity.class));
        assertEquals(null, nextScreen(publish));
        assertFalse(publish.isFinishing());
    }

    @Test
    public void registerChecksTheNameThenSendsOneRequestAndOpensNearby() throws Exception {
        // LoadingActivity starts it with the sex as the hidden extra
        RegistActivity regist = start(RegistActivity.class, intentFor(RegistActivity.class).putExtra("", 1));
        settle();
        int sent = requests.get();
        int toasts = ShadowToast.shownToastCount();

        regist.findViewById(R.id.regist_editor_regist_btn).performClick();
        settle();
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        assertEquals(sent, requests.get());

        registerHiddenService(regist, LayoutInflater.from(regist));
        type(regist, R.id.regist_editor_name_edt, "Ann");
        regist.findViewById(R.id.regist_editor_age_ll).performClick();
        Dialog birthday = ShadowDialog.getLatestDialog();
        assertTrue(birthday instanceof BirthdayDialog);
        birthday.findViewById(R.id.personaldetail_birthdaydialog_true_btn).performClick();
        assertFalse(((TextView) regist.findViewById(R.id.regist_editor_age_tx)).getText().toString().isEmpty());

        regist.findViewById(R.id.regist_editor_regist_btn).performClick();
        waitForRequests(sent + TRIES);
        assertEquals(sent + TRIES, requests.get());

        settle();
        try {
            regist.onResponse(new JsonResponse("{\"\":0}"), 111);
        } catch (ClassCastException hiddenPreferenceKey) {
            // the job stops after opening Nearby: EventTracker reads an int under the hidden preference key "",
            // where the register date was just saved as a String
        }
        assertEquals(NearbyActivity.class.getName(), nextScreen(regist));
    }

    @Test
    public void findPasswordChecksFieldsThenOpensResetWhichStopsAtTheHiddenPattern() throws Exception {
        FindPassActivity find = start(FindPassActivity.class, intentFor(FindPassActivity.class));
        settle();
        int sent = requests.get();
        int toasts = ShadowToast.shownToastCount();

        find.findViewById(R.id.yh_find_pass_next_btn).performClick();
        settle();
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        assertEquals(sent, requests.get());

        type(find, R.id.yh_find_pass_phone_number_edt, "13800000000");
        type(find, R.id.yh_find_pass_verification_code_edt, "1234");
        find.findViewById(R.id.yh_find_pass_next_btn).performClick();
        waitForRequests(sent + TRIES);
        assertEquals(sent + TRIES, requests.get());
        settle();
        find.onResponse(new JsonResponse("{\"\":0}"), 101);
        Intent next = shadowOf(find).getNextStartedActivity();
        assertEquals(ResetPassActivity.class.getName(), next.getComponent().getClassName());

        ResetPassActivity reset = start(ResetPassActivity.class, next);
        settle();
        sent = requests.get();
        toasts = ShadowToast.shownToastCount();
        reset.findViewById(R.id.resetpass_submit_btn).performClick();
        // a new password the hidden mobile pattern ("") does not match is refused too
        type(reset, R.id.find_new_pwd, "secret1");
        type(reset, R.id.find_confirm_new_pwd, "secret1");
        reset.findViewById(R.id.resetpass_submit_btn).performClick();
        settle();
        assertEquals(toasts + 2, ShadowToast.shownToastCount());
        assertEquals(sent, requests.get());
    }

    @Test
    public void profileEditorOpensEachDialogAndShowsThePickedValue() throws Exception {
        User user = new User();
        user.setUserId(7L);
        user.setSex(1);
        MyApplication.currentUser = user;
        PersonalDetailsEditorActivity editor = start(PersonalDetailsEditorActivity.class,
                intentFor(PersonalDetailsEditorActivity.class));
        settle();
        editor.onResponse(new JsonResponse("{\"\":\"2000\"}"), 121); // the server date the birthday dialog starts from
        registerHiddenService(editor, LayoutInflater.from(editor));

        Dialog dialog = openDialog(editor, R.id.personaldetail_editor_heightweight_rl, HeightWeightDialog.class);
        ((EditText) dialog.findViewById(R.id.personaldetail_heightdialog_edt)).setText("170");
        ((EditText) dialog.findViewById(R.id.personaldetail_weightdialog_edt)).setText("60");
        pick(dialog, R.id.personaldetail_heightweightdialog_true_btn);
        assertEquals("170.060.0", textOf(editor, R.id.personaldetail_editor_weight_height_text));

        dialog = openDialog(editor, R.id.personaldetail_editor_birthday_rl, BirthdayDialog.class);
        pick(dialog, R.id.personaldetail_birthdaydialog_true_btn);
        assertFalse(textOf(editor, R.id.personaldetail_editor_birthday_text).isEmpty());
        assertHidden(editor, R.id.personaldetail_editor_birthdayhint_text);

        pick(openDialog(editor, R.id.personaldetail_editor_maritalstatus_rl, MaritalStatusDialog.class),
                R.id.personaldetail_editor_maritalstatusdialog_married_ll);
        assertHidden(editor, R.id.personaldetail_editor_maritalstatushint_text);

        // the sex text is the hidden "" label, which picks the woman's list
        pick(openDialog(editor, R.id.personaldetail_editor_piont_rl, WomanTemperamentDialog.class),
                R.id.personaldetail_editor_womanpiontdialog_temperament2_ll);
        assertHidden(editor, R.id.personaldetail_editor_pionthint_text);

        pick(openDialog(editor, R.id.personaldetail_editor_hometown_rl, HometownDialog.class),
                R.id.personaldetail_hometowndialog_sure_btn);
        assertHidden(editor, R.id.personaldetail_editor_hometownhint_text);

        Dialog photo = openDialog(editor, R.id.personaldetail_editor_head_img_ll, PhotoChoiceDialog.class);
        photo.findViewById(R.id.personaldetail_editor_headdialog_cancel_ll).performClick();
        assertFalse(photo.isShowing());

        // nothing changed the profile state or the nickname: back closes the editor
        editor.findViewById(R.id.personaldetails_back_ly).performClick();
        assertTrue(editor.isFinishing());
    }

    @Test
    public void profileSavedByAUserWithNoNicknameTakesTheNicknameOfTheAnswer() throws Exception {
        User user = new User();
        user.setUserId(7L);
        MyApplication.currentUser = user;
        PersonalDetailsEditorActivity editor = start(PersonalDetailsEditorActivity.class,
                intentFor(PersonalDetailsEditorActivity.class));
        settle();

        // the answer to the saved profile (every key reads 0)
        editor.onResponse(new JsonResponse("{\"\":0}"), 112);
        assertEquals("0", MyApplication.currentUser.getNickname());
        assertTrue(editor.isFinishing());
    }

    private static Dialog openDialog(Activity activity, int rowId, Class<? extends Dialog> type) {
        activity.findViewById(rowId).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(type.isInstance(dialog));
        assertTrue(dialog.isShowing());
        return dialog;
    }

    private static void pick(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        assertFalse(dialog.isShowing());
    }

    private static String textOf(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void assertHidden(Activity activity, int id) {
        assertEquals(View.GONE, activity.findViewById(id).getVisibility());
    }

    @Test
    public void followListShowsTheUsersOfThePageAndUnfollowRemovesOne() throws Exception {
        User me = new User();
        me.setUserId(7L);
        MyApplication.currentUser = me;
        ActivityController<MyFollowsActivity> controller = Robolectric.buildActivity(MyFollowsActivity.class,
                intentFor(MyFollowsActivity.class).putExtra("", false)); // as MineActivity opens "my follows"
        controller.create();
        registerHiddenService(controller.get(), controller.get().getSystemService(Context.CONNECTIVITY_SERVICE));
        MyFollowsActivity follows = controller.start().resume().visible().get();
        settle();

        // a page of two users; each user's fields all read the hidden key, so the value is its id, name and relation
        GoodsUserFragment myFollows = (GoodsUserFragment) follows.getSupportFragmentManager().getFragments().get(0);
        myFollows.onResponse(new JsonResponse("{\"\":[{\"\":\"1\"},{\"\":\"2\"}]}"), 1);
        ListView list = myFollows.listView;
        assertEquals(2, rows(list));
        int first = list.getHeaderViewsCount();
        View row1 = list.getAdapter().getView(first, null, list);
        assertEquals("1", ((TextView) row1.findViewById(R.id.user_follow_item_name_tx)).getText().toString());
        assertEquals("2", ((TextView) list.getAdapter().getView(first + 1, null, list)
                .findViewById(R.id.user_follow_item_name_tx)).getText().toString());

        // relation 1: a user I follow; the unfollow request's URL is a hidden "" of its own, so the answer is handed in
        row1.findViewById(R.id.user_follow_item_action_tx).performClick();
        shadowOf(Looper.getMainLooper()).idle(); // the adapter hands the click to the screen's handler
        follows.onResponse(new JsonResponse("{\"\":0}"), 122);
        assertEquals(1, rows(list));
    }

    @Test
    public void albumCellsShowThePicturesOfTheAnswer() throws Exception {
        User me = new User();
        me.setUserId(7L);
        MyApplication.currentUser = me;
        // MeHomeActivity opens its album plainly
        VideoAndPhotoActivity album = start(VideoAndPhotoActivity.class, intentFor(VideoAndPhotoActivity.class));

        // one picture: every string of the entry reads the hidden key, so its large picture is this URL
        album.onResponse(new JsonResponse("{\"\":[{\"\":\"http://127.0.0.1/p1.jpg\"}]}"), 111);
        ListView list = (ListView) album.findViewById(R.id.user_videoandphoto_photo_gw);
        View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        SimpleDraweeView cell = (SimpleDraweeView) row.findViewById(R.id.user_videoandphoto_photo_item_fl1)
                .findViewById(R.id.user_videoandphoto_photo_item_img);
        assertTrue(String.valueOf(cell.getController()).contains("http://127.0.0.1/p1.jpg"));
    }

    @Test
    public void myAlbumWithNothingCachedShowsAPicturePublishedFromIt() throws Exception {
        User me = new User();
        me.setUserId(7L);
        MyApplication.currentUser = me;
        PrefsHelper.putLong(StringCrypt.decrypt(""), 7L); // my own album
        ObjectCache.remove(StringCrypt.decrypt("") + 7L); // nothing cached; its request fails
        VideoAndPhotoActivity album = start(VideoAndPhotoActivity.class, intentFor(VideoAndPhotoActivity.class));

        album.findViewById(R.id.user_videoandphoto_addphoto_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle(); // the button hands the tap to the screen's handler
        Intent publish = shadowOf(album).getNextStartedActivity();
        assertEquals(PublishDynamicActivity.class.getName(), publish.getComponent().getClassName());
        Dynamic picture = new Dynamic();
        picture.setId(9L);
        picture.setType(1);
        shadowOf(album).receiveResult(publish, Activity.RESULT_OK, new Intent().putExtra("", picture));

        assertEquals(1, rows((ListView) album.findViewById(R.id.user_videoandphoto_photo_gw)));
    }

    @Test
    public void aGiftCategoryPickedInTheTitlePopupOpensItsList() throws Exception {
        User me = new User();
        me.setUserId(7L);
        MyApplication.currentUser = me;
        PrefsHelper.putLong(StringCrypt.decrypt(""), 7L); // as a gift message's link opens my own gifts
        GiftActivity gifts = startWithNetwork(GiftActivity.class);
        Fragment list = gifts.getSupportFragmentManager().getFragments().get(0);

        PopupWindow popup = pickFromTitlePopup(gifts, R.id.personal_gift_main_title_ll, 1);
        assertFalse(popup.isShowing());
        assertNotSame(list, gifts.getSupportFragmentManager().getFragments().get(0));
    }

    @Test
    public void aPackageFilterPickedInTheTitlePopupOpensItsList() throws Exception {
        User me = new User();
        me.setUserId(7L);
        MyApplication.currentUser = me;
        PackageActivity pack = startWithNetwork(PackageActivity.class);
        Fragment list = pack.getSupportFragmentManager().getFragments().get(0);

        PopupWindow popup = pickFromTitlePopup(pack, R.id.package_black_main_title_ll, 1);
        assertFalse(popup.isShowing());
        assertNotSame(list, pack.getSupportFragmentManager().getFragments().get(0));
    }

    /** Starts a screen whose list checks the network through the connectivity service of hidden name "". */
    private static <T extends Activity> T startWithNetwork(Class<T> cls) {
        ActivityController<T> controller = Robolectric.buildActivity(cls, intentFor(cls));
        registerHiddenService(controller.get(), controller.get().getSystemService(Context.CONNECTIVITY_SERVICE));
        return controller.setup().get();
    }

    /** Opens the title's popup and taps its entry at {@code index}. */
    private static PopupWindow pickFromTitlePopup(Activity activity, int titleId, int index) {
        activity.findViewById(titleId).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        ListView entries = (ListView) popup.getContentView().findViewById(R.id.yh_market_main_pop_lv);
        entries.getAdapter().getView(index, null, entries).performClick();
        shadowOf(Looper.getMainLooper()).idle(); // the adapter hands the tap to the screen's handler
        return popup;
    }

    @Test
    public void aPhotoOpensWithItsFullPictureAsTheImageAndItsThumbnailFirst() throws Exception {
        Pic pic = new Pic();
        pic.setUrl("http://127.0.0.1/big.jpg");
        pic.setThumbnailUrl("http://127.0.0.1/thumb.jpg");
        ArrayList<Pic> pics = new ArrayList<Pic>();
        pics.add(pic);
        // the album's list, as its own extra (the album puts the position and the delete flag under the same key "")
        PhotoDetailActivity detail = start(PhotoDetailActivity.class,
                intentFor(PhotoDetailActivity.class).putExtra("", pics));
        SimpleDraweeView image = (SimpleDraweeView) detail.findViewById(R.id.yh_user_photo_detail_item_sdvimg);
        // the requests from the highest quality down: the full picture is the image, the thumbnail its low-res stand-in
        String requests = String.valueOf(image.getController());
        assertTrue(requests.contains("list=[{request=ImageRequest{uri=http://127.0.0.1/big.jpg"));
        assertTrue(requests.contains("}, {request=ImageRequest{uri=http://127.0.0.1/thumb.jpg"));
    }

    @Test
    public void registerOpenedWithoutASexLetsTheUserPickEitherSex() throws Exception {
        // LoginActivity's "register" opens it without a sex: the man is picked
        RegistActivity regist = start(RegistActivity.class, intentFor(RegistActivity.class));
        View woman = regist.findViewById(R.id.regist_woman_btn);
        View man = regist.findViewById(R.id.regist_man_btn);

        assertTrue(shadowOf(woman).checkedPerformClick());
        assertTrue(shadowOf(man).checkedPerformClick());
    }

    @Test
    public void myWantGoListWithNothingCachedTakesTheNextPageAfterAFailedFirstLoad() throws Exception {
        User me = new User();
        me.setUserId(7L);
        MyApplication.currentUser = me;
        // nothing cached for my list (a list's page cached under the same hidden key "" + 7 is not mine)
        ObjectCache.remove(StringCrypt.decrypt("") + 7L);
        WantGoActivity wantGo = start(WantGoActivity.class, intentFor(WantGoActivity.class)); // as the date list opens it
        wantGo.onNetworkError(444);

        // the next page of one place
        wantGo.onResponse(new JsonResponse("{\"\":[{\"\":\"1\"}]}"), 445);
        ListView list = (ListView) wantGo.findViewById(R.id.wantgo_listview);
        assertEquals(1, rows(list));
    }

    private static int rows(ListView list) {
        ListAdapter adapter = list.getAdapter();
        return adapter == null ? 0 : adapter.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }
}
