/*
 * Loads a list of recharge packages from the server, forwards the one the user taps to
 * PayActivity1 and refreshes the shown balance when a stored flag asks for it. onCreate reads the
 * caller class and a payFrom code from the intent and saves the formatted balance in balanceText.
 * It then either hands off to login or builds the views and sends request 111, whose reply fills
 * the adapter in onResponse. The adapter reports a tap to the handler as message 33, which logs a
 * caller-specific event and starts the payment screen. Both back paths compare the current balance
 * with that saved value to choose between a stay-or-leave prompt and closing at once.
 */
package cn.pelderix.meetoftuhao.module.pay.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringCrypt;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.PayTag;
import cn.pelderix.meetoftuhao.module.agoracall.control.CallControl;
import cn.pelderix.meetoftuhao.module.base.view.TitleBar;
import cn.pelderix.meetoftuhao.module.date.activity.ChargeCreateDateActivity;
import cn.pelderix.meetoftuhao.module.date.activity.ChargeReplyDateActivity;
import cn.pelderix.meetoftuhao.module.date.activity.FreeReplyDateActivity;
import cn.pelderix.meetoftuhao.module.date.activity.ReplyListActivity;
import cn.pelderix.meetoftuhao.module.message.activity.ChatFragmentActivity;
import cn.pelderix.meetoftuhao.module.pay.adapter.RechargeVoiceAdapter;
import cn.pelderix.meetoftuhao.module.pay.view.PayPromptDialog;
import cn.pelderix.meetoftuhao.net.RequestFactory;
import cn.pelderix.meetoftuhao.parser.ResponseParser;
import cn.pelderix.meetoftuhao.utils.EventTracker;
import cn.pelderix.meetoftuhao.utils.IntentUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.cache.PrefsHelper;
import frame.d.request.JsonResponse;

import java.text.DecimalFormat;
import java.util.Vector;

import org.json.JSONObject;

public class RechargeVoiceActivity extends BaseActivity {
    private TextView silverText;
    private ListView silverList;
    private LinearLayout silverLayout;
    private TextView balanceSilverText;
    /**
     * The package the user last tapped, filled by the handler; its name is overwritten before it
     * is passed on.
     */
    private PayTag selectedTag;
    private RechargeVoiceAdapter adapter = null;
    /**
     * Balance formatted once at creation; an unchanged balance at exit time means nothing was
     * recharged while the screen was open.
     */
    private String balanceText;
    private TextView limitMoneyText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The caller class is copied to the global startClass only when the extra is present, so a
        // missing extra leaves an earlier value in place.
        @SuppressWarnings("unchecked")
        Class<BaseActivity> from = (Class<BaseActivity>) getIntent().getSerializableExtra(StringCrypt.decrypt(""));
        // Defaults to 0 when the extra is missing; only the value 1, together with enabled
        // calling, shows the per-call price row.
        payFrom = getIntent().getIntExtra(StringCrypt.decrypt(""), 0);
        DecimalFormat df = new DecimalFormat(StringCrypt.decrypt(""));
        balanceText = df.format(MyApplication.currentUser.getBalance()) + "";
        EventTracker.trackVoiceEvents();
        EventTracker.trackVideoEvents();
        if (from != null) {
            MyApplication.startClass = from;
        }

