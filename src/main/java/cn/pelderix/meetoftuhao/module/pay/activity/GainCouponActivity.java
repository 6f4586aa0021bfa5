/*
 * Shows a stored coupon in an offset window and lets the user claim it. The coupon lives in
 * preferences as a JSON string, managed by the static saveCoupon, hasCoupon and clearCoupon
 * helpers, so another screen can store it before this activity starts. onCreate reads and parses
 * that string and finishes at once if parsing yields nothing. Tapping the claim area sends request
 * 100 with an int taken from the JSON; onJsonResult clears the coupon and opens VipActivity on
 * success, or toasts the server message otherwise. The close button and back both drop the stored
 * coupon.
 */
package cn.pelderix.meetoftuhao.module.pay.activity;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringCrypt;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.module.user.activity.MineActivity;
import cn.pelderix.meetoftuhao.net.RequestFactory;
import cn.pelderix.meetoftuhao.utils.CommonUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.cache.Logger;
import frame.cache.PrefsHelper;
import frame.listener.DebouncedClickListener;

import org.json.JSONObject;

public class GainCouponActivity extends BaseActivity implements View.OnClickListener {
    public static final String TAG = GainCouponActivity.class.getSimpleName();

    private View gainLayout;
    private TextView moneyTv;
    private TextView messageTv;
    private ImageView closeBtn;
    private JSONObject couponJson;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.yh_pay_coupon_gain);
        initViews();
        bindListeners();
        // Must run after initViews, because it writes into moneyTv and messageTv and may call
        // finish().
        onMainShown();


    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Reports every touch that no view consumed as handled, which bypasses the base Activity
        // handling of touches that fall outside the window.
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Back discards the stored coupon for good, the same as the close button, so it is not
        // shown again.
        clearCoupon();
    }

    void onMainShown() {
        String s = loadCouponJson();
        // Any exception from the JSONObject constructor, whether from a missing or a malformed
        // string, is only logged. couponJson then stays null, and the check below turns that into
        // finish().
        try {
            couponJson = new JSONObject(s);
        } catch (Exception e) {
            Logger.log(TAG, e.toString());
        }

        if (couponJson == null) {
            finish();
        } else {
            moneyTv.setText(couponJson.optString(StringCrypt.decrypt("")));
            messageTv.setText(couponJson.optString(StringCrypt.decrypt("")));
        }
    }

    void initViews() {
        moneyTv = (TextView) findViewById(R.id.yh_pay_coupon_money);
        gainLayout = findViewById(R.id.yh_pay_coupon_gain);
        messageTv = (TextView) findViewById(R.id.yh_pay_coupon_message);
        closeBtn = (ImageView) findViewById(R.id.yh_pay_coupon_close);

        // Moves the window from its gravity-defined position by 5dp on x and -19dp on y.
        // Converting through dpToPx keeps the shift the same on every screen density.
        Window window = getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        int dpToPx1 = CommonUtils.dpToPx(GainCouponActivity.this, 5.0F);
        int dpToPx2 = CommonUtils.dpToPx(GainCouponActivity.this, 19.0F);
        wl.x = dpToPx1;
        wl.y = -1 * dpToPx2;
        window.setAttributes(wl);
    }

    void bindListeners() {
        // Both views end up in onClick below; the claim area goes through a DebouncedClickListener
        // wrapped around this activity.
        gainLayout.setOnClickListener(new DebouncedClickListener(this));
        closeBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.yh_pay_coupon_gain:
                showLoadingDialog(null);
                // Request id 100 is the value onJsonResult matches to handle the reply, and that
                // handler dismisses the loading dialog shown just above.
                RequestFactory.buildIntPairRequest(couponJson.optInt(StringCrypt.decrypt("")), 1).sendWithExtra(
                        this, 100, StringCrypt.decrypt(""));
                break;

            case R.id.yh_pay_coupon_close:
                clearCoupon();
                finish();
                break;
        }
    }

    @Override
    public void onJsonResult(JSONObject json, int what, int requetId) {
        switch (requetId) {
            case 100:
                dismissDialog();
                // what == 0 is the success case. Only then is the stored coupon cleared, so after
                // a failed claim the coupon stays available for another try.
                if (what == 0) {
                    showToast2(StringCrypt.decrypt(""));
                    clearCoupon();
                    if (StringCrypt.decrypt("").equals(StringCrypt.decrypt(""))) {
                        launchWithExtras(VipActivity.class, StringCrypt.decrypt(""), MineActivity.class, StringCrypt.decrypt(""), StringCrypt.decrypt(""));
                    } else {
                        MyApplication.restartClass = null;
                        launchWithExtra(VipActivity.class, StringCrypt.decrypt(""), StringCrypt.decrypt(""));
                    }
                    // Closes this screen only after the next activity has been launched.
                    finish();
                }
                else {
                    showToast2(json.optString(StringCrypt.decrypt("")));
                }
                break;
        }
    }

    @Override
    public void onNetworkError(int requestId) {
        super.onNetworkError(requestId);

    }

    private String loadCouponJson() {
        return PrefsHelper.getString3(StringCrypt.decrypt(""));
    }

    /**
     * Static so that other screens can store a coupon before launching this activity. The string
     * must parse as JSON, or onMainShown finishes the activity at once.
     */
    public static void saveCoupon(String couponData) {
        PrefsHelper.putString(StringCrypt.decrypt(""), couponData);
    }

    public static boolean hasCoupon() {
        return PrefsHelper.contains2(StringCrypt.decrypt(""));
    }

    /**
     * Called after a successful claim, on close and on back, so the same coupon is not offered
     * twice.
     */
    public static void clearCoupon() {
        PrefsHelper.remove2(StringCrypt.decrypt(""));
    }

}
