/*
 * VIP purchase screen that loads packages, privileges and a rotating list of bill names with
 * request 123, and turns a tapped package into a PayTag for PayActivity1. onCreate reads intent
 * extras into fields and globals, inflates and binds the views, then sends the request; onResponse
 * builds the three adapters from the parsed Vip. The package and privilege adapters post message
 * 123 with a row position to the handler, which marks that package selected, subtracts any coupon
 * and starts payment. onResume re-runs refreshUserInfo to switch between the VIP and non-VIP
 * layouts, and onDestroy cancels the timer that scrolls the bill list.
 */
package cn.pelderix.meetoftuhao.module.pay.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringCrypt;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.PayTag;
import cn.pelderix.meetoftuhao.bean.Vip;
import cn.pelderix.meetoftuhao.bean.VipTag;
import cn.pelderix.meetoftuhao.module.date.view.DatePromptDialog;
import cn.pelderix.meetoftuhao.module.pay.adapter.BillNameAdapter;
import cn.pelderix.meetoftuhao.module.pay.adapter.PrivilegesAdapter;
import cn.pelderix.meetoftuhao.module.pay.adapter.VipTagAdapter;
import cn.pelderix.meetoftuhao.module.pay.view.PayPromptDialog;
import cn.pelderix.meetoftuhao.net.RequestFactory;
import cn.pelderix.meetoftuhao.parser.ResponseParser;
import cn.pelderix.meetoftuhao.utils.CommonUtils;
import cn.pelderix.meetoftuhao.utils.EventTracker;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import com.facebook.drawee.view.SimpleDraweeView;

import frame.analytics.AnalyticsEvents;
import frame.d.request.JsonResponse;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * vip 开通界面
 *
 */
public class VipActivity extends BaseActivity {
    private ListView packageList;

    private VipTagAdapter packageAdapter;
    private ListView phoneBillList;
    private BillNameAdapter phoneBillAdapter;
    private ListView privilegeList;
    private PrivilegesAdapter privilegeAdapter;
    /**
     * Set only by a successful reply to request 123; the handler reads packages from it, so taps
     * depend on that reply having arrived.
     */
    private Vip vipInfo;
    private RelativeLayout isVipLayout;
    private LinearLayout noVipLayout;
    private SimpleDraweeView headImage;
    private ImageView renewButton;
    private TextView nameText;
    private TextView endTimeText;
    private LinearLayout backLayout;
    /**
     * Read from the intent; forwarded to the payment screen and used to log renewal events.
     */
    private boolean fromRenew;
    private LinearLayout phoneLayout;
    private LinearLayout phoneBillLayout;
    private RelativeLayout freeDescLayout;
    /**
     * Replaced only by a non-empty intent extra; bindViews compares it to choose between the
     * free-description block and the bill-name block.
     */
    private String fromSource = StringCrypt.decrypt("");


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventTracker.trackDateSimpleEvents();
        // Reads only intent extras, so it can run before setContentView; it must run before
        // bindViews, which uses fromSource.
        onMainShown();
        setContentView(R.layout.vip_main);
        bindViews();

