package cn.pelderix.meetoftuhao.module.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.bean.PayTag;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.bean.UserDataConfig;
import cn.pelderix.meetoftuhao.bean.VipTag;
import cn.pelderix.meetoftuhao.module.pay.activity.PayActivity1;
import cn.pelderix.meetoftuhao.module.pay.activity.QuickPayFcoinActivity;
import cn.pelderix.meetoftuhao.module.pay.activity.QuickPayFcoinPrivacyActivity;
import cn.pelderix.meetoftuhao.module.pay.activity.RechargeVoiceActivity;
import cn.pelderix.meetoftuhao.module.pay.activity.VipRenewActivity;
import cn.pelderix.meetoftuhao.module.pay.activity.VipActivity;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.utils.TestMyApplication;

import frame.analytics.service.MyBackService;
import frame.cache.PrefsHelper;
import frame.d.request.JsonResponse;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** VIP, payment and coins. Keys and texts are hidden strings (""); requests go to "" and fail. */
@RunWith(RobolectricTestRunner.class)
public class PayModuleTest {

    @Before
    public void setUp() {
        User user = new User();
        user.setUserId(7L);
        user.setBalance(12.0);
        MyApplication.currentUser = user;
        MyApplication.userDataConfig = new UserDataConfig();
    }

    /** A response carrying the given object as it is (its keys answer as the test sets them). */
    private static JsonResponse answer(final JSONObject json) {
        return new JsonResponse(json.toString()) {
            @Override
            public JSONObject getJson() {
                return json;
            }

            @Override
            public JSONObject getJsonObject() {
                return json;
            }
        };
    }

    /** An entry whose "" key the parser also reads as a list (of privilege lines). */
    private static JSONObject tag(int value) throws Exception {
        JSONObject tag = new JSONObject() {
            @Override
            public JSONArray optJSONArray(String name) {
                return new JSONArray();
            }
        };
        return tag.put("", value);
    }

    @Test
    public void vipScreenListsTheTagsAndPaysWithTheChosenOne() throws Exception {
        ActivityController<VipActivity> controller = Robolectric.buildActivity(VipActivity.class, new Intent()).setup();
        VipActivity vip = controller.get();
        // With one hidden key the answer's "" entry serves as the tag list and, for the coupon, as an object.
        final JSONObject coupon = new JSONObject().put("", 5);
        JSONObject json = new JSONObject() {
            @Override
            public JSONObject optJSONObject(String name) {
                return coupon;
            }
        };
        json.put("", new JSONArray().put(tag(30)).put(tag(31)));
        vip.onResponse(answer(json), 123);

        ListView packages = (ListView) vip.findViewById(R.id.vip_package_lv);
        assertEquals(2, packages.getAdapter().getCount());
        TextView price = (TextView) packages.getAdapter().getView(1, null, packages).findViewById(R.id.vip_tag_item_buy_btn);
        assertEquals("26", price.getText().toString());

        packages.getAdapter().getView(1, null, packages).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Intent next = shadowOf(vip).getNextStartedActivity();
        assertEquals(PayActivity1.class.getName(), next.getComponent().getClassName());
        assertTrue(((VipTag) packages.getAdapter().getItem(1)).isSelected());
        assertFalse(((VipTag) packages.getAdapter().getItem(0)).isSelected());
        controller.destroy();
    }

