/*
 * Prompts the user to open a WeChat mini program and reports each show, click and launch to
 * analytics with a stored show counter. onCreate bumps that counter, reads an optional User extra,
 * binds views and chooses between two layouts in updateView. Both launch buttons lead to
 * startPayment, which either sends request 301 or closes the activity. The 301 response supplies
 * an app id, a mini program id and a path. When the first two are non-empty, the WeChat SDK launch
 * request is sent and a stored boolean flag is set.
 */
package cn.pelderix.meetoftuhao.module.base.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringCrypt;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.module.pay.activity.PayActivity1;
import cn.pelderix.meetoftuhao.net.RequestFactory;
import cn.pelderix.meetoftuhao.utils.CommonUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import frame.analytics.AnalyticsEvents;
import frame.cache.PrefsHelper;
import frame.d.request.JsonResponse;

import org.json.JSONObject;

/**
 * 拉起微信小程序
 */
public class LaunchMiniProActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout launchLayout;
    private Button launchButton;
    private RelativeLayout progressLayout;
    private TextView nickNameView;
    private TextView contentView;
    private ImageButton progressButton;
    private ImageButton refuseButton;

    private SimpleDraweeView portraitView;
    private User user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yh_launch_mini_pro_layout);
        // Read, add one, write back: the counter grows on every creation, including a re-creation
        // after a configuration change.
        int showCount = PrefsHelper.getInt(StringCrypt.decrypt(""));
        showCount += 1;
        PrefsHelper.putInt(StringCrypt.decrypt(""), showCount);
        AnalyticsEvents.trackMiniProShow(PrefsHelper.getInt(StringCrypt.decrypt("")));
        // The User extra is optional. A null extra leaves user null, which forces the launch
        // layout. An extra of another Serializable type would throw ClassCastException on the
        // cast.
        Object object = getIntent().getSerializableExtra(StringCrypt.decrypt(""));
        if (object != null) {
            this.user = (User) object;
        }
        onMainShown();
        updateView();
    }

    private void onMainShown() {
        launchLayout = (RelativeLayout) findViewById(R.id.yh_launch_mini_pro_rl);
        launchButton = (Button) findViewById(R.id.yh_launch_mini_pro_btn);
        progressLayout = (RelativeLayout) findViewById(R.id.yh_launch_mini_pro_pro_rl);
        nickNameView = (TextView) findViewById(R.id.yh_launch_mini_pro_nick_tv);
        contentView = (TextView) findViewById(R.id.yh_launch_mini_pro_content_tv);
        progressButton = (ImageButton) findViewById(R.id.yh_launch_mini_pro_pro_btn);
        refuseButton = (ImageButton) findViewById(R.id.yh_launch_mini_pro_refuse_btn);
        portraitView = (SimpleDraweeView) findViewById(R.id.yh_launch_mini_pro_portrait_sdv);
        launchButton.setOnClickListener(this);
        progressButton.setOnClickListener(this);
        refuseButton.setOnClickListener(this);
    }


    private void updateView() {
        // Only a stored int exactly equal to 1 counts as applied.
        boolean applied = PrefsHelper.getInt(StringCrypt.decrypt("")) == 1;
        if (user != null) {
            nickNameView.setText(user.getNickname());
            portraitView.setImageURI(CommonUtils.validatePrefix(user.getAvatarUrl()));
        }
        // Applied or no user selects the plain launch layout. A known user who has not applied
        // gets the progress layout, which shows the nickname and avatar set above.
        if (applied || user == null) {
            launchLayout.setVisibility(View.VISIBLE);
            progressLayout.setVisibility(View.GONE);
        } else {

            launchLayout.setVisibility(View.GONE);
            progressLayout.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Both launch buttons share one path and log the click with the current stored show
            // count.
            case R.id.yh_launch_mini_pro_btn:
            case R.id.yh_launch_mini_pro_pro_btn:
                AnalyticsEvents.trackMiniProClick(PrefsHelper.getInt(StringCrypt.decrypt("")));
                startPayment();
                break;
            case R.id.yh_launch_mini_pro_refuse_btn:
                finish();
                break;
        }
    }

    private void startPayment() {
        boolean applied = PrefsHelper.getBoolean(StringCrypt.decrypt(""));
        // The request is sent only when the stored boolean is false and data config is enabled. It
        // uses pay code index 2, amount argument 0 and the current user's distance, so
        // MyApplication.currentUser must be non-null. The response returns as id 301.
        if (!applied && MyApplication.isDataConfigEnabled()) {
            RequestFactory.buildPaymentRequest(PayActivity1.getPayCode(2),
                    0, MyApplication.currentUser.getDistance())
                    .send(getSelf(), 301, StringCrypt.decrypt(""));
        } else {
            finish();
        }
    }

    @Override
    public void onRequestFailed(int id) {
        super.onRequestFailed(id);
        finish();
    }

    @Override
    public void onResponse(JsonResponse response, int reqId) {
        super.onResponse(response, reqId);
        // The progress dialog is dismissed before parsing, whatever the result.
        dismissDialog();
        JSONObject content = response.getJsonObject();
        switch (reqId) {
            case 301: {
                int status = content.optInt(StringCrypt.decrypt(""));
                // Any non-zero status skips the launch and also skips finish, so the prompt stays
                // open.
                if (status == 0) {
                    String appId = content.optString(StringCrypt.decrypt(""));//微信appId
                    String orderNum = content.optString(StringCrypt.decrypt(""));//原始id
                    String path = content.optString(StringCrypt.decrypt(""));//拉起路径
                    // Both the app id and the mini program id are required. The path may be empty.
                    if (!TextUtils.isEmpty(appId) && !TextUtils.isEmpty(orderNum)) {
                        // The API object is created per response using the app id supplied by the
                        // server, not a fixed one.
                        IWXAPI api = WXAPIFactory.createWXAPI(this, appId);
                        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                        req.userName = orderNum; // 填小游戏原始id
                        req.path = path;
                        ////拉起小程序页面的可带参路径，不填默认拉起小游戏首页，对于小游戏，可以只传入 query 部分，来实现传参效果，如：传入 "?foo=bar"
                        req.miniprogramType = 0;// 可选打开 开发版，体验版和正式版
                        api.sendReq(req);
                        AnalyticsEvents.trackMiniProLaunch(PrefsHelper.getInt(StringCrypt.decrypt("")));
                        // The flag is set only after the launch request has been sent and tracked.
                        PrefsHelper.putBoolean(StringCrypt.decrypt(""), true);
                    }
                    // With status 0 the activity closes even when the ids were missing and nothing
                    // was launched.
                    finish();
                }
            }
            break;
        }
    }
}
