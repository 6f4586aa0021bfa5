/*
 * Shows one user's appointment list in an AppointmentListFragment and lets the viewer grab an
 * appointment from it. onCreate reads the listed user's id from preferences, wires the header
 * views, and builds the adapter and fragment with or without an id-derived key. The adapter is
 * given handler, which receives code 36 with a list position; handleAppointment then shows a toast
 * or calls applyAppointment. The request sent with serial 444 comes back in onResponse. On state 0
 * it updates counters, messages the appointment's partner and marks the item grabbed, and
 * currentMessage carries the item from the tap to the response.
 */
package cn.pelderix.meetoftuhao.module.date.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringCrypt;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.AppointmentMessage;
import cn.pelderix.meetoftuhao.module.date.fragment.AppointmentListFragment;
import cn.pelderix.meetoftuhao.module.date.adapter.PushListDateAdapter;
import cn.pelderix.meetoftuhao.module.pay.activity.VipActivity;
import cn.pelderix.meetoftuhao.net.RequestFactory;
import cn.pelderix.meetoftuhao.utils.CommonUtils;
import cn.pelderix.meetoftuhao.utils.JsonRequests;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.utils.RongMessageHelper;

import frame.analytics.AnalyticsEvents;
import frame.base.bean.PageList;
import frame.cache.PrefsHelper;
import frame.d.request.JsonResponse;

import org.json.JSONObject;

// 发布约会
public class PublishDateActivity extends BaseActivity {
    private LinearLayout backLayout;
    private LinearLayout topLayout;
    private LinearLayout gridLayout;
    private AppointmentListFragment dateListFragment;
    private PushListDateAdapter pushAdapter;
    /**
     * Id of the user whose appointments are listed. It is compared with the current user to decide
     * the owner-only UI and adapter key.
     */
    private long userId;
    /**
     * Backs the adapter. For the owner it is replaced by pushAdapter.getPages(), so getItem in
     * handler reads from the adapter's own pages.
     */
    private PageList<AppointmentMessage> appointmentPages;
    private FragmentTransaction fragmentTransaction;

    private AppointmentMessage currentMessage;// 当前正在抢的约会信息

