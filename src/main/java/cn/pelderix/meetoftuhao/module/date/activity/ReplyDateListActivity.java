/*
 * Shows a paged list of AppointmentEntry items in a DateSortListFragment and turns the adapter's
 * messages into server requests, dialogs or screen changes. The adapter posts a message to the
 * handler, which stores the tapped entry in selectedItem and then opens a dialog, launches another
 * screen, or sends a request tagged with a request code. onResponse later routes that code to a
 * branch that changes selectedItem's status, amount or presence in the list and refreshes the
 * adapter. selectedItem is the only link between a request and its response, so each response is
 * applied to whichever entry was picked last. When MyApplication.currentUser is null, the user is
 * sent on through IntentUtils and this screen finishes without building any views.
 */
package cn.pelderix.meetoftuhao.module.date.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringCrypt;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.AppointmentEntry;
import cn.pelderix.meetoftuhao.module.date.adapter.ReplyDateListAdapter;
import cn.pelderix.meetoftuhao.module.date.fragment.DateSortListFragment;
import cn.pelderix.meetoftuhao.module.date.view.CreditDialog;
import cn.pelderix.meetoftuhao.module.date.view.DateListDialog;
import cn.pelderix.meetoftuhao.module.base.view.TopBarView;
import cn.pelderix.meetoftuhao.module.user.activity.OthersHomeActivity;
import cn.pelderix.meetoftuhao.net.RequestFactory;
import cn.pelderix.meetoftuhao.utils.EventTracker;
import cn.pelderix.meetoftuhao.utils.IntentUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.base.bean.PageList;
import frame.cache.PrefsHelper;
import frame.d.request.JsonResponse;

import org.json.JSONObject;

/**
 * Shows the list of date replies and handles the actions on each entry.
 */
public class ReplyDateListActivity extends BaseActivity {