        showLoadingDialog("");
        // Handled in onResponse under case 123.
        RequestFactory.buildIntCommandRequest(1).send(getSelf(), 123);
        AnalyticsEvents.trackEvent41();
    }

    private void onMainShown() {
        @SuppressWarnings("unchecked")
        Class<BaseActivity> from = (Class<BaseActivity>) getIntent().getSerializableExtra(StringCrypt.decrypt(""));
        String from_action = getIntent().getStringExtra(StringCrypt.decrypt(""));
        String from_source = getIntent().getStringExtra(StringCrypt.decrypt(""));
        fromRenew = getIntent().getBooleanExtra(StringCrypt.decrypt(""), false);
        if (!TextUtils.isEmpty(from_source)) {
            fromSource = from_source;
        }
        // The global action and caller class are overwritten only when the extras are present.
        if (!TextUtils.isEmpty(from_action)) {
            MyApplication.currentAction = from_action;
        }
        if (from != null) {
            MyApplication.startClass = from;
        }
        if (fromRenew) {
            EventTracker.trackDateReport();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Makes later getIntent calls return the newest intent.
        setIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-checks VIP state each time the screen comes back so the right layout is shown.
        refreshUserInfo();
    }

    /**
     * Returns whole days from now until the parsed date, truncated toward zero: 36 hours ahead
     * gives 1, a past date gives a negative count, and 0 is returned if parsing throws.
     */
    private long daysUntil(String date) {
        long days = 0;
        SimpleDateFormat sdf = new SimpleDateFormat(StringCrypt.decrypt(""));
        try {
            Date today = new Date(System.currentTimeMillis());
            Date toDate = sdf.parse(date);
            long duration = toDate.getTime() - today.getTime();
            // 86,400,000 ms, which still fits in an int before widening.
            long dayMillis = 1 * 24 * 60 * 60 * 1000;
            days = (long) (duration / dayMillis);

        } catch (Exception e) {

        }
        return days;
    }

    @Override
    public void onResponse(JsonResponse response, int what) {
        dismissDialog();
        JSONObject jobj = response.getJsonObject();
        switch (what) {
            case 123:
                // A missing code reads as 0 and is treated as success.
                if (jobj.optInt(StringCrypt.decrypt("")) == 0) {

                    vipInfo = ResponseParser.parseVipInfo(jobj);
                    // Adapters receive the handler so a tapped row comes back as message 123 with
                    // its position.
                    packageAdapter = new VipTagAdapter(getSelf(), vipInfo.getVipTags(), handler);
                    packageAdapter.setCoupon(vipInfo.getCoupon());
                    packageList.setAdapter(packageAdapter);
                    // Sets each list's height to the sum of its rows so every row is laid out at
                    // once.
                    setListViewHeight(packageList);

                    privilegeAdapter = new PrivilegesAdapter(getSelf(), vipInfo.getPrivileges(), handler);
                    privilegeList.setAdapter(privilegeAdapter);
                    setListViewHeight(privilegeList);


                    // The scroll timer is started only when there are bill names to show.
                    if (vipInfo.getBillNames() != null && vipInfo.getBillNames().size() > 0) {
                        phoneBillAdapter = new BillNameAdapter(getSelf(), vipInfo.getBillNames(), handler);
                        phoneBillList.setAdapter(phoneBillAdapter);
                        // TimerTask runs on a background thread, so each tick moves to the main
                        // thread before touching the list. Ticks start at once and repeat every
                        // 2000 ms. scrollIndex starts at 4, so the first tick scrolls to row 5;
                        // with 3 rows, 5 >= 3 wraps it to 0.
                        scrollTimer = new Timer();
                        scrollTimer.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        scrollIndex++;
                                        if (scrollIndex >= phoneBillList.getCount()) {
                                            scrollIndex = 0;
                                        }

                                        phoneBillList.smoothScrollToPosition(scrollIndex);
                                    }
                                });

                            }
                        }, 0, 2000);
                    }

                } else {
                    showToast2(response.getString(StringCrypt.decrypt("")));
                }

                break;
            case 114:
                if (jobj.optInt(StringCrypt.decrypt("")) == 0) {
                    try {
                        // optJSONObject returns null when the object is missing, so optString then
                        // throws and the catch shows the fallback toast instead of starting an
                        // activity.
                        Uri uri = Uri.parse(jobj.optJSONObject(StringCrypt.decrypt("")).optString(StringCrypt.decrypt("")));
                        Intent intent = new Intent(StringCrypt.decrypt(""), uri);
                        startActivity(intent);
                    } catch (Exception e) {
                        showToast2(StringCrypt.decrypt(""));
                    }
                } else {
                    showToast2(response.getString(StringCrypt.decrypt("")));
                }

                break;

            case 115:
                if (jobj.optInt(StringCrypt.decrypt("")) == 0) {
                    // Shows the server text as a one-button notice; the cancel button is hidden.
                    DatePromptDialog dialog = new DatePromptDialog(this, R.style.Dialog);
                    dialog.setTitle(response.getString(StringCrypt.decrypt("")) + StringCrypt.decrypt(""));
                    dialog.cancelButton.setVisibility(View.GONE);
                    dialog.confirmButton.setText(StringCrypt.decrypt(""));
                    dialog.show();
                } else {
                    showToast2(response.getString(StringCrypt.decrypt("")));
                }

                break;

            case 116:
                if (jobj.optInt(StringCrypt.decrypt("")) == 0) {
                    showToast2(StringCrypt.decrypt(""));
                } else {
                    showToast2(response.getString(StringCrypt.decrypt("")));
                }

                break;

            case 117:
                if (jobj.optInt(StringCrypt.decrypt("")) == 0) {
                    try {
                        // Same URL-opening path as case 114, including the fallback toast when the
                        // nested object or URL is missing.
                        Uri uri = Uri.parse(jobj.optJSONObject(StringCrypt.decrypt("")).optString(StringCrypt.decrypt("")));
                        Intent intent = new Intent(StringCrypt.decrypt(""), uri);
                        startActivity(intent);
                    } catch (Exception e) {
                        showToast2(StringCrypt.decrypt(""));
                    }
                } else {
                    showToast2(response.getString(StringCrypt.decrypt("")));
                }

                break;
            default:
                break;
        }
    }

    /**
     * Measures every row with an unspecified size and sums the heights plus one divider between
     * each pair. For 3 rows of 50 px with 2 px dividers: 150 + 2 × 2 = 154. It returns early when
     * no adapter is set.
     */
    public static void setListViewHeight(ListView listview) {
        ListAdapter listAdapter = listview.getAdapter();
        if (listAdapter == null) {

            return;
        }
        int totalHeight = 0;
        for (int i = 0; i < listAdapter.getCount(); i++) {
            // listAdapter.getCount()返回数据项的数目
            View listItem = listAdapter.getView(i, null, listview);
            listItem.measure(0, 0);

            // 计算子项View 的宽高
            totalHeight += listItem.getMeasuredHeight();
            // 统计所有子项的总高度
        }

        ViewGroup.LayoutParams params = listview.getLayoutParams();
        params.height = totalHeight + (listview.getDividerHeight() * (listAdapter.getCount() - 1));

        // listView.getDividerHeight()获取子项间分隔符占用的高度
        // params.height最后得到整个ListView完整显示需要的高度

        listview.setLayoutParams(params);
    }


    /**
     * Renew opens VipRenewActivity; back follows the same rule as handleBackKey, prompting non-VIP
     * users and closing directly for VIP users.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.vip_renew_img:
                    launch(VipRenewActivity.class);
                    break;
                case R.id.vip_back_ly:
                    if (!MyApplication.hasVipLevel()) {
                        showExitDialog();
                    } else {
                        finish();
                    }


                    break;
            }
        }
    };

    private void bindViews() {
        phoneBillLayout = (LinearLayout) findViewById(R.id.vip_phone_bill_ll);
        phoneLayout = (LinearLayout) findViewById(R.id.vip_phone_ll);
        freeDescLayout = (RelativeLayout) findViewById(R.id.vip_novip_free_desc_rl);
        isVipLayout = (RelativeLayout) findViewById(R.id.vip_isvip_rl);
        noVipLayout = (LinearLayout) findViewById(R.id.vip_novip_ll);
        packageList = (ListView) findViewById(R.id.vip_package_lv);
        phoneBillList = (ListView) findViewById(R.id.vip_phone_lv);
        privilegeList = (ListView) findViewById(R.id.vip_privileges_lv);
        headImage = (SimpleDraweeView) findViewById(R.id.vip_head_img);
        nameText = (TextView) findViewById(R.id.vip_name_tx);
        renewButton = (ImageView) findViewById(R.id.vip_renew_img);
        renewButton.setOnClickListener(clickListener);
        endTimeText = (TextView) findViewById(R.id.vip_endtime_tx);
        backLayout = (LinearLayout) findViewById(R.id.vip_back_ly);
        backLayout.setOnClickListener(clickListener);
        // Needs every view above to be bound first because it sets their visibility.
        refreshUserInfo();
        // The source value picks which block shows: the free description or the bill-name list,
        // never both.
        if (TextUtils.equals(fromSource, StringCrypt.decrypt(""))) {
            freeDescLayout.setVisibility(View.VISIBLE);
            phoneBillLayout.setVisibility(View.GONE);
        } else {
            freeDescLayout.setVisibility(View.GONE);
            phoneBillLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Toggles the VIP and non-VIP layouts from the global VIP level; only the VIP branch fills the
     * name, avatar and remaining days.
     */
    private void refreshUserInfo() {
        if (MyApplication.hasVipLevel()) {
            isVipLayout.setVisibility(View.VISIBLE);
            noVipLayout.setVisibility(View.GONE);
            phoneLayout.setVisibility(View.GONE);
            nameText.setText(MyApplication.currentUser.getNickname());
            headImage.setImageURI(Uri.parse(CommonUtils.validatePrefix(MyApplication.currentUser.getHeadUrl())));
            // The remaining days come from daysUntil, so an unparsable end time shows 0.
            endTimeText.setText(StringCrypt.decrypt("") + daysUntil(MyApplication.currentUser.getVipEndTime()) + StringCrypt.decrypt(""));
        } else {
            phoneLayout.setVisibility(View.VISIBLE);
            isVipLayout.setVisibility(View.GONE);
            noVipLayout.setVisibility(View.VISIBLE);
        }
    }

    Timer scrollTimer;
    /**
     * Index of the last bill row scrolled to; advanced by one on each timer tick and wrapped to 0
     * at the row count.
     */
    int scrollIndex = 4;
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

                case 123:
                    // msg.obj holds the row position, used as an index into vipInfo's package
                    // list.
                    Integer position = (Integer) msg.obj;
                    if (position != null) {
                        VipTag tag = vipInfo.getVipTags().get(position);
                        PayTag payTag = new PayTag();
                        payTag.setName(tag.getName());
                        payTag.setVipType(Integer.valueOf(tag.getVipType()));
                        tag.setSelected(true);
                        // Deselects every other package by id, so only tags sharing the chosen id
                        // stay selected before the adapter redraws.
                        for (int i = 0; i < vipInfo.getVipTags().size(); i++) {
                            if (!vipInfo.getVipTags().get(i).getId().equals(tag.getId())) {
                                vipInfo.getVipTags().get(i).setSelected(false);
                            }
                        }
                        packageAdapter.setTags(vipInfo.getVipTags());
                        if (packageAdapter.getCoupon() != null) {
                            // Price minus coupon, floored at 0: price 30 with coupon 10 gives
                            // "20.0", and with coupon 50 gives "0.0".
                            double discount_amount = tag.getPrice() - packageAdapter.getCoupon().getAmount();
                            payTag.setPrice((discount_amount > 0 ? discount_amount : 0.0) + "");
                        } else {
                            payTag.setPrice(tag.getPrice() + "");
                        }

                        payTag.setTagId(tag.getId());
                        // Replaces the name set from the tag earlier, so the package's own name is
                        // not forwarded.
                        payTag.setName(StringCrypt.decrypt(""));
                        payTag.setDescription(tag.getDescription());
                        // A vipFlag of 0 marks a non-VIP package; any other value marks it as VIP.
                        if (tag.getVipFlag() == 0) {
                            isSelectedVip = false;
                        } else {
                            isSelectedVip = true;
                        }
                        payTag.setVip(isSelectedVip);
                        EventTracker.trackNearbyEvents();
                        Intent intent = new Intent();
                        intent.setClass(VipActivity.this, PayActivity1.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable(StringCrypt.decrypt(""), payTag);
                        bundle.putBoolean(StringCrypt.decrypt(""), fromRenew);
                        // The coupon is forwarded even when it is null.
                        bundle.putSerializable(StringCrypt.decrypt(""), packageAdapter.getCoupon());
                        intent.putExtras(bundle);
                        startActivity(intent);
                        if (fromRenew) {
                            // The renewal event receives the final, discounted price string.
                            EventTracker.trackEventWithValue(payTag.getPrice());
                        }
                    }


                    break;
                default:
                    break;
            }
        }

    };

    private Boolean isSelectedVip = false;

    /**
     * Cancelling the timer stops ticks from scrolling a list whose activity is gone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (scrollTimer != null) {
            scrollTimer.cancel();
            scrollTimer = null;
        }
    }

    /**
     * onExit closes the screen; onStay leaves it open.
     */
    private void showExitDialog() {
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
        // Returning true consumes the back key while the prompt is shown to non-VIP users.
        if (!MyApplication.hasVipLevel()) {
            showExitDialog();
            return true;
        } else {
            return super.handleBackKey(keyCode, event);
        }
    }
}
