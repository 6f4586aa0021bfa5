package cn.pelderix.meetoftuhao.module.date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringCrypt;
import cn.pelderix.meetoftuhao.bean.AppointmentMessage;
import cn.pelderix.meetoftuhao.bean.Comments;
import cn.pelderix.meetoftuhao.bean.DateThemeDetail;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.module.date.activity.DateListActivity;
import cn.pelderix.meetoftuhao.module.date.activity.DateThemeDetailActivity;
import cn.pelderix.meetoftuhao.module.date.activity.DateThemeListActivity;
import cn.pelderix.meetoftuhao.module.date.activity.DetailTestActivitiy;
import cn.pelderix.meetoftuhao.module.date.activity.FreeReplyDateActivity;
import cn.pelderix.meetoftuhao.module.date.activity.ReplyDateListActivity;
import cn.pelderix.meetoftuhao.module.date.activity.ReplyListActivity;
import cn.pelderix.meetoftuhao.module.date.activity.SameThemeDatesActivity;
import cn.pelderix.meetoftuhao.module.date.adapter.HotCommentAdapter;
import cn.pelderix.meetoftuhao.module.date.fragment.DateListFragment;
import cn.pelderix.meetoftuhao.module.date.fragment.DateListFragment2;
import cn.pelderix.meetoftuhao.module.date.fragment.DateSortListFragment;
import cn.pelderix.meetoftuhao.module.date.fragment.DateThemeFragment;
import cn.pelderix.meetoftuhao.module.date.fragment.DateWhereFragment;
import cn.pelderix.meetoftuhao.module.date.view.CreditDialog;
import cn.pelderix.meetoftuhao.module.date.view.DateListDialog;
import cn.pelderix.meetoftuhao.module.user.activity.LoginEnterActivity;
import cn.pelderix.meetoftuhao.module.user.view.DistrictDialog;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.parser.ResponseParser;
import cn.pelderix.meetoftuhao.utils.ShadowHiddenColor;

import frame.cache.ObjectCache;
import frame.cache.PrefsHelper;
import frame.d.request.JsonResponse;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaRecorder;

/**
 * The date module's lists. Requests go to hidden (empty) URLs and fail, so each test hands the
 * screen's listener the page as the server would send it; JSON keys are hidden: every field is read from "".
 */
@RunWith(RobolectricTestRunner.class)
public class DateListTest {

    @Before
    public void setUp() {
        User user = new User();
        user.setUserId(7L);
        user.setSex(1);
        MyApplication.currentUser = user;
    }

    @After
    public void tearDown() {
        MyApplication.currentUser = null;
    }