  private TopBarView topBar;
  private RelativeLayout contentLayout;
  private PageList<AppointmentEntry> dateList;// 邀约列表
  private FragmentTransaction fragmentTransaction;
  /**
   * Passed to the fragment as its starting index; -1 is kept here and never changed by this class.
   */
  private int selectedIndex = -1;
  private ReplyDateListAdapter adapter;
  private DateSortListFragment listFragment;
  private DateListDialog confirmDialog;
  /**
   * Set by every handler case before a dialog or request, and read by every response branch, so a
   * handler message must come before the response it belongs to.
   */
  private AppointmentEntry selectedItem;
  private CreditDialog replyDialog;
  /**
   * Added to the selected entry's amount when request code 116 succeeds.
   */
  private double rewardAmount;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (MyApplication.currentUser == null) {
      IntentUtils.startActivityOrLogin(getSelf(), ReplyDateListActivity.class);
      finish();
    } else {
      setContentView(R.layout.yh_date_replydatelist);
      onMainShown();
      dateList = new PageList<AppointmentEntry>();
      // The adapter shares dateList and gets the handler, so taps on list rows come back here as
      // Message objects with the entry in msg.obj.
      adapter = new ReplyDateListAdapter(handler, getSelf(), dateList);
      listFragment = new DateSortListFragment(adapter, selectedIndex);
      fragmentTransaction = getSupportFragmentManager().beginTransaction();
      fragmentTransaction.add(R.id.replydatelist_content_rl, listFragment);
      fragmentTransaction.commit();
    }
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Marks the current tab and sets it to 18sp against 16sp for the other tab, so the active tab
    // reads larger each time the screen resumes.
    topBar.highlight(topBar.currentTab);
    topBar.currentTab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
    topBar.otherTab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
  }

  /**
   * 加载到视图上
   */
  void onMainShown() {
    // Must run after setContentView, because both lookups search the layout that was just
    // inflated.
    topBar = new TopBarView(getSelf(), findViewById(R.id.datemanage_top));
    contentLayout = (RelativeLayout) findViewById(R.id.replydatelist_content_rl);
  }

  // Dispatches the server response by its request code
  @Override
  public void onResponse(JsonResponse response, int requestCode) {
    JSONObject obj = response.getJson();
    // Codes 112 to 116 go to helper methods; 117, 118 and 119 are handled inline, and any other
    // code is ignored.
    if (requestCode == 112) {
      handleCancelResult(obj);
    } else if (requestCode == 113) {
      handleRemoveResult(obj);
    } else if (requestCode == 114) {
      handleRefundResult(obj);
    } else if (requestCode == 115) {
      handleStatusResult(obj);
    } else if (requestCode == 116) {
      handleAddResult(obj);
    } else if (requestCode == 117) {
      dismissDialog();
      // optInt returns 0 when the key is missing, so a response without that field also takes this
      // branch.
      if (obj.optInt(StringCrypt.decrypt("")) == 0) {
        showToast2(StringCrypt.decrypt(""));
        // Status 1 follows the rating request sent from message 51, where the score was scaled by
        // 20.
        selectedItem.setStatus(1);
        adapter.notifyDataSetChanged();
      } else {
        showToast2(obj.optString(StringCrypt.decrypt("")));
      }
    } else if (requestCode == 119) {
      dismissDialog();
      if (obj.optInt(StringCrypt.decrypt("")) == 0) {
        selectedItem.setStatus(3);
        adapter.notifyDataSetChanged();
      } else {
        showToast2(obj.optString(StringCrypt.decrypt("")));
      }
    } else if (requestCode == 118) {
      dismissDialog();
      if (obj.optInt(StringCrypt.decrypt("")) == 0) {
        EventTracker.trackDeclineEvent();
        selectedItem.setStatus(9);
        adapter.notifyDataSetChanged();
      } else {
        showToast2(obj.optString(StringCrypt.decrypt("")));
      }
    }
  }

  void handleAddResult(JSONObject obj) {
    dismissDialog();
    dismissDialog();
    if (obj.optInt(StringCrypt.decrypt("")) == 0) {
      showToast2(StringCrypt.decrypt(""));
      // The new amount is the old one plus rewardAmount, and the balance is replaced by the
      // integer the server returned.
      selectedItem.setAmount(selectedItem.getAmount() + rewardAmount);
      selectedItem.setBalance(obj.optInt(StringCrypt.decrypt("")));
      adapter.notifyDataSetChanged();
    } else {
      showToast2(obj.optString(StringCrypt.decrypt("")));
    }
  }

  void handleStatusResult(JSONObject obj) {
    dismissDialog();
    if (obj.optInt(StringCrypt.decrypt("")) == 0) {
      showToast2(StringCrypt.decrypt(""));
      selectedItem.setStatus(3);
      adapter.notifyDataSetChanged();
    } else {
      showToast2(obj.optString(StringCrypt.decrypt("")));
    }
  }

  void handleCancelResult(JSONObject obj) {
    dismissDialog();
    if (obj.optInt(StringCrypt.decrypt("")) == 0) {
      showToast2(StringCrypt.decrypt(""));
      selectedItem.setStatus(5);
      // The parent date loses one reply, for example a count of 3 becomes 2.
      selectedItem.getDate().setReplyCount(selectedItem.getDate().getReplyCount() - 1);
      adapter.notifyDataSetChanged();
    } else {
      showToast2(obj.optString(StringCrypt.decrypt("")));
    }
  }

  void handleRefundResult(JSONObject obj) {
    dismissDialog();
    if (obj.optInt(StringCrypt.decrypt("")) == 0) {
      showToast2(StringCrypt.decrypt(""));
      selectedItem.setStatus(7);
      // The refunded entry keeps half its amount, for example 100.0 becomes 50.0.
      selectedItem.setAmount(selectedItem.getAmount() / 2.0);
      adapter.notifyDataSetChanged();
    } else {
      showToast2(obj.optString(StringCrypt.decrypt("")));
    }
  }

  void handleRemoveResult(JSONObject obj) {
    dismissDialog();
    if (obj.optInt(StringCrypt.decrypt("")) == 0) {
      showToast2(StringCrypt.decrypt(""));
      // Removing the entry from the adapter's page list takes it off screen once
      // notifyDataSetChanged runs.
      adapter.pages.removeItem(selectedItem);
      adapter.notifyDataSetChanged();
    } else {
      showToast2(obj.optString(StringCrypt.decrypt("")));
    }
  }

  private Handler handler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      // Cases 10 and 11 send status commands at once, 33 and 35 open other screens, and 37, 50 and
      // 51 show a dialog first.
      switch (msg.what) {
        case 10:
          EventTracker.trackShareEvents();
          selectedItem = (AppointmentEntry) msg.obj;
          // Type 2 is sent with request code 119, whose success sets status 3.
          sendRequest(selectedItem.getId(), 2, 119);
          break;
        case 11:
          selectedItem = (AppointmentEntry) msg.obj;
          // Type 3 is sent with request code 118, whose success logs a decline event and sets
          // status 9.
          sendRequest(selectedItem.getId(), 3, 118);
          break;
        case 33:
          selectedItem = (AppointmentEntry) msg.obj;
          // The other screen reads the date owner's user id from preferences, so the write must
          // happen before launch.
          PrefsHelper.putLong(StringCrypt.decrypt(""), selectedItem.getDate().getUser().getUserId());
          launch(OthersHomeActivity.class);
          break;
        case 35:
          selectedItem = (AppointmentEntry) msg.obj;
          // Both preference values are written before launching so the detail screen can find the
          // date id.
          PrefsHelper.putLong(StringCrypt.decrypt(""), selectedItem.getDate().getDateId());
          PrefsHelper.putString(StringCrypt.decrypt(""), StringCrypt.decrypt(""));
          launch(DetailTestActivitiy.class);
          break;
        case 37:
          selectedItem = (AppointmentEntry) msg.obj;
          confirmDialog = new DateListDialog(ReplyDateListActivity.this, R.style.Dialog);
          confirmDialog.setCustomText(StringCrypt.decrypt(""));
          confirmDialog.setCustomListener(new DateListDialog.OnCustomListener() {
            @Override
            public void onCustomSelected() {
              showLoadingDialog(null);
            }
          });
          confirmDialog.show();
          break;
        case 50:
          selectedItem = (AppointmentEntry) msg.obj;
          confirmDialog = new DateListDialog(ReplyDateListActivity.this, R.style.Dialog);
          confirmDialog.setCustomText(StringCrypt.decrypt(""));
          confirmDialog.setCustomListener(new DateListDialog.OnCustomListener() {
            @Override
            public void onCustomSelected() {
              // Confirming sends an order request with type 1 under code 113, which removes the
              // entry from the list on success.
              showLoadingDialog(StringCrypt.decrypt(""));
              RequestFactory
                  .buildOrderRequest("" + selectedItem.getId(), (String) null, 1)
                  .send(getSelf(), 113, StringCrypt.decrypt(""));
            }
          });
          confirmDialog.show();
          break;
        case 51:
          selectedItem = (AppointmentEntry) msg.obj;
          replyDialog = new CreditDialog(ReplyDateListActivity.this, R.style.Dialog);
          replyDialog.confirmButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
              // With no score chosen, a toast is shown and the dialog stays open so the user can
              // still pick one.
              if (replyDialog.score == null) {
                showToast2(StringCrypt.decrypt(""));
              } else {
                replyDialog.dismiss();
                showLoadingDialog(StringCrypt.decrypt(""));
                // The score is multiplied by 20 before sending, so a score of 4 becomes 80.
                RequestFactory.buildRangeRequest(replyDialog.score * 20,
                    selectedItem.getDate().getUser().getUserId(), selectedItem.getDate().getDateId())
                    .send(getSelf(), 117, StringCrypt.decrypt(""));
              }
            }
          });
          replyDialog.show();
          break;
        default:
          break;
      }
    }
  };

  /**
   * 退格回调
   */
  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      // The top bar gets the back key first, and the event still goes to the default handling
      // afterwards because the method does not return early.
      topBar.onBack();
    }
    return super.onKeyDown(keyCode, event);
  }


  /**
   * Shows a loading dialog and sends a command built from the entry id and type; the request code
   * decides which branch of onResponse handles the reply.
   */
  protected void sendRequest(String did, int type, int requsetCode) {
    showLoadingDialog(StringCrypt.decrypt(""));
    RequestFactory.buildStringIntCommand(did, type).send(getSelf(), requsetCode,
        StringCrypt.decrypt(""));
  }
}
