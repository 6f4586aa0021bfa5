/*
 * Drives the sign-in calendar, the coin screen, the mall home and goods pages, search, and three
 * settings screens through clicks and canned onResponse answers. After each action it checks which
 * activity, dialog or toast follows. setUp puts a user with id 7 in MyApplication.currentUser and
 * clears recorded toasts, so toast counts start from zero in each test. Tests whose screens draw
 * colours from hidden names run with ShadowHiddenColor. Each screen's state comes only from the
 * JSON handed to it directly.
 */
package cn.pelderix.meetoftuhao.module.mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.module.find.activity.GainFcionActivity;
import cn.pelderix.meetoftuhao.module.find.activity.SearchActivity;
import cn.pelderix.meetoftuhao.module.find.activity.SignActivity;
import cn.pelderix.meetoftuhao.module.find.dialog.SignDialog;
import cn.pelderix.meetoftuhao.module.mall.activity.MallActivity;
import cn.pelderix.meetoftuhao.module.mall.activity.MallDetailActivity;
import cn.pelderix.meetoftuhao.module.mall.goods.GoodsListFragment;
import cn.pelderix.meetoftuhao.module.pay.activity.RechargeVoiceActivity;
import cn.pelderix.meetoftuhao.module.setting.ChangePasswordActivity;
import cn.pelderix.meetoftuhao.module.setting.FeedBackActivity;
import cn.pelderix.meetoftuhao.module.setting.PasswordCompareDialog;
import cn.pelderix.meetoftuhao.module.setting.SettingMainActivity;
import cn.pelderix.meetoftuhao.module.user.activity.ChoiceFollowActivity;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.utils.ShadowHiddenColor;
import cn.pelderix.meetoftuhao.view.MallBuyGiveDialog;

import frame.d.request.JsonResponse;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Mall, search and settings. Keys and texts are hidden strings (""); requests go to "" and fail. */
@RunWith(RobolectricTestRunner.class)
public class MallFindSettingTest {

    @Before
    public void setUp() {
        User user = new User();
        user.setUserId(7L);
        MyApplication.currentUser = user;
        ShadowToast.reset();
    }