        // Without a user id the activity asks for login with itself as the target and closes, so
        // none of the view fields are set.
        if (MyApplication.getCurrentUserId() == null) {
            IntentUtils.startActivityOrLogin(getSelf(), RechargeVoiceActivity.class);
            finish();
        } else {
            setContentView(R.layout.yh_pay_finance_voice_recharge);
            silverText = (TextView) findViewById(R.id.yh_pay_voice_silver_tv);
            silverList = (ListView) findViewById(R.id.yh_pay_voice_silver_lv);
            silverLayout = (LinearLayout) findViewById(R.id.yh_pay_voice_silver_ll);
            balanceSilverText = (TextView) findViewById(R.id.yh_pay_voice_balance_silver_tv);
            limitMoneyText = (TextView) findViewById(R.id.yh_pay_voice_limit_money_tv);
            if (CallControl.isCallEnabled() && payFrom == 1) {
                silverLayout.setVisibility(View.VISIBLE);
                // The text is the formatted call price, a separator string and the duration text
                // built by onMainShown.
                silverText.setText(new DecimalFormat(StringCrypt.decrypt("")).format(MyApplication.userDataConfig.getCallPrice()) + StringCrypt.decrypt("") + onMainShown());
            } else {
                silverLayout.setVisibility(View.GONE);
            }
            balanceSilverText.setText(df.format(MyApplication.currentUser.getBalance()) + "");
            TitleBar titleBar = new TitleBar(getSelf(), findViewById(R.id.yh_top));
            titleBar.setup(R.drawable.x_yh_top_back, StringCrypt.decrypt(""));
            titleBar.backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An equal balance string means no recharge happened, so the user gets the
                    // stay-or-leave prompt; any change closes the screen directly.
                    if (balanceText.equals(new DecimalFormat(StringCrypt.decrypt("")).format(MyApplication.currentUser.getBalance()) + "")) {
                        confirmExit();
                    } else {
                        finish();
                    }
                }
            });
            // The adapter starts with no tags and receives the handler, so row taps come back as
            // message 33; the tags arrive later with the reply to request 111.
            adapter = new RechargeVoiceAdapter(getSelf(), null, handler);
            silverList.setAdapter(adapter);
            showLoadingDialog(null);
            // The reply comes back through onResponse with what == 111, where the loading dialog
            // is dismissed.
            RequestFactory.buildBoolRequest(false).send(getSelf(), 111);

        }
    }


    /**
     * Origin code read in onCreate and forwarded unchanged to the payment screen.
     */
    private int payFrom;

    /**
     * The duration part is built in two ways. For 180: 180 / 60 = 3 > 1 adds "3", and 180 % 60 ==
     * 0 adds a suffix. For 60 the quotient 1 is not above 1, so only the suffix is used. For 90
     * the remainder is 30, so the else branch replaces the whole string with "90" plus another
     * suffix.
     */
    private String onMainShown() {
        String str = "";
        if (MyApplication.userDataConfig.getCallDuration() / 60 > 1) {
            str += (MyApplication.userDataConfig.getCallDuration() / 60) + "";
        }
        if (MyApplication.userDataConfig.getCallDuration() % 60 == 0) {
            str += StringCrypt.decrypt("");
        } else {
            str = MyApplication.userDataConfig.getCallDuration() + StringCrypt.decrypt("");
        }
        return str;
    }

    /**
     * Records one analytics event chosen by the global caller class and does not navigate; a null
     * or unlisted class records nothing.
     */
    private void returnToSource() {
        if (MyApplication.startClass != null) {
            if (MyApplication.startClass == ChargeCreateDateActivity.class) {
                EventTracker.trackNotifyEvents();
            } else if (MyApplication.startClass == ReplyListActivity.class) {
                EventTracker.trackResolvedEventLabel();
            } else if (MyApplication.startClass == FreeReplyDateActivity.class) {
                EventTracker.trackAlbumEvents();
            } else if (MyApplication.startClass == ChargeReplyDateActivity.class) {
                EventTracker.trackPopupEvents();
            } else if (MyApplication.startClass == ChatFragmentActivity.class) {
                EventTracker.trackPayEvents();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Either of two stored flags starts a balance refresh; a stored flag is reset to false
        // before the request is sent.
        if (PrefsHelper.getBoolean2(StringCrypt.decrypt("")) || PrefsHelper.getBoolean2(StringCrypt.decrypt(""))) {
            PrefsHelper.putBoolean(StringCrypt.decrypt(""), false);
            showLoadingDialog(StringCrypt.decrypt(""));
            // The reply is handled under what == 120, which updates the location and redraws the
            // balance text.
            RequestFactory.buildEmptyRequest5().send(getSelf(), 120, StringCrypt.decrypt(""));
        }
    }

    /**
     * Created on the main thread, so messages from the adapter run there; message 33 carries the
     * tapped PayTag in obj.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 33:
                    selectedTag = (PayTag) msg.obj;
                    selectedTag.setName(StringCrypt.decrypt(""));
                    // The source event is logged before the payment screen starts.
                    returnToSource();
                    Intent intentSilver = new Intent();
                    intentSilver.setClass(RechargeVoiceActivity.this, PayActivity1.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable(StringCrypt.decrypt(""), selectedTag);
                    bundle.putInt(StringCrypt.decrypt(""), payFrom);

                    intentSilver.putExtras(bundle);
                    startActivity(intentSilver);

                    break;
                default:
                    break;
            }

        }

    };

    @Override
    public void onResponse(JsonResponse response, int what) {
        // Runs for every reply, errors included, so the loading dialog never stays open.
        dismissDialog();
        JSONObject jobj = response.getJsonObject();
        // optInt yields 0 when the code is missing, so such a reply counts as success; a non-zero
        // code shows the server message as a toast.
        int re = jobj.optInt(StringCrypt.decrypt(""));
        if (re != 0) {
            String msg = jobj.optString(StringCrypt.decrypt(""));
            showToast2(msg + "");
        }


        if (re == 0 && what == 111) {
            Vector<PayTag> tags = ResponseParser.parsePayTagList(jobj);
            adapter.setTags(tags);
            // optDouble yields NaN for a missing value and (int) NaN is 0, so the limit line
            // hides; a value such as 12.9 is truncated to 12.
            int limit = (int) jobj.optDouble(StringCrypt.decrypt(""));
            limitMoneyText.setVisibility(limit > 0 ? View.VISIBLE : View.GONE);
            limitMoneyText.setText(StringCrypt.decrypt("") + limit + StringCrypt.decrypt(""));
        }

        if (re == 0 && what == 120) {
            dismissDialog();
            MyApplication.updateLocation(jobj.optDouble(StringCrypt.decrypt("")), jobj.optDouble(StringCrypt.decrypt("")));
            // The balance text is reformatted from currentUser after the location update.
            balanceSilverText.setText(new DecimalFormat(StringCrypt.decrypt("")).format(MyApplication.currentUser.getBalance()) + "");

        }
    }

    /**
     * onExit closes the screen; onStay does nothing, leaving it open.
     */
    private void confirmExit() {
        PayPromptDialog dialog = new PayPromptDialog(this, 1);
        dialog.setListener(new PayPromptDialog.PayPromptListener() {
            @Override
            public void onExit() {
                finish();
            }

            @Override
            public void onStay() {

            }
        });
        dialog.show();
    }

    @Override
    public boolean handleBackKey(int keyCode, KeyEvent event) {
        // Same balance test as the title back button; returning true consumes the key while the
        // prompt is shown.
        if (balanceText.equals(new DecimalFormat(StringCrypt.decrypt("")).format(MyApplication.currentUser.getBalance()) + "")) {
            confirmExit();
            return true;
        } else {
            return super.handleBackKey(keyCode, event);

        }
    }

}