    @Test
    public void rechargeListShowsTheCoinsAndItsPayScreenShowsTheChosenTag() throws Exception {
        RechargeVoiceActivity recharge = Robolectric.buildActivity(RechargeVoiceActivity.class, new Intent()).setup().get();
        // one option: its name, price and limit all read the hidden key
        recharge.onResponse(answer(new JSONObject().put("", new JSONArray().put(new JSONObject().put("", "100")))), 111);

        ListView options = (ListView) recharge.findViewById(R.id.yh_pay_voice_silver_lv);
        android.view.View row = options.getAdapter().getView(0, null, options);
        assertEquals("100", ((TextView) row.findViewById(R.id.finance_recharge_voice_item_fcoin_num_tv)).getText().toString());
        row.findViewById(R.id.finance_recharge_voice_item_price_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // (the tag and the "from" number travel under one hidden extra key: the pay screen is checked with the renewal)
        assertEquals(PayActivity1.class.getName(), shadowOf(recharge).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void renewingVipOpensThePayScreenForTheChosenTag() throws Exception {
        VipRenewActivity renew = Robolectric.buildActivity(VipRenewActivity.class, new Intent()).setup().get();
        // as in the VIP screen: the "" entry serves as the tag list and, for the coupon, as an object
        final JSONObject coupon = new JSONObject().put("", 5);
        JSONObject json = new JSONObject() {
            @Override
            public JSONObject optJSONObject(String name) {
                return coupon;
            }
        };
        renew.onResponse(answer(json.put("", new JSONArray().put(tag(30)))), 123);

        ListView packages = (ListView) renew.findViewById(R.id.vip_renew_package_lv);
        packages.getAdapter().getView(0, null, packages).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Intent next = shadowOf(renew).getNextStartedActivity();
        assertEquals(PayActivity1.class.getName(), next.getComponent().getClassName());
        // the renewal tag carries its pay type: the pay screen opens and shows the tag's price
        PayActivity1 pay = Robolectric.buildActivity(PayActivity1.class, next).setup().get();
        assertEquals("30.0", ((TextView) pay.findViewById(R.id.yh_pay_main_pay_price_tx)).getText().toString());
    }

    @Test
    public void unpaidAlipayAnswerReachesThePayScreen() throws Exception {
        PayTag payTag = new PayTag();
        payTag.setSource(""); // the pay type, set as GainFcionActivity and RongMessageHelper set it
        payTag.setPrice("30");
        PayActivity1 pay = Robolectric.buildActivity(PayActivity1.class, new Intent().putExtra("", payTag)).setup().get();
        Application app = RuntimeEnvironment.getApplication();
        while (shadowOf(app).getNextStartedService() != null) {
        }

        // no saved order message: a string under the hidden key (the screen's analytics event left a long there)
        PrefsHelper.putString("", "");
        TestMyApplication.leaveOutAlarmReceiver();
        // the order answer hands its order string to AlipayHelper, which asks the billing stand-in
        pay.onResponse(new JsonResponse("{\"\":0}"), 111);
        Intent service = null;
        for (int i = 0; i < 250 && service == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            service = shadowOf(app).getNextStartedService();
        }

        // AlipayHelper's handler read the unpaid answer and broadcast it to the screen as one that is not a success:
        // with its status and result (strings), where a success carries only the code 1
        Intent result = null;
        for (Intent broadcast : shadowOf(app).getBroadcastIntents()) {
            if (PayActivity1.ACTION_PAY_RESULT.equals(broadcast.getAction())) {
                result = broadcast;
            }
        }
        assertNotNull(result);
        assertNotNull(result.getStringExtra(""));
        // the screen's receiver took it: it reports the attempt and asks the server for the order state
        assertNotNull(service);
        assertEquals(MyBackService.class.getName(), service.getComponent().getClassName());
        assertEquals("30", service.getStringExtra(""));
    }

    @Test
    public void wechatPayReportsThatItCannotBeSent() {
        QuickPayFcoinActivity coins = Robolectric.buildActivity(QuickPayFcoinActivity.class, new Intent()).setup().get();
        Application app = RuntimeEnvironment.getApplication();
        while (shadowOf(app).getNextStartedService() != null) {
        }
        ShadowToast.reset();

        coins.findViewById(R.id.quick_pay_type_wechatpay_fl).performClick();

        // WeChat is not installed here: a message, and no order is asked for
        assertEquals(1, ShadowToast.shownToastCount());
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void coinScreenWithoutOptionsShowsItsMessage() throws Exception {
        QuickPayFcoinActivity coins = Robolectric.buildActivity(QuickPayFcoinActivity.class, new Intent()).setup().get();
        ShadowToast.reset();

        coins.onResponse(new JsonResponse("{\"\":[]}"), 110);

        assertEquals(1, ShadowToast.shownToastCount());
        assertFalse(coins.findViewById(R.id.quick_pay_type_alipay_fl).isClickable());
        assertEquals(0, ((GridView) coins.findViewById(R.id.quick_pay_fcoin_type_gv)).getCount());
    }

    @Test
    public void callCoinConfirmTappedBeforeAnyOptionAsksForNoOrder() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        QuickPayFcoinPrivacyActivity coins = Robolectric.buildActivity(QuickPayFcoinPrivacyActivity.class, new Intent()).setup().get();
        coins.onResponse(new JsonResponse("{\"\":[]}"), 110);
        shadowOf(app).clearStartedServices();

        View confirm = coins.findViewById(R.id.quick_pay_fcoin_confirm_tx);
        long down = SystemClock.uptimeMillis();
        confirm.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 1, 1, 0));
        confirm.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idle();

        assertNull(shadowOf(app).getNextStartedService());
        assertFalse(coins.isFinishing());
    }

    @Test
    public void callCoinAlipayOrderWithoutItsPayObjectShowsAMessage() throws Exception {
        QuickPayFcoinPrivacyActivity coins = Robolectric.buildActivity(QuickPayFcoinPrivacyActivity.class, new Intent()).setup().get();
        ShadowToast.reset();

        // a successful Alipay order answer: the hidden key holds the status 0, not the pay object
        coins.onResponse(new JsonResponse("{\"\":0}"), 111);

        assertEquals(1, ShadowToast.shownToastCount());
        assertTrue(coins.findViewById(R.id.quick_pay_fcoin_confirm_tx).isClickable());

        // the coin screen takes the same answer the same way
        QuickPayFcoinActivity coinScreen = Robolectric.buildActivity(QuickPayFcoinActivity.class, new Intent()).setup().get();
        ShadowToast.reset();
        coinScreen.onResponse(new JsonResponse("{\"\":0}"), 111);
        assertEquals(1, ShadowToast.shownToastCount());
    }
}