    private static void idle() {
        // Runs every task already queued on the main looper, without moving its clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    @Config(shadows = ShadowHiddenColor.class)
    public void signLogOfTwoDaysShowsItsRowsAndTodaysRowSignsIn() {
        // setup runs create, start, postCreate, resume and visible in one call.
        SignActivity sign = Robolectric.buildActivity(SignActivity.class, new Intent()).setup().get();
        // two days, both today's and not signed: the one hidden key holds the list, whose status reads 0
        sign.onResponse(new JsonResponse("{\"\":[{\"\":true},{\"\":true}]}"), 77);

        // Two entries give two cells; the second cell's date text is expected to read 2.
        GridView days = (GridView) sign.findViewById(R.id.find_sign_gridview);
        assertEquals(2, days.getAdapter().getCount());
        View second = days.getAdapter().getView(1, null, days);
        assertEquals("2", ((TextView) second.findViewById(R.id.find_sign_date_tx)).getText().toString());
        // today's unsigned day signs in: the screen shows its sign dialog and sends the sign-in request
        second.performClick();
        idle();
        // getLatestDialog returns the most recently shown dialog, which here must be the sign
        // dialog.
        assertTrue(ShadowDialog.getLatestDialog() instanceof SignDialog);
    }

    @Test
    @Config(shadows = ShadowHiddenColor.class)
    public void signGridRedrawnKeepsAMissedDayBeforeToday() {
        SignActivity sign = Robolectric.buildActivity(SignActivity.class, new Intent()).setup().get();
        // a missed day, today, a day to come
        sign.onResponse(new JsonResponse("{\"\":[{\"\":false},{\"\":true},{\"\":false}]}"), 77);
        idle();
        GridView days = (GridView) sign.findViewById(R.id.find_sign_gridview);
        // the grid draws its days again (as after a sign-in): the missed day still shows as missed
        ((BaseAdapter) days.getAdapter()).notifyDataSetChanged();
        idle();
        // Cell 0 (false, before today) keeps the miss layer visible, while cell 2 (also false,
        // after today) hides it. The same flag is drawn differently depending on the day's place
        // relative to today.
        assertEquals(View.VISIBLE, days.getChildAt(0).findViewById(R.id.find_sign_miss_rl).getVisibility());
        assertEquals(View.GONE, days.getChildAt(2).findViewById(R.id.find_sign_miss_rl).getVisibility());
    }

    @Test
    public void coinScreenRechargeButtonOpensTheRechargeScreen() {
        GainFcionActivity coins = Robolectric.buildActivity(GainFcionActivity.class, new Intent()).setup().get();
        // Only a click is needed; the started intent is read from the activity's shadow.
        coins.findViewById(R.id.task_recharge_silver_btn).performClick();
        Intent next = shadowOf(coins).getNextStartedActivity();
        assertEquals(RechargeVoiceActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void mallCategoriesAndBrandsOpenTheirGoods() throws Exception {
        MallActivity mall = Robolectric.buildActivity(MallActivity.class, new Intent()).setup().get();
        // the head shows its title bar; the search bar stays hidden
        assertTrue(mall.findViewById(R.id.mall_top_title_tx).isShown());
        assertFalse(mall.findViewById(R.id.mall_top_search_et).isShown());
        GridView categories = (GridView) mall.findViewById(R.id.mall_commodity_gridview);
        // under the head (its bar height, not the window's) the categories' scroll area is laid out
        assertTrue(((View) categories.getParent().getParent()).getHeight() > 0);
        // The category grid holds 12 cells without any server answer; the cell at position 2 jumps
        // with type 1 and id 3.
        assertEquals(12, categories.getAdapter().getCount());
        categories.getAdapter().getView(2, null, categories).performClick();
        Intent next = shadowOf(mall).getNextStartedActivity();
        assertEquals(MallDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, MyApplication.jumpMall.type);
        assertEquals(3L, MyApplication.jumpMall.id);

        // the home answer: with one hidden key, its "" list serves as brands and as specials
        JSONArray entries = new JSONArray().put(new JSONObject().put("", "41")).put(new JSONObject().put("", "42"));
        // Request code 111 carries the home answer built above.
        mall.onResponse(new JsonResponse(new JSONObject().put("", entries).toString()), 111);
        GridView brands = (GridView) mall.findViewById(R.id.mall_brand_gridview);
        assertEquals(2, brands.getAdapter().getCount());
        // Brand cell 1 holds "42", so the jump gets type 2 and id 42.
        brands.getAdapter().getView(1, null, brands).performClick();
        next = shadowOf(mall).getNextStartedActivity();
        assertEquals(MallDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(2, MyApplication.jumpMall.type);
        assertEquals(42L, MyApplication.jumpMall.id);

        // the brand's goods page: one goods whose every value reads the hidden key; its cell shows both prices
        ActivityController<MallDetailActivity> controller = Robolectric.buildActivity(MallDetailActivity.class, next).create();
        // the list asks the service "" for the network; offline, it loads nothing (its first page number is hidden)
        ConnectivityManager network = (ConnectivityManager) controller.get().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the device read as offline.
        shadowOf(network).setActiveNetworkInfo(null);
        ShadowContextImpl context = Shadow.extract(controller.get().getBaseContext());
        context.setSystemService("", network);
        // The lifecycle continues only after the service is in place, so the list finds it when it
        // starts.
        MallDetailActivity detail = controller.start().resume().visible().get();
        // The goods list is the detail screen's first fragment.
        GoodsListFragment goods = (GoodsListFragment) detail.getSupportFragmentManager().getFragments().get(0);
        goods.onResponse(new JsonResponse("{\"\":[{\"\":\"7\"}]}"), 1);
        // Both price fields read 7 because every key in the entry reads the one hidden key.
        View cell = goods.adapter.getView(0, null, goods.listView);
        assertEquals("7", ((TextView) cell.findViewById(R.id.detail_item_left_coin_tx)).getText().toString());
        assertEquals("7", ((TextView) cell.findViewById(R.id.detail_item_left_fcoin_tx)).getText().toString());
        // the head keeps its bar height: the goods area below it is laid out
        assertTrue(detail.findViewById(R.id.mall_detail_rl).getHeight() > 0);

        // the cell's give dialog: a user without balances is offered a recharge, one whose coins cover the price
        // chooses whom to give to
        cell.findViewById(R.id.detail_item_left_img).performClick();
        idle();
        MallBuyGiveDialog give = (MallBuyGiveDialog) ShadowDialog.getLatestDialog();
        assertTrue(give.isShowing());
        assertEquals(View.VISIBLE, give.rechargeButton.getVisibility());
        // The first dialog is dismissed before the second click so that only the new give dialog
        // is showing.
        give.dismiss();
        // The second try sets setDistance to 7.0 before clicking; after that, the dialog's select
        // button must start ChoiceFollowActivity.
        MyApplication.currentUser.setDistance(7.0);
        cell.findViewById(R.id.detail_item_left_img).performClick();
        idle();
        give = (MallBuyGiveDialog) ShadowDialog.getLatestDialog();
        give.selectButton.performClick();
        idle();
        next = shadowOf(detail).getNextStartedActivity();
        assertEquals(ChoiceFollowActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void searchWithAnEmptyFieldShowsItsMessageAndSendsNothing() {
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, new Intent()).setup().get();
        // With an empty field the click shows one toast and adds no fragment, so no result list
        // exists.
        search.findViewById(R.id.find_search_searchpage_confirm_ly).performClick();
        assertEquals(1, ShadowToast.shownToastCount());
        assertTrue(search.getSupportFragmentManager().getFragments().isEmpty());
    }

    @Test
    public void feedbackWithAnEmptyTextSendsNothing() {
        FeedBackActivity feedback = Robolectric.buildActivity(FeedBackActivity.class, new Intent()).setup().get();
        // Reset again after setup, so toasts shown while the screen opened are not counted.
        ShadowToast.reset();
        feedback.findViewById(R.id.setting_feedback_submit_ly).performClick();
        assertEquals(1, ShadowToast.shownToastCount());
        // dialog stays null while nothing is sent; once a text is typed, the second click creates
        // it.
        assertNull(feedback.dialog);

        ((EditText) feedback.findViewById(R.id.setting_feedback_suggestion_et)).setText("more dates");
        feedback.findViewById(R.id.setting_feedback_submit_ly).performClick();
        assertNotNull(feedback.dialog);
    }

    @Test
    public void changingThePasswordChecksItsFieldsBeforeSending() {
        ChangePasswordActivity change = Robolectric.buildActivity(ChangePasswordActivity.class, new Intent()).setup().get();
        // With every field empty the click gives one toast. After only the old password is filled,
        // a second click adds another toast, so each check stops the send on its own.
        change.findViewById(R.id.setting_changepassword_change_btn).performClick();
        assertEquals(1, ShadowToast.shownToastCount());

        ((EditText) change.findViewById(R.id.change_pass_old_et)).setText("123456");
        change.findViewById(R.id.setting_changepassword_change_btn).performClick();
        assertEquals(2, ShadowToast.shownToastCount());
    }

    @Test
    public void settingsComparePasswordDialogRefusesAWrongPassword() {
        SettingMainActivity settings = Robolectric.buildActivity(SettingMainActivity.class, new Intent()).setup().get();
        // This view opens the password-compare dialog instead of starting a screen.
        settings.findViewById(R.id.setting_main_show_channel_v).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof PasswordCompareDialog);

        ShadowToast.reset();
        // Two confirms, one with an empty field and one with a wrong password, give one toast
        // each; the dialog stays open and no activity starts.
        dialog.findViewById(R.id.yh_setting_pass_comparison_confirm).performClick();
        ((EditText) dialog.findViewById(R.id.yh_setting_pass_comparison_edit)).setText("guess");
        dialog.findViewById(R.id.yh_setting_pass_comparison_confirm).performClick();
        assertEquals(2, ShadowToast.shownToastCount());
        assertTrue(dialog.isShowing());
        assertNull(shadowOf(settings).getNextStartedActivity());
    }
}
