/*
 * Shows a full-width top-up panel that loads coin tiers, lets the user pick one, and creates an
 * order paid either through AlipayHelper or through IWXAPI. Each server call carries a request
 * code (87 channel switch, 110 tiers, 111/112 order creation, 212 order state, 120 account info),
 * and onResponse branches on that code. selectedTag, orderNo and pendingWxResult are shared by the
 * click path, onResponse, onResume and the broadcast receiver. An order uses the selected tier,
 * and the returned order number is kept for later checks. The pending flag makes onResume poll
 * order state when the user comes back after a payment was launched.
 */
package cn.pelderix.meetoftuhao.module.pay.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringCrypt;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.PayTag;
import cn.pelderix.meetoftuhao.module.agoracall.control.CallControl;
import cn.pelderix.meetoftuhao.module.base.activity.EmbedHtmlActivity;
import cn.pelderix.meetoftuhao.module.pay.adapter.FcoinTypeAdapter;
import cn.pelderix.meetoftuhao.module.pay.view.PayNoticeDialog;
import cn.pelderix.meetoftuhao.module.pay.view.PayPromptDialog;
import cn.pelderix.meetoftuhao.net.RequestFactory;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import frame.analytics.AnalyticsEvents;
import frame.analytics.service.MyBackService;
import frame.cache.PrefsHelper;
import frame.listener.DebouncedClickListener;
import frame.d.request.JsonResponse;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 快捷V币充值页
 */