    /**
     * Time of the last accepted top-bar tap, used to drop taps within 500 ms of it.
     */
    long lastClickTime;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.yh_date_publishdate);
        // Must be read before onMainShown and the owner check below, which both compare it with
        // the current user.
        userId = PrefsHelper.getLong2(StringCrypt.decrypt(""));

        // Runs after setContentView so that findViewById can find the header views.
        onMainShown();

        this.appointmentPages = new PageList<AppointmentMessage>();

        // For the owner, the adapter and fragment get a key made of the decrypted prefix plus
        // userId, and appointmentPages switches to the adapter's pages. For anyone else the key is
        // null and the locally created list stays.
        if (MyApplication.currentUser.getUserId().longValue() == userId) {
            this.pushAdapter = new PushListDateAdapter(getContext(), appointmentPages, StringCrypt.decrypt("")
                    + userId, handler);
            this.dateListFragment = new AppointmentListFragment(pushAdapter, StringCrypt.decrypt("")
                    + userId, userId, true);
            this.appointmentPages = pushAdapter.getPages();
        } else {
            this.pushAdapter = new PushListDateAdapter(getContext(), appointmentPages, null, handler);
            this.dateListFragment = new AppointmentListFragment(pushAdapter, null, userId, true);
        }

        // 在界面中显示该fragment
        this.fragmentTransaction = this.getSupportFragmentManager().beginTransaction();
        this.fragmentTransaction.replace(R.id.date_publishdate_cont_rl,
                this.dateListFragment);
        // The fragment replaces the content of date_publishdate_cont_rl once per onCreate.
        this.fragmentTransaction.commit();
    }

    void onMainShown() {
        backLayout = (LinearLayout) this
                .findViewById(R.id.date_publishdate_back_ly);
        topLayout = (LinearLayout) this.findViewById(R.id.date_publishdate_top_ly);
        gridLayout = (LinearLayout) this.findViewById(R.id.date_publishdate_gl_ly);

        backLayout.setOnClickListener(clickListener);
        topLayout.setOnClickListener(clickListener);

        // The grid entry is made visible and clickable only for the owner; otherwise its
        // visibility is whatever the layout sets.
        if (MyApplication.currentUser.getUserId().longValue() == userId) {
            gridLayout.setVisibility(View.VISIBLE);
            gridLayout.setOnClickListener(clickListener);
        }
    }

    /**
     * Code 36 carries an Integer position. The item is kept in currentMessage because onResponse
     * still needs it after the network round trip.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message message) {
            switch (message.what) {
                case 36:
                    currentMessage = appointmentPages.getItem((Integer) message.obj);
                    handleAppointment(currentMessage);
                    break;
            }
        };
    };

    private void handleAppointment(AppointmentMessage message) {
        // The value from getUserAge drives the switch below; values outside 0 to 6 show nothing.
        int status = message.getUserAge();
        // If the appointment's partner is the current user, the grab is refused with a toast
        // before any status is checked.
        if (message.getPartner().getUserId().longValue() == MyApplication.getCurrentUserId()
                .longValue()) {
            showToast2(StringCrypt.decrypt(""));
        } else {
            switch (status) {
                case 0:
                    // 可抢
                    if (message.getWeight().intValue() == 0) {
                        applyAppointment(message);
                    } else if (message.getWeight().intValue() == 1) {
                        // 已抢
                        showToast2(StringCrypt.decrypt(""));
                    }
                    break;
                case 1:
                    showToast2(StringCrypt.decrypt(""));
                    break;
                case 2:
                    showToast2(StringCrypt.decrypt(""));
                    break;
                case 3:
                    showToast2(StringCrypt.decrypt(""));
                    break;
                case 4:
                case 5:
                case 6:
                    showToast2(StringCrypt.decrypt(""));
                    break;
            }
        }
    }

    protected void applyAppointment(AppointmentMessage message) {
        Double score = message.getScore();

        // Sends the request when the user is VIP, or the score is null or truncates to 0. For
        // example, a score of 0.5 gives intValue 0 and is sent, while 1.0 sends a non-VIP to
        // VipActivity.
        if (MyApplication.isVip() || score == null || score.intValue() == 0) {
			// 正常抢红娘
            showLoadingDialog(StringCrypt.decrypt(""));

			// 约会
            RequestFactory.buildSearchRequest(
                    message.getId(), null, null, null, 0L, 0)
                    .send(getContext(), 444, StringCrypt.decrypt(""));
        } else {
            // 跳转到VIP界面
            // score 需要积分，非 0为vip专属
            launch(VipActivity.class);
        }
    }

    @Override
    public void onResponse(JsonResponse response, int askSerial) {
        super.onResponse(response, askSerial);

        JSONObject json = response.getJson();

        // Only serial 444 is handled here; dismissDialog closes the loading dialog opened in
        // applyAppointment.
        switch (askSerial) {
            case 444:
                dismissDialog();
                int state = json.optInt(StringCrypt.decrypt(""));
                // State 0 is success; any other state shows the text the response carries.
                if (state == 0) {
                    // 消耗主动抢红娘次数
                    if (!MyApplication.isVip()) {
                        // For non-VIP users the local apply count goes up by one per success, for
                        // example from 2 to 3.
                        MyApplication.userDataConfig.setApplyCount(MyApplication.userDataConfig.getApplyCount() + 1);
						Log.e(StringCrypt.decrypt(""),
								StringCrypt.decrypt("") + MyApplication.userDataConfig.getApplyCount()
								);
                    }

                    // 向红娘发送消息
                    String target = "" + this.currentMessage.getPartner().getUserId().longValue();
                    RongMessageHelper.updateConversation(target, null, true, false,"" + this.currentMessage.getId().longValue());

                    String objName = StringCrypt.decrypt("");
                    // Combines the appointment id, a long parsed from the response and the current
                    // user id. parseLong throws NumberFormatException if that response field is
                    // missing or not numeric, because optString then returns an empty string.
                    String content = JsonRequests.buildOrderJson(
                            StringCrypt.decrypt(""), this.currentMessage.getId().longValue(),
                            Long.parseLong(json.optString(StringCrypt.decrypt(""))),
                            MyApplication.currentUser.getUserId().longValue(), StringCrypt.decrypt(""));

                    RongMessageHelper.sendTextMessage(objName,
                            "" + this.currentMessage.getPartner().getUserId().longValue(),
                            content, null, 0);

                    RongMessageHelper.initUnreadCount(
                            "" + this.currentMessage.getPartner().getUserId().longValue(), 1);
                    RongMessageHelper.applyPendingNotification("" + this.currentMessage.getPartner().getUserId().longValue());

                    AnalyticsEvents.trackEvent45();

                    // 已抢红娘成功（处理完毕）
                    this.currentMessage.setWeight(1);
                    this.pushAdapter.notifyDataSetChanged();

                    showToast2(StringCrypt.decrypt(""));
                } else {
                    showToast2(json.optString(StringCrypt.decrypt("")));
                }
                break;
        }
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.date_publishdate_back_ly:
                    PublishDateActivity.this.finish();
                    break;
                case R.id.date_publishdate_gl_ly:
                    // The stored unread count is reset to 0 before the list opens.
                    MyApplication.appConfig.setUnreadCount(0);
                    Intent intent = new Intent(getContext(), CreateDateListActivity.class);
                    PublishDateActivity.this.startActivity(intent);
                    break;
                case R.id.date_publishdate_top_ly:
                    long click = System.currentTimeMillis();
                    // Taps within 500 ms of the last accepted one are dropped and leave
                    // lastClickTime unchanged. For example, taps at 1000 and 1400 ms keep only the
                    // first, while 1000 and 1600 both go through.
                    if (Math.abs(click - lastClickTime) <= 500) {
                        return;
                    }
                    lastClickTime = click;
                    // Skips the tap if the fragment's adapter or list view is not set yet.
                    if (dateListFragment != null && dateListFragment.adapter != null
                            && dateListFragment.listView != null) {
                        if (dateListFragment.listView.getFirstVisiblePosition() == 0) {
                            // 仍处于顶部，执行刷新
                            dateListFragment.listView.refresh();
                        } else {
                            // When the list is scrolled down, one tap jumps to the top; a second
                            // tap, now at the top, refreshes.
                            CommonUtils.stopPlaListViewFling(dateListFragment.listView);
                            dateListFragment.listView.setSelection(0);
                        }
                    }
                    break;
            }
        }
    };
}
