/*
 * Shows the user's state in a promotion and lets them submit an address that must pass an email
 * check. Each onResume shows a loading dialog and sends two requests. Reply 111 carries a status
 * code that selects one of five layouts. Reply 123 carries a list for a ListView that a Timer
 * scrolls automatically. Submitting the address goes through a DatePromptDialog confirmation and
 * sends request 222; its reply saves the address under a per-user preferences key and closes the
 * screen. onResponse runs one shared error check and then routes by request id, and onDestroy
 * stops the timer.
 */
package cn.pelderix.meetoftuhao.module.pay.activity;

import android.graphics.Color;
import android.graphics.drawable.ClipDrawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringCrypt;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.Vip;
import cn.pelderix.meetoftuhao.module.date.view.DatePromptDialog;
import cn.pelderix.meetoftuhao.module.find.activity.GainFcionActivity;
import cn.pelderix.meetoftuhao.module.pay.adapter.BillNameAdapter;
import cn.pelderix.meetoftuhao.net.RequestFactory;
import cn.pelderix.meetoftuhao.parser.ResponseParser;
import cn.pelderix.meetoftuhao.utils.CommonUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.cache.PrefsHelper;
import frame.d.request.JsonResponse;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class PrepaidActivity extends BaseActivity {

    private LinearLayout aboveLayout;
    private LinearLayout belowLayout;
    private LinearLayout returnLayout;
    private LinearLayout returnLayout2;
    private RelativeLayout noReceiveLayout;
    private Button billButton;
    private View vipButton;
    private RelativeLayout titleLayout;
    private ImageView proportionImg;
    private ImageView backImg;
    private TextView statusTv;
    private TextView priceTv;
    private TextView timeTv;
    private TextView proportionTv;
    private TextView detailsTv;
    private TextView repeatTv;
    private RelativeLayout proportionLayout;
    private EditText phoneEt;
    private ListView vipListView;
    /**
     * Set when the bill button is tapped, then read again by the confirm callback and by the 222
     * reply. It therefore holds the last address that passed validation or was attempted.
     */
    private String phone;
    /**
     * Created on the first valid submit and reused after that. onResume dismisses it so it does
     * not linger when the user returns to this screen.
     */
    private DatePromptDialog dialog3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.prepaid_main);

        onMainShown();

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every resume, so coming back from a launched screen redraws the status and the
        // list. Both replies call dismissDialog in onResponse, so the first reply to arrive hides
        // the loading dialog.
        this.showLoadingDialog("");
        RequestFactory.buildEmptyRequest9().send(getSelf(), 111);
        RequestFactory.buildIntCommandRequest(1).send(getSelf(), 123);
        if(dialog3 != null && dialog3.isShowing()){
            dialog3.dismiss();
        }
    }


    private void onMainShown() {

        returnLayout = (LinearLayout) findViewById(R.id.prepaid_return_ll);
        returnLayout2 = (LinearLayout) findViewById(R.id.prepaid_return_ll2);
        returnLayout.setOnClickListener(clickListener);
        returnLayout2.setOnClickListener(clickListener);
        aboveLayout = (LinearLayout) findViewById(R.id.prepaid_above_ll);
        belowLayout = (LinearLayout) findViewById(R.id.prepaid_below_ll);
        belowLayout.setOnClickListener(clickListener);
        noReceiveLayout = (RelativeLayout) findViewById(R.id.prepaid_noreceive_ll);
        titleLayout = (RelativeLayout) findViewById(R.id.prepaid_title_rl);
        backImg = (ImageView) findViewById(R.id.prepaid_back);
        vipListView = (ListView) findViewById(R.id.vip_phone_lv);
        // Disabled so the user cannot scroll or tap the list; only the timer in the 123 handler
        // moves it.
        vipListView.setEnabled(false);
        repeatTv = (TextView) findViewById(R.id.prepaid_repeat_tx);
        phoneEt = (EditText) findViewById(R.id.prepaid_phone_et);

        billButton = (Button) findViewById(R.id.prepaid_bill_btn);
        billButton.setOnClickListener(clickListener);

        vipButton = (View) findViewById(R.id.prepaid_vip_btn);
        vipButton.setOnClickListener(clickListener);
        proportionImg = (ImageView) findViewById(R.id.prepaid_proportion_img);
        statusTv = (TextView) findViewById(R.id.prepaid_status_tx);
        priceTv = (TextView) findViewById(R.id.prepaid_price_tx);
        timeTv = (TextView) findViewById(R.id.prepaid_time_tx);

        proportionLayout = (RelativeLayout) findViewById(R.id.prepaid_proportion_rl);
        proportionTv = (TextView) findViewById(R.id.prepaid_proportion_tx);
        detailsTv = (TextView) findViewById(R.id.prepaid_details_tx);
        detailsTv.setOnClickListener(clickListener);

        // Expects the image's drawable to be a ClipDrawable; its level draws the progress bar for
        // status 3.
        proportionDrawable = (ClipDrawable) proportionImg.getDrawable();
        noReceiveLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
            }
        });

    }

    @Override
    public void onResponse(JsonResponse response, int requestId) {
        super.onResponse(response, requestId);

        JSONObject json = response.getJson();
        dismissDialog();
        // A non-zero code under this key counts as an error for every request id. The server
        // message is toasted and no per-request branch runs.
        if (json.optInt(StringCrypt.decrypt("")) != 0) {
            showToast2(json.optString(StringCrypt.decrypt("")));
        } else {
            switch (requestId) {
                case 111:
                    // Status values 1 to 5 select the layout, and any other value changes nothing.
                    // Each branch changes only the views it names, so views set by an earlier
                    // reply keep their visibility.
                    if (json.optInt(StringCrypt.decrypt("")) == 1) {
                        aboveLayout.setVisibility(View.VISIBLE);
                        belowLayout.setVisibility(View.VISIBLE);
                        proportionLayout.setVisibility(View.GONE);
                        statusTv.setText(StringCrypt.decrypt(""));
                        priceTv.setText(StringCrypt.decrypt(""));
                        timeTv.setText(StringCrypt.decrypt("") + json.optString(StringCrypt.decrypt(""))
                                + StringCrypt.decrypt("") + json.optString(StringCrypt.decrypt("")));
                        billButton.setBackgroundResource(R.drawable.prepaid_bill_btn_pre_bg);
                        // Status 1 is the only state that enables the bill button; states 2 and 3
                        // disable it with the normal background.
                        billButton.setEnabled(true);
                        // When the field equals a fixed decrypted value the edit text is cleared;
                        // otherwise it is prefilled with the field's value. The same pattern
                        // repeats in statuses 2 and 3.
                        if (json.optString(StringCrypt.decrypt("")).equals(StringCrypt.decrypt(""))) {
                            phoneEt.setText("");
                        } else {
                            phoneEt.setText(json.optString(StringCrypt.decrypt("")));
                        }
                        detailsTv.setVisibility(View.VISIBLE);
                    } else if (json.optInt(StringCrypt.decrypt("")) == 2) {
                        aboveLayout.setVisibility(View.VISIBLE);
                        statusTv.setText(StringCrypt.decrypt(""));
                        priceTv.setVisibility(View.GONE);
                        timeTv.setText(StringCrypt.decrypt("")
                                + json.optString(StringCrypt.decrypt(""))
                                + StringCrypt.decrypt("") + json.optString(StringCrypt.decrypt("")));
                        billButton.setBackgroundResource(R.drawable.prepaid_bill_btn_nor_bg);
                        billButton.setEnabled(false);
                        if (json.optString(StringCrypt.decrypt("")).equals(StringCrypt.decrypt(""))) {
                            phoneEt.setText("");
                        } else {
                            phoneEt.setText(json.optString(StringCrypt.decrypt("")));
                        }
                        detailsTv.setVisibility(View.VISIBLE);
                    } else if (json.optInt(StringCrypt.decrypt("")) == 3) {
                        aboveLayout.setVisibility(View.VISIBLE);
                        belowLayout.setVisibility(View.VISIBLE);
                        statusTv.setText(StringCrypt.decrypt(""));
                        priceTv.setText(StringCrypt.decrypt(""));
                        // Joins two integer fields with a decrypted separator. The colour span
                        // covers index 0 up to the first match of another decrypted string, so
                        // only the leading number is coloured.
                        String str = json.optInt(StringCrypt.decrypt("")) + StringCrypt.decrypt("")
                                + json.optInt(StringCrypt.decrypt(""));
                        SpannableStringBuilder builder = new SpannableStringBuilder(str);
                        builder.setSpan(new ForegroundColorSpan(Color.parseColor(StringCrypt.decrypt(""))), 0, str.indexOf(StringCrypt.decrypt("")), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        proportionTv.setText(builder);
                        timeTv.setText(StringCrypt.decrypt("") + json.optString(StringCrypt.decrypt(""))
                                + StringCrypt.decrypt("") + json.optString(StringCrypt.decrypt("")));
                        // ClipDrawable levels run from 0 to 10000, so the ratio of the two fields
                        // scaled to 10000 sets the visible fraction. For example, 3 of 10 gives 3
                        // * 10000 / 10 = 3000, which shows 30%. Multiplying before dividing stops
                        // integer division from rounding every partial ratio down to 0.
                        proportionDrawable
                                .setLevel(json.optInt(StringCrypt.decrypt("")) * 10000 / json.optInt(StringCrypt.decrypt("")));
                        billButton.setBackgroundResource(R.drawable.prepaid_bill_btn_nor_bg);
                        billButton.setEnabled(false);
                        if (json.optString(StringCrypt.decrypt("")).toString().equals(StringCrypt.decrypt(""))) {
                            phoneEt.setText("");
                        } else {
                            phoneEt.setText(json.optString(StringCrypt.decrypt("")));
                        }
                        detailsTv.setVisibility(View.VISIBLE);
                    } else if (json.optInt(StringCrypt.decrypt("")) == 4) {
                        // Statuses 4 and 5 get the same layout: the no-receive block and the VIP
                        // button, with the details link hidden.
                        noReceiveLayout.setVisibility(View.VISIBLE);
                        vipButton.setVisibility(View.VISIBLE);
                        detailsTv.setVisibility(View.GONE);
                    } else if (json.optInt(StringCrypt.decrypt("")) == 5) {
                        noReceiveLayout.setVisibility(View.VISIBLE);
                        vipButton.setVisibility(View.VISIBLE);
                        detailsTv.setVisibility(View.GONE);
                    }
                    break;
                case 222:
                    showToast2(json.optString(StringCrypt.decrypt("")));
                    // The key ends in the current user's id, so each account on the device keeps
                    // its own saved address. phone is the value from the tap that opened the
                    // confirm dialog.
                    PrefsHelper.putString(StringCrypt.decrypt("") + MyApplication.currentUser.getId(),
                            phone);
                    finish();
                    break;
                case 123:

                    // A second code check, specific to the 123 reply. A non-zero value toasts a
                    // message read through response.getString instead of the JSON.
                    if (json.optInt(StringCrypt.decrypt("")) == 0) {
                        Vip payVip = ResponseParser.parseVipInfo(json);
                        // A null or empty list leaves the current adapter and any running timer
                        // untouched.
                        if (payVip.getList() != null && payVip.getList().size() > 0) {

                            BillNameAdapter billAdapter = new BillNameAdapter(getSelf(),
                                    payVip.getList(), null);
                            vipListView.setAdapter(billAdapter);
                            // a new response replaces the running scroll timer
                            if (timer != null) {
                                timer.cancel();
                            }
                            // Timer ticks run on a background thread, so each tick posts to the UI
                            // thread before it touches the ListView. The first tick fires at once
                            // (delay 0), then one every 2000 ms.
                            timer = new Timer();
                            timer.schedule(new TimerTask() {
                                // Incremented before use, so the first scroll target is 5. When it
                                // reaches getCount() it wraps to 0: with 6 rows the targets run 5,
                                // 0, 1, 2, and so on. With 3 rows the first target already wraps
                                // to 0.
                                int index = 4;

                                @Override
                                public void run() {
                                    runOnUiThread(new Runnable() {

                                        @Override
                                        public void run() {
                                            index += 1;
                                            if (index >= vipListView.getCount()) {
                                                index = 0;
                                            }
                                            vipListView.smoothScrollToPosition(index);
                                        }
                                    });

                                }
                            }, 0L, 2000L);
                        }
                    } else {
                        showToast2(response.getString(StringCrypt.decrypt("")));
                    }
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * Shared by the 123 handler, which replaces it, and onDestroy, which cancels it so that no
     * more ticks post work after the activity is destroyed.
     */
    Timer timer;
    /**
     * Assigned in onMainShown from the proportion image and used only by status 3.
     */
    ClipDrawable proportionDrawable;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (timer != null) {
            timer.cancel();
        }
    }

    /**
     * Initialised as a field, so it already exists when onMainShown attaches it to the views; one
     * listener serves all of them by view id.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.prepaid_return_ll:
                case R.id.prepaid_return_ll2:
                    finish();
                    break;
                case R.id.prepaid_below_ll:
                    launch(GainFcionActivity.class);
                    break;
                case R.id.prepaid_bill_btn:
                    // Checked in two steps. Empty text, or text that fails
                    // CommonUtils.isEmailAddress, shows a toast and stops; only text that passes
                    // opens the confirm dialog.
                    phone = getTextOf(phoneEt);
                    if (TextUtils.isEmpty(phone)) {
                        showToast2(StringCrypt.decrypt(""));
                    } else if (!CommonUtils.isEmailAddress(phone)) {
                        showToast2(StringCrypt.decrypt(""));
                    } else {
                        // The dialog, its button labels and its cancel handler are set up only
                        // once. The title and confirm listener are set again on every tap so they
                        // reflect the newest address.
                        if (dialog3 == null) {
                            dialog3 = new DatePromptDialog(PrepaidActivity.this, R.style.Dialog);
                            dialog3.cancelButton.setText(StringCrypt.decrypt(""));
                            dialog3.confirmButton.setText(StringCrypt.decrypt(""));
                            dialog3.cancelButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog3.dismiss();
                                }
                            });
                        }
                        dialog3.setTitle(phone + StringCrypt.decrypt(""));
                        dialog3.setListener(new DatePromptDialog.OnConfirmListener() {
                            @Override
                            public void onConfirmed() {
                                showLoadingDialog("");
                                // Sends request 222. Its reply in onResponse saves the address and
                                // finishes the activity.
                                RequestFactory.buildStringCommand3(phone).send(getSelf(), 222);
                            }
                        });

                        dialog3.show();

                    }
                    break;
                case R.id.prepaid_vip_btn:
                    // Users with a VIP level go to the renewal screen; others go to VipActivity
                    // with this class passed as an extra. In both cases this screen closes
                    // afterwards.
                    if (MyApplication.hasVipLevel()) {
                        launch(VipRenewActivity.class);
                    } else {
                        launchWithExtras(VipActivity.class, StringCrypt.decrypt(""), StringCrypt.decrypt(""), StringCrypt.decrypt(""), PrepaidActivity.class);
                    }
                    finish();
                    break;
                case R.id.prepaid_details_tx:
                    launch(EventDetailsActivity.class);
                    break;
            }
        }
    };
}