public class QuickPayFcoinActivity extends BaseActivity implements
        View.OnClickListener, AdapterView.OnItemClickListener {
    /** V豆类型列表 */
    private GridView typeGridView;
    /** V币描述文本 */
    private TextView describeTextView;
    /**
     * These two layouts act as the pay buttons; setPayTypesClickable turns them off while a tier
     * or order request is in flight so a second order cannot start, and the code 87 reply may hide
     * either one.
     */
    private FrameLayout alipayLayout, wechatPayLayout;
    private ImageView closeImageView;

    private FcoinTypeAdapter payTypeAdapter;
    private List<PayTag> payTags;
    /**
     * Stays null until the code 110 reply preselects the first tier; requestOrder and the receiver
     * dereference it, which is why the pay buttons stay unclickable until tiers have loaded.
     */
    private PayTag selectedTag = null;
    /**
     * Filled from the code 111/112 reply; read by the onResume order-state check and by the
     * receiver's verification request.
     */
    private String orderNo;

    /**
     * Created in onCreate with no app id; the id is registered later from the order reply, just
     * before sendReq.
     */
    private IWXAPI wxApi;
    /**
     * Set once a code 112 order has been handed off (HTML page or PayReq), and cleared by onResume
     * or by either receiver action.
     */
    private boolean pendingWxResult = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        wxApi = WXAPIFactory.createWXAPI(this, null);

        setContentView(R.layout.yh_quick_pay_fcoin_layout);

        // Width fills the screen and height wraps content, so the activity shows as a panel rather
        // than a full page.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setWindowAnimations(R.style.photo_detail_dialog_style);

        // onMainShown must run first, because requestPayInfo toggles the pay layouts it looks up;
        // the receiver is registered before any order can be placed.
        onMainShown(); // 布局初始化
        requestPayInfo(); // 请求充值信息
        registerPayReceiver(); // 注册充值结果广播接收器
        AnalyticsEvents.trackEvent42(); // 快捷充值页打开
        RequestFactory.payChannelSwitch().send(getSelf(), 87); // 获取充值选项状态
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so later getIntent calls see the newest one.
        setIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // True only after a code 112 order was launched; on returning here the order state is
        // requested with code 212, and the flag is cleared so a later resume does not repeat the
        // check.
        if (pendingWxResult) { // 检查微信支付结果
            showLoadingDialog(null);
            RequestFactory.checkOrderState(StringCrypt.decrypt(""), orderNo).send(getSelf(), 212);
            pendingWxResult = false;
        }
    }

    /**
     * 布局初始化
     */
    private void onMainShown() {
        typeGridView = (GridView) findViewById(R.id.quick_pay_fcoin_type_gv);
        describeTextView = (TextView) findViewById(R.id.quick_pay_fcoin_describe_tv);
        alipayLayout = (FrameLayout) findViewById(R.id.quick_pay_type_alipay_fl);
        wechatPayLayout = (FrameLayout) findViewById(R.id.quick_pay_type_wechatpay_fl);
        closeImageView = (ImageView) findViewById(R.id.quick_pay_fcoin_close_iv);

        // The description is shown only when calls are enabled: the call price passed through a
        // DecimalFormat pattern, a separator, then the unit text from buildPriceLabel.
        if (CallControl.isCallEnabled()) {
            describeTextView.setVisibility(View.VISIBLE);
            describeTextView.setText(new DecimalFormat(StringCrypt.decrypt("")).format(MyApplication.userDataConfig.getCallPrice()) + StringCrypt.decrypt("") + buildPriceLabel());
        } else {
            describeTextView.setVisibility(View.GONE);
        }

        typeGridView.setOnItemClickListener(this);
        describeTextView.setOnClickListener(this);

        // Only the two pay buttons go through the DebouncedClickListener built with this activity
        // and 1500; the close icon and the description call onClick directly.
        DebouncedClickListener clickListener = new DebouncedClickListener(this, 1500);
        alipayLayout.setOnClickListener(clickListener);
        wechatPayLayout.setOnClickListener(clickListener);
        closeImageView.setOnClickListener(this);
    }

    /**
     * 拼接计费时长文本
     */
    private String buildPriceLabel() {
        String price = "";
        // A count of minutes is prepended only when the unit is over one minute. Example: 120 s
        // gives 2 followed by the minute suffix; 60 s gives the suffix alone, since 60/60 is 1.
        if (MyApplication.userDataConfig.getCallUnitSeconds() / 60 > 1) {
            price += MyApplication.userDataConfig.getCallUnitSeconds() / 60;
        }
        if (MyApplication.userDataConfig.getCallUnitSeconds() % 60 == 0) {
            price += StringCrypt.decrypt("");
        } else {
            // When the unit is not whole minutes the minute text is discarded and the raw seconds
            // are used. Example: 150 s first builds 2, then becomes 150 with the other suffix.
            price = MyApplication.userDataConfig.getCallUnitSeconds() + StringCrypt.decrypt("");
        }
        return price;
    }

    /**
     * 请求快捷充值信息列表
     */
    private void requestPayInfo() {
        showLoadingDialog(null);
        // The pay buttons stay disabled until a successful code 110 reply; a network error for 110
        // leaves them disabled.
        RequestFactory.fcoinPayTags(true).send(getSelf(), 110);
        setPayTypesClickable(false);
    }

    private void setPayTypesClickable(boolean enabled) {
        alipayLayout.setClickable(enabled);
        wechatPayLayout.setClickable(enabled);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The pay buttons post a message to payHandler instead of calling requestOrder
            // directly; the message id doubles as the request code of the order.
            case R.id.quick_pay_fcoin_close_iv:
                showExitDialog();
                break;
            case R.id.quick_pay_type_alipay_fl:/* 支付宝充值 */
                payHandler.obtainMessage(111).sendToTarget();
                break;
            case R.id.quick_pay_type_wechatpay_fl:/* 微信充值 */
                // If the wechat app is not installed, a toast is shown and no order is created.
                if (!wxApi.isWXAppInstalled()) {
                    showToast2(StringCrypt.decrypt(""));
                } else {
                    payHandler.obtainMessage(112).sendToTarget();
                }
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The tapped tier becomes the one ordered, and the adapter is told which position to
        // highlight.
        selectedTag = payTags.get(position);
        payTypeAdapter.setSelectedPosition(position);
    }

    // 支付信息
    private Handler payHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            // Message 111 orders with PayActivity1.getPayCode(1) and 112 with getPayCode(2); the
            // what value is passed on as the request code so onResponse knows which payment route
            // to take.
            switch (message.what) {
                case 111:
                    requestOrder(PayActivity1.getPayCode(1), 111);
                    break;
                case 112:
                    requestOrder(PayActivity1.getPayCode(2), 112);
                    break;
            }
        }
    };

    /**
     * 订单请求
     *
     * @param payType 支付方式
     * @param reqType 请求码
     */
    private void requestOrder(int payType, int reqType) {
        // MyBackService is started with the selected tier's price before the order request, then
        // the order is created with that tier's id and the given payment code.
        startService(new Intent(QuickPayFcoinActivity.this, MyBackService.class)
                .setAction(StringCrypt.decrypt(""))
                .putExtra(StringCrypt.decrypt(""), StringCrypt.decrypt(""))
                .putExtra(StringCrypt.decrypt(""), selectedTag.getPrice()));

        // 点击支付按钮
        AnalyticsEvents.trackEvent37();
        showLoadingDialog(null);
        RequestFactory.createOrder(selectedTag.getTagId(), payType, null, -1).send(getSelf(), reqType);
        // The buttons are re-enabled by the code 111/112 reply or by onNetworkError.
        setPayTypesClickable(false);
    }

    @Override
    public void onNetworkError(int requestCode) {
        super.onNetworkError(requestCode);

        // A failed order re-enables the pay buttons; a failed tier load leaves them off; a failed
        // account refresh (120) still closes the page, as the success path does.
        switch (requestCode) {
            case 110:
                break;
            case 111:
                setPayTypesClickable(true);
                break;
            case 112:
                setPayTypesClickable(true);
                break;
            case 120:
                finish();
                break;
        }
    }

    @Override
    public void onResponse(JsonResponse response, int requestCode) {
        // Every reply closes the loading dialog first; errno 0 means success in each branch below.
        dismissDialog();
        JSONObject json = response.getJsonObject();
        int errno = json.optInt(StringCrypt.decrypt(""));

        switch (requestCode) {
            case 87:
                if (errno == 0) {
                    // A payment route is hidden only when its key is present and false; a missing
                    // key leaves the route visible.
                    if (json.has(StringCrypt.decrypt("")) && !json.optBoolean(StringCrypt.decrypt(""))) {
                        wechatPayLayout.setVisibility(View.GONE);/* 未开启则禁用微信支付 */
                    }
                    if (json.has(StringCrypt.decrypt("")) && !json.optBoolean(StringCrypt.decrypt(""))) {
                        alipayLayout.setVisibility(View.GONE);/* 未开启则禁用支付宝支付 */
                    }
                }
                break;
            case 110: {
                if (errno == 0) {
                    payTags = parsePayTags(json);

                    // An empty or missing tier list shows a toast and returns early, leaving the
                    // pay buttons disabled.
                    if (null == payTags || payTags.isEmpty()) {
                        showToast2(StringCrypt.decrypt(""));
                        return;
                    }

                    payTypeAdapter = new FcoinTypeAdapter(QuickPayFcoinActivity.this, payTags);
                    typeGridView.setAdapter(payTypeAdapter);
                    // More than two tiers fixes the grid at 100 dp converted to pixels; one or two
                    // tiers keep the layout's height.
                    if (payTags.size() > 2) {
                        typeGridView.getLayoutParams().height = MyApplication.deviceInfo.dpToPx(100);
                    }
                    selectedTag = payTags.get(0);
                    setPayTypesClickable(true);
                } else {
                    showToast2(json.optString(StringCrypt.decrypt("")));
                }
                return;
            }
            case 111:
                if (errno == 0) {
                    JSONObject data = json.optJSONObject(StringCrypt.decrypt(""));
                    String orderString = data == null ? null : data.optString(StringCrypt.decrypt(""));
                    // The order number is stored before payErr is checked, so it is kept even when
                    // a payErr toast follows.
                    this.orderNo = json.optString(StringCrypt.decrypt(""));
                    int payErr = json.optInt(StringCrypt.decrypt(""));

                    // payErr 1, 2 and 3 each show their own toast and stop; otherwise a missing
                    // data object shows a toast, a data object with a matching marker field opens
                    // EmbedHtmlActivity with a URL wrapped around orderString, and anything else
                    // goes to AlipayHelper.pay2.
                    if (1 == payErr) {
                        showToast2(StringCrypt.decrypt(""));
                    } else if (2 == payErr) {
                        showToast2(StringCrypt.decrypt(""));
                    } else if (3 == payErr) {
                        showToast2(StringCrypt.decrypt(""));
                    } else if (data == null) {
                        showToast2(StringCrypt.decrypt(""));
                    } else if (!data.isNull(StringCrypt.decrypt("")) && TextUtils.equals(data.optString(StringCrypt.decrypt("")), StringCrypt.decrypt(""))) {
                        String url = StringCrypt.decrypt("") + orderString + StringCrypt.decrypt("");
                        launchWithExtras(EmbedHtmlActivity.class,
                                StringCrypt.decrypt(""), url,
                                StringCrypt.decrypt(""), StringCrypt.decrypt(""));
                    } else {
                        new AlipayHelper(this).pay2(orderString);
                    }
                } else if (-1 == errno) {
                    // With errno -1, a non-empty link field opens a page; otherwise a non-empty
                    // message field shows PayNoticeDialog; if both are empty nothing is shown.
                    if (!TextUtils.isEmpty(json.optString(StringCrypt.decrypt("")))) { // 跳转
                        openHtmlPage(json.optString(StringCrypt.decrypt("")));
                    } else if (!TextUtils.isEmpty(json.optString(StringCrypt.decrypt("")))) { // 弹窗
                        showPayDialog(json.optString(StringCrypt.decrypt("")));
                    }
                } else {
                    showToast2(json.optString(StringCrypt.decrypt("")));
                }

                // Reached on every outcome of this reply, so the buttons are usable again whether
                // the order succeeded or not.
                setPayTypesClickable(true);
                break;
            case 112:
                if (errno == 0) {
                    JSONObject data = json.optJSONObject(StringCrypt.decrypt(""));
                    orderNo = json.optString(StringCrypt.decrypt(""));
                    int payErr = json.optInt(StringCrypt.decrypt(""));

                    // Same payErr handling as code 111; with data present, either an embedded page
                    // is opened or a PayReq is built from the data fields.
                    if (1 == payErr) {
                        showToast2(StringCrypt.decrypt(""));
                    } else if (2 == payErr) {
                        showToast2(StringCrypt.decrypt(""));
                    } else if (3 == payErr) {
                        showToast2(StringCrypt.decrypt(""));
                    } else if (data != null) {
                        if (TextUtils.equals(data.optString(StringCrypt.decrypt("")), StringCrypt.decrypt(""))) {
                            launchWithExtras(EmbedHtmlActivity.class,
                                    StringCrypt.decrypt(""), data.optString(StringCrypt.decrypt("")),
                                    StringCrypt.decrypt(""), data.optString(StringCrypt.decrypt("")),
                                    StringCrypt.decrypt(""), StringCrypt.decrypt(""));
                        } else {
                            PayReq req = new PayReq();
                            req.appId = data.optString(StringCrypt.decrypt(""));
                            req.partnerId = data.optString(StringCrypt.decrypt(""));
                            req.prepayId = data.optString(StringCrypt.decrypt(""));
                            req.packageValue = data.optString(StringCrypt.decrypt(""));
                            req.nonceStr = data.optString(StringCrypt.decrypt(""));
                            req.timeStamp = data.optString(StringCrypt.decrypt(""));
                            req.sign = data.optString(StringCrypt.decrypt(""));

                            // The app id from the reply is registered just before sendReq.
                            wxApi.registerApp(data.optString(StringCrypt.decrypt("")));
                            wxApi.sendReq(req);
                        }
                        // Set in both branches, so onResume checks the order state when the user
                        // returns.
                        pendingWxResult = true;
                    } else {
                        showToast2(StringCrypt.decrypt(""));
                    }
                } else if (-1 == errno) {
                    if (!TextUtils.isEmpty(json.optString(StringCrypt.decrypt("")))) { // 跳转
                        openHtmlPage(json.optString(StringCrypt.decrypt("")));
                    } else if (!TextUtils.isEmpty(json.optString(StringCrypt.decrypt("")))) { // 弹窗
                        showPayDialog(json.optString(StringCrypt.decrypt("")));
                    }
                } else {
                    showToast2(json.optString(StringCrypt.decrypt("")));
                }

                setPayTypesClickable(true);
                break;
            case 212:
            case 311:
            case 312:
                // A success state shows a toast and sends one broadcast; any other state sends a
                // different broadcast whose type extra is 1 for code 311 and 2 otherwise, and
                // whose last flag is false only for 212. Example: 311 sends type 1 with true; 212
                // sends type 2 with false.
                if (errno == 0) {
                    String orderState = json.optString(StringCrypt.decrypt(""));
                    if (!TextUtils.isEmpty(orderState) && orderState.equalsIgnoreCase(StringCrypt.decrypt(""))) {
                        showToast2(StringCrypt.decrypt(""));
                        sendBroadcast(new Intent(StringCrypt.decrypt("")));
                    } else {
                        showToast2(StringCrypt.decrypt(""));

                        sendBroadcast(new Intent(StringCrypt.decrypt(""))
                                .putExtra(StringCrypt.decrypt(""), 311 == requestCode ? 1 : 2)
                                .putExtra(StringCrypt.decrypt(""), StringCrypt.decrypt(""))
                                .putExtra(StringCrypt.decrypt(""), StringCrypt.decrypt(""))
                                .putExtra(StringCrypt.decrypt(""), requestCode != 212));
                    }
                } else {
                    showToast2(json.optString(StringCrypt.decrypt("")));
                }
                break;
            case 120:
                if (errno == 0) {
                    // The location is updated only on success, but the page closes either way,
                    // since code 120 is the refresh after a successful payment.
                    MyApplication.updateLocation(json.optDouble(StringCrypt.decrypt("")), json.optDouble(StringCrypt.decrypt("")));
                }
                finish();
                break;
        }
    }

    /**
     * 打开外部url
     */
    private void openHtmlPage(String url) {
        launchWithExtras(EmbedHtmlActivity.class,
                StringCrypt.decrypt(""), url,
                StringCrypt.decrypt(""), StringCrypt.decrypt(""));
    }

    /**
     * 支付提示弹窗
     */
    private void showPayDialog(String msg) {
        PayNoticeDialog dialog = new PayNoticeDialog(getSelf());
        dialog.setMessage(msg);
        dialog.show();
        // Set after show, so a touch outside the dialog does not dismiss it.
        dialog.setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Pairs with registerPayReceiver in onCreate.
        unregisterReceiver(payResultReceiver);
    }

    private BroadcastReceiver payResultReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();

            // The success action notifies MyBackService with the tier price, stores a pref flag
            // and records analytics with the whole-number price. It then clears the pending flag
            // so onResume does not also poll, and refreshes account info with code 120, whose
            // reply closes the page.
            if (action.equals(StringCrypt.decrypt(""))) {
                startService(new Intent(QuickPayFcoinActivity.this, MyBackService.class)
                        .setAction(StringCrypt.decrypt(""))
                        .putExtra(StringCrypt.decrypt(""), StringCrypt.decrypt(""))
                        .putExtra(StringCrypt.decrypt(""), selectedTag.getPrice()));

                String price = "";
                // A null tier price leaves the analytics price empty rather than calling
                // formatFcoinAmount.
                if (selectedTag.getPrice() != null) {
                    price = formatFcoinAmount(selectedTag.getPrice());
                }

                PrefsHelper.putBoolean(StringCrypt.decrypt(""), true);
                AnalyticsEvents.trackEvent38();
                AnalyticsEvents.trackTextEvent1(price);

                pendingWxResult = false;
                showLoadingDialog(null);
                RequestFactory.accountInfo().send(getSelf(), 120, StringCrypt.decrypt(""));
            } else if (action.equals(StringCrypt.decrypt(""))) {
                // Missing extras fall back to -1 for the pay type and false for success; the
                // payment number and package name may be null.
                final int payType = intent.getIntExtra(StringCrypt.decrypt(""), -1);
                final String payNo = intent.getStringExtra(StringCrypt.decrypt(""));
                final String packageName = intent.getStringExtra(StringCrypt.decrypt(""));
                final boolean isPaySuccess = intent.getBooleanExtra(StringCrypt.decrypt(""), false);

                // Verification is sent only when the guard's string comparison passes and orderNo
                // is non-empty; it uses request code 0, which no case in onResponse handles.
                if (!StringCrypt.decrypt("").equals(StringCrypt.decrypt("")) && !TextUtils.isEmpty(orderNo)) { // 订单校验
                    RequestFactory.verifyOrder(payType, orderNo, payNo, packageName, isPaySuccess).send(getSelf(), 0, StringCrypt.decrypt(""));
                }
                pendingWxResult = false;
            }
        }
    };

    private void registerPayReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(StringCrypt.decrypt(""));
        filter.addAction(StringCrypt.decrypt(""));
        // Context.RECEIVER_NOT_EXPORTED, which stops other apps from delivering these actions, is
        // passed only on API 33 and above; earlier versions use the two-argument call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(payResultReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(payResultReceiver, filter);
        }
    }

    /**
     * 转换为没有小数点的价格
     */
    private String formatFcoinAmount(String priceText) {
        String price = "";
        try {
            // The cast truncates instead of rounding: "30.00" gives 30 and "19.9" gives 19.
            // Non-numeric text is caught and an empty string is returned.
            price = String.valueOf((int) Double.parseDouble(priceText));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return price;
    }

    /**
     * 显示退出弹窗
     */
    private void showExitDialog() {
        // Exit closes the activity; stay does nothing and leaves the panel open.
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
        // The back key shows the same exit prompt as the close icon, and the method returns true.
        showExitDialog();
        return true;
    }

    /**
     * 解析充值项
     */
    private List<PayTag> parsePayTags(JSONObject json) {
        // 付费标签
        List<PayTag> payTags = new ArrayList<PayTag>();
        // Each item becomes a PayTag and is sorted into flagged (marker field equal to 1) or
        // normal; a missing array yields an empty list, which the caller reports with a toast.
        JSONArray list = json.optJSONArray(StringCrypt.decrypt(""));
        if (list != null) {
            List<PayTag> flaggedPayTags = new ArrayList<PayTag>();
            List<PayTag> normalPayTags = new ArrayList<PayTag>();
            for (int i = 0; i < list.length(); ++i) {
                JSONObject item = list.optJSONObject(i);
                PayTag tag = new PayTag();
                tag.setId(item.optLong(StringCrypt.decrypt("")));
                tag.setName(item.optString(StringCrypt.decrypt("")));
                tag.setMoney(item.optString(StringCrypt.decrypt("")));
                tag.setDescription(item.optString(StringCrypt.decrypt("")));

                if (item.optInt(StringCrypt.decrypt("")) == 1) {
                    flaggedPayTags.add(tag);
                } else {
                    normalPayTags.add(tag);
                }
            }

            int payLiTagType;
            // A missing user config counts as type 0, so only normal tiers are offered.
            if (null == MyApplication.userDataConfig) {
                payLiTagType = 0;
            } else {
                payLiTagType = MyApplication.userDataConfig.getPayTagType();
            }
            // Users without a VIP level and with a non-zero type get: type 1, all flagged tiers;
            // 2, the first flagged; 3, the second flagged; any other, flagged then normal.
            // Everyone else gets normal tiers. Example: flagged [A,B], normal [C,D], type 3
            // without VIP gives [B]; with VIP it gives [C,D].
            if (!MyApplication.hasVipLevel() && payLiTagType != 0) {
                if (payLiTagType == 1) {
                    payTags.addAll(flaggedPayTags);
                } else if (payLiTagType == 2) {
                    if (flaggedPayTags.size() > 0) {
                        payTags.add(flaggedPayTags.get(0));
                    }
                } else if (payLiTagType == 3) {
                    if (flaggedPayTags.size() > 1) {
                        payTags.add(flaggedPayTags.get(1));
                    }
                } else {
                    payTags.addAll(flaggedPayTags);
                    payTags.addAll(normalPayTags);
                }
            } else {
                payTags.addAll(normalPayTags);
            }
        }

        return payTags;
    }
}