    /** The {@code index}-th list row holding the given view id (list headers hold none). */
    private static View rowWith(ViewGroup list, int id, int index) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            if (child.findViewById(id) != null && index-- == 0) {
                return child;
            }
        }
        return null;
    }

    private static void layOut(View root) {
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The replied-dates list with one page handed to its list, laid out. */
    private static DateSortListFragment openReplyDateList(String page) {
        ActivityController<ReplyDateListActivity> controller = Robolectric.buildActivity(ReplyDateListActivity.class);
        // hidden service names: the rows' adapter asks for the window manager, then the list for the connectivity
        ShadowContextImpl context = Shadow.extract(controller.get().getBaseContext());
        Context app = controller.get().getApplicationContext();
        context.setSystemService(StringCrypt.decrypt(""), app.getSystemService(Context.WINDOW_SERVICE));
        controller.create();
        context.setSystemService(StringCrypt.decrypt(""), app.getSystemService(Context.CONNECTIVITY_SERVICE));
        ReplyDateListActivity activity = controller.start().postCreate(null).resume().visible().get();
        DateSortListFragment fragment = (DateSortListFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.replydatelist_content_rl);
        fragment.onResponse(new JsonResponse(page), 1);
        layOut(activity.getWindow().getDecorView());
        return fragment;
    }

    @Test
    public void replyListShowsTheRepliesOfAPageAndARowOpensTheChatWithItsReplier() {
        ReplyListActivity activity = Robolectric.buildActivity(ReplyListActivity.class).setup().get();
        activity.onResponse(new JsonResponse("{'':[{'':{'':41}},{'':{'':42}}]}"), 111);
        shadowOf(Looper.getMainLooper()).idle();

        ListView list = (ListView) activity.findViewById(R.id.yh_reply_list_content_listview);
        View row = rowWith(list, R.id.reply_item_name_tx, 1);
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
    public void themeListShowsTheThemesOfAPageAndARowOpensItsDetail() {
        ActivityController<DateThemeListActivity> controller = Robolectric.buildActivity(DateThemeListActivity.class);
        // the list checks the network by a hidden service name: the device answers that name with its connectivity
        ShadowContextImpl context = Shadow.extract(controller.get().getBaseContext());
        context.setSystemService(StringCrypt.decrypt(""),
                controller.get().getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE));
        DateThemeListActivity activity = controller.setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        DateThemeFragment fragment = (DateThemeFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.yh_date_theme_lv_rl);
        fragment.onResponse(new JsonResponse("{'':[{'':8},{'':9}]}"), 1);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(2, fragment.getAdapter().getCount());
        View row = rowWith(fragment.listView, R.id.date_theme_min_tx, 1);
        assertNotNull(row);

        row.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(DateThemeDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("9", detail.getStringExtra(StringCrypt.decrypt("")));
    }

    @Test
    public void districtPickedOnTheDateListReachesItsListenerAndLoadsTheLists() {
        ActivityController<DateListActivity> controller = Robolectric.buildActivity(DateListActivity.class);
        // the picker asks for its inflater by a hidden service name: the device answers that name with it
        ShadowContextImpl context = Shadow.extract(controller.get().getBaseContext());
        context.setSystemService(StringCrypt.decrypt(""), LayoutInflater.from(controller.get()));
        // no location saved yet: the date list opens the district picker before its lists (created only: its
        // onResume reads as text the hidden preference key "" where onCreate has just put the type number)
        DateListActivity activity = controller.create().get();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.datelist_center_content_pager);
        assertNull(pager.getAdapter());
        assertTrue(ShadowDialog.getLatestDialog() instanceof DistrictDialog);

        ShadowDialog.getLatestDialog().findViewById(R.id.personaldetail_hometowndialog_sure_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(2, pager.getAdapter().getCount());
    }

    @Test
    public void aTypeTappedInTheTypeBarIsTheTypeThatTheListAsksFor() {
        ActivityController<DateListActivity> controller = Robolectric.buildActivity(DateListActivity.class);
        ShadowContextImpl context = Shadow.extract(controller.get().getBaseContext());
        context.setSystemService(StringCrypt.decrypt(""), LayoutInflater.from(controller.get()));
        DateListActivity activity = controller.create().get();

        View other = activity.findViewById(R.id.date_list_type_other);
        other.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(other.isSelected());
        assertFalse(activity.findViewById(R.id.date_list_type_all).isSelected());
        assertEquals(12, PrefsHelper.getInt(StringCrypt.decrypt("")));
    }

    @Test
    @Config(shadows = ShadowHiddenColor.class)
    public void dateListRowsHoldThePartnerAndDateTypeOfTheCityPage() {
        // a user whose city and position are saved. Hidden preference keys are all "": one text stands for them, and
        // the tab filter that the screen keeps there as a number is cleared again, as the real, distinct keys would
        // keep it apart from the texts that the screen reads next
        ActivityController<DateListActivity> controller = Robolectric.buildActivity(DateListActivity.class);
        ShadowContextImpl context = Shadow.extract(controller.get().getBaseContext());
        context.setSystemService(StringCrypt.decrypt(""),
                controller.get().getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE));
        PrefsHelper.putString(StringCrypt.decrypt(""), "Hangzhou");
        controller.create();
        PrefsHelper.remove2(StringCrypt.decrypt(""));
        DateListActivity activity = controller.start().postCreate(null).resume().visible().get();
        layOut(activity.getWindow().getDecorView()); // the pager adds its pages when laid out
        DateListFragment fragment = (DateListFragment) activity.getSupportFragmentManager().getFragments().get(0);

        // one date whose partner object answers 25 to every hidden key: nickname "25", age 25
        fragment.onResponse(new JsonResponse("{'':[{'':{'':25}}]}"), 21);

        ListView list = (ListView) fragment.getView().findViewById(R.id.date_lv);
        ListAdapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        AppointmentMessage date = (AppointmentMessage) rows.getItem(0);
        // the row shows its partner (DateListAdapter: nickname, age); its date type is the label it reads
        layOut(activity.getWindow().getDecorView());
        View row = rowWith(list, R.id.dateList_item_nickName_tx, 0);
        assertEquals("25", ((TextView) row.findViewById(R.id.dateList_item_nickName_tx)).getText().toString());
        assertEquals("25", ((TextView) row.findViewById(R.id.dateList_item_age_tx)).getText().toString());
        assertEquals("{\"\":25}", date.getDescription());
    }

    @Test
    @Config(shadows = ShadowHiddenColor.class)
    public void replyDateListRowShowsItsPlaceAsALinkAndOpensTheDate() {
        // one replied date answering 7 to every hidden key: its place id (read under its parser name) is 7
        DateSortListFragment fragment = openReplyDateList("{'':[{'':7}]}");
        Activity activity = fragment.getActivity();

        View row = rowWith(fragment.listView, R.id.replydateList_item_address_tx, 0);
        TextView address = (TextView) row.findViewById(R.id.replydateList_item_address_tx);
        assertEquals("7", address.getText().toString());
        assertNotNull(address.getBackground()); // a date at a known place shows its place as a link

        row.findViewById(R.id.replydateList_item_outer_rl).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(DetailTestActivitiy.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void hotCommentTappedLoggedOutSendsToLoginThatComesBackToTheDate() throws Exception {
        MyApplication.currentUser = null;
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // the date's hot comments as its parser reads them, in the adapter as DetailTestActivitiy makes it
        List<Comments> comments = ResponseParser.parseAppointmentComments(new JSONObject("{'':[{'':3}]}"))
                .getHotComments();
        HotCommentAdapter adapter = new HotCommentAdapter(host, DetailTestActivitiy.class, comments, new Handler());

        adapter.getView(0, null, null).findViewById(R.id.detail_hot_comment_all_rl).performClick();

        Intent login = shadowOf(host).getNextStartedActivity();
        assertEquals(LoginEnterActivity.class.getName(), login.getComponent().getClassName());
        // every extra key is hidden (""): the last one put, the screen to come back to, is the one kept
        assertEquals(DetailTestActivitiy.class, login.getSerializableExtra(StringCrypt.decrypt("")));
    }

    /** Opens the same-theme dates; the list checks the network by a hidden service name, answered with connectivity. */
    private static DateListFragment2 openSameThemeDates() {
        ActivityController<SameThemeDatesActivity> controller = Robolectric.buildActivity(SameThemeDatesActivity.class);
        ShadowContextImpl context = Shadow.extract(controller.get().getBaseContext());
        context.setSystemService(StringCrypt.decrypt(""),
                controller.get().getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE));
        SameThemeDatesActivity activity = controller.setup().get();
        DateListFragment2 fragment = (DateListFragment2) activity.getSupportFragmentManager()
                .findFragmentById(R.id.date_sameTheme_cont_rl);
        return fragment;
    }

    @Test
    @Config(shadows = ShadowHiddenColor.class)
    public void sameThemeDateButtonTappedKeepsTheScreen() {
        DateListFragment2 fragment = openSameThemeDates();
        Activity activity = fragment.getActivity();
        // one date of another user (its partner answers 1 to every hidden key), open to ask for
        fragment.onResponse(new JsonResponse("{'':[{'':{'':1}}]}"), 1);
        layOut(activity.getWindow().getDecorView());

        View button = rowWith(fragment.listView, R.id.dateList_item_date_btn_new, 0)
                .findViewById(R.id.dateList_item_date_btn_new);
        assertEquals(View.VISIBLE, button.getVisibility());
        button.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(activity.isFinishing());
    }

    @Test
    @Config(shadows = ShadowHiddenColor.class)
    public void replyDateLongPressedAsksToDeleteAndDoesNotOpenTheDate() {
        // one replied date whose hidden keys all answer 0: status 0, one the user may delete
        DateSortListFragment fragment = openReplyDateList("{'':[{'':0}]}");
        Activity activity = fragment.getActivity();
        // the delete prompt asks for its inflater by the hidden service name
        ShadowContextImpl context = Shadow.extract(activity.getBaseContext());
        context.setSystemService(StringCrypt.decrypt(""), LayoutInflater.from(activity));

        View outer = rowWith(fragment.listView, R.id.replydateList_item_outer_rl, 0)
                .findViewById(R.id.replydateList_item_outer_rl);
        long down = SystemClock.uptimeMillis();
        outer.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 5, 5, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2L * ViewConfiguration.getLongPressTimeout()));
        outer.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 5, 5, 0));
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(ShadowDialog.getLatestDialog() instanceof DateListDialog);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    /** The reply form's voice recorder (null when none is held). */
    private static MediaRecorder recorderOf(FreeReplyDateActivity activity) throws Exception {
        Field field = FreeReplyDateActivity.class.getDeclaredField("recorder");
        field.setAccessible(true);
        return (MediaRecorder) field.get(activity);
    }

    private static void pressRecord(Activity activity) {
        long down = SystemClock.uptimeMillis();
        activity.findViewById(R.id.date_replydate_record_btn)
                .dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 5, 5, 0));
    }

    @Test
    public void replyFormClosedWhileRecordingReleasesTheRecorder() throws Exception {
        // the record permissions (hidden names, "") are granted
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(StringCrypt.decrypt(""));
        ActivityController<FreeReplyDateActivity> controller = Robolectric.buildActivity(FreeReplyDateActivity.class).setup();
        pressRecord(controller.get());
        MediaRecorder recorder = recorderOf(controller.get());
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, ((ShadowMediaRecorder) Shadow.extract(recorder)).getState());

        controller.pause().stop().destroy();

        assertEquals(ShadowMediaRecorder.STATE_RELEASED, ((ShadowMediaRecorder) Shadow.extract(recorder)).getState());
    }

    @Test
    public void recordPermissionGrantedAfterThePressStartsNoRecording() throws Exception {
        FreeReplyDateActivity activity = Robolectric.buildActivity(FreeReplyDateActivity.class).setup().get();
        pressRecord(activity); // not yet allowed: the press asks for the permissions
        assertNotNull(shadowOf(activity).getLastRequestedPermission());

        // the user allows it in the system dialog; the finger has left the button
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(StringCrypt.decrypt(""));
        activity.onRequestPermissionsResult(7, new String[] {StringCrypt.decrypt(""), StringCrypt.decrypt("")},
                new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});

        assertNull(recorderOf(activity));
    }

    @Test
    public void replyQueryAnsweredClosesItsLoadingDialog() {
        ActivityController<ReplyListActivity> controller = Robolectric.buildActivity(ReplyListActivity.class);
        // the options dialog asks for its inflater by the hidden service name
        ShadowContextImpl context = Shadow.extract(controller.get().getBaseContext());
        context.setSystemService(StringCrypt.decrypt(""), LayoutInflater.from(controller.get()));
        ReplyListActivity activity = controller.setup().get();
        activity.onResponse(new JsonResponse("{'':[{'':{'':41}}]}"), 111);
        shadowOf(Looper.getMainLooper()).idle();
        // the reply's options, long-pressed; the second one queries the reply behind a loading dialog
        rowWith((ListView) activity.findViewById(R.id.yh_reply_list_content_listview), R.id.reply_item_name_tx, 0)
                .performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.date_listdialog_custom2_ly).performClick();
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());

        activity.onResponse(new JsonResponse("{'':0}"), 113);

        assertFalse(loading.isShowing());
    }

    /** The user taps the bar at the given star (1 to 5). */
    private static void tapStar(RatingBar bar, int star) {
        float x = bar.getPaddingLeft() + (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight()) * (star - 0.5f) / 5;
        float y = bar.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void creditRatedGoodThenBadKeepsTheBadRating() {
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class);
        // the dialog asks for its inflater by a hidden service name: the device answers that name with it
        ShadowContextImpl context = Shadow.extract(controller.get().getBaseContext());
        context.setSystemService(StringCrypt.decrypt(""), LayoutInflater.from(controller.get()));
        Activity host = controller.setup().get();
        // the partner's credit dialog as the created-dates list opens it
        CreditDialog dialog = new CreditDialog(host, R.style.Dialog);
        dialog.show();
        layOut(dialog.getWindow().getDecorView());

        TextView shown = (TextView) dialog.findViewById(R.id.date_credit_dialog_no_tx);
        tapStar(dialog.credit2Bar, 3);
        assertEquals("3", shown.getText().toString());
        tapStar(dialog.credit1Bar, 2);

        assertEquals(2f, dialog.credit1Bar.getRating(), 0f);
        assertEquals("-3", shown.getText().toString());
        assertEquals(Integer.valueOf(-3), dialog.score); // what the dialog's confirm sends
    }

    @Test
    public void themeDetailWithALatitudeButNoLongitudeOpensWithoutItsMapButton() throws Exception {
        // a theme as its parser reads it, kept from an earlier visit: its place has a latitude and no longitude (the
        // parser's null), set by hand as the hidden keys read both from one field
        DateThemeDetail theme = ResponseParser.parseDateThemeDetail(new JSONObject("{'':[]}"));
        theme.setLatitude(30.25);
        theme.setLongitude(null);
        ObjectCache.memoryCache.put(StringCrypt.decrypt("") + "9", theme);
        try {
            DateThemeDetailActivity activity = Robolectric.buildActivity(DateThemeDetailActivity.class,
                    new Intent().putExtra(StringCrypt.decrypt(""), "9")).setup().get();

            assertEquals(View.GONE, activity.findViewById(R.id.yh_theme_detail_map_btn).getVisibility());
        } finally {
            ObjectCache.memoryCache.remove(StringCrypt.decrypt("") + "9");
        }
    }

    @Test
    @Config(shadows = ShadowHiddenColor.class)
    public void sameThemeDateButtonHiddenOnTheUsersOwnDateShowsAgainOnAnotherDate() {
        DateListFragment2 fragment = openSameThemeDates();
        Activity activity = fragment.getActivity();
        // the user's own date (its partner is user 7), then, refreshed, another user's date in the same row
        fragment.onResponse(new JsonResponse("{'':[{'':{'':7}}]}"), 1);
        layOut(activity.getWindow().getDecorView());
        fragment.onResponse(new JsonResponse("{'':[{'':{'':1}}]}"), 1);
        layOut(activity.getWindow().getDecorView());

        View button = rowWith(fragment.listView, R.id.dateList_item_date_btn_new, 0)
                .findViewById(R.id.dateList_item_date_btn_new);
        assertEquals(View.VISIBLE, button.getVisibility());
    }

    @Test
    @Config(shadows = ShadowHiddenColor.class)
    public void hotPlaceOfAThemeWithNoPlacesTappedKeepsTheScreen() {
        ActivityController<DateListActivity> controller = Robolectric.buildActivity(DateListActivity.class);
        ShadowContextImpl context = Shadow.extract(controller.get().getBaseContext());
        context.setSystemService(StringCrypt.decrypt(""),
                controller.get().getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE));
        // a saved city, the tab filter cleared from the shared hidden key (as in the city page's test above)
        PrefsHelper.putString(StringCrypt.decrypt(""), "Hangzhou");
        controller.create();
        PrefsHelper.remove2(StringCrypt.decrypt(""));
        DateListActivity activity = controller.start().postCreate(null).resume().visible().get();
        layOut(activity.getWindow().getDecorView());
        DateWhereFragment fragment = (DateWhereFragment) activity.getSupportFragmentManager().getFragments().get(1);
        // the first hot place's theme answers with an empty list of places
        fragment.onResponse(new JsonResponse("{'':[]}"), 1);

        fragment.getView().findViewById(R.id.date_where_img_one).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
