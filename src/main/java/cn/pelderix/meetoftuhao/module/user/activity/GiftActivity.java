/*
 * Shows a user's gifts in a list fragment that can be swapped out, and lets the user filter them
 * by type, wear or unwear an item, and give an item to another user. onCreate reads a stored user
 * id, decides whether the list belongs to the logged-in user, and builds the title bar, type popup
 * and first list. The list adapter and the popup post messages to the shared handler. The handler
 * records the chosen goods or user, shows a loading dialog and sends a request under code 661, 662
 * or 663. onResponse then updates that item, the global user state and the list under the same
 * code, and each change sets dataChanged, which returnResult hands back to the caller when the
 * list is the user's own.
 */
package cn.pelderix.meetoftuhao.module.user.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringCrypt;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.Goods;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.module.market.adapter.PopListAdapter;
import cn.pelderix.meetoftuhao.module.mall.activity.MallActivity;
import cn.pelderix.meetoftuhao.module.user.adapter.GiftAdapter;
import cn.pelderix.meetoftuhao.module.user.lists.PackageGoodsFragment;
import cn.pelderix.meetoftuhao.net.RequestFactory;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.base.bean.PageList;
import frame.cache.PrefsHelper;
import frame.cache.Logger;
import frame.d.request.JsonResponse;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import org.json.JSONObject;

/**
 * 礼物页面
 */
public class GiftActivity extends BaseActivity {

    private Goods selectedGoods;
    /**
     * Passed to every GiftAdapter that showGiftList builds; a 663 reply removes items from it
     * directly, while onResume removes through adapter.getPageList().
     */
    private PageList<Goods> goodsPage;
    /**
     * selectedIndex is the popup row last picked, -1 until the first pick; the popup's dismiss
     * listener reads it to choose the title text.
     */
    private int pageIndex, selectedIndex;
    private PackageGoodsFragment listFragment;
    private GiftAdapter adapter;

    /**
     * True when the stored user id equals the logged-in user's id; it hides the store icon and
     * decides whether a result is set on leaving.
     */
    private Boolean isSelf;
    private Boolean isRefreshing;
    private Long targetUserId;

    private ImageView titleArrow, storeIcon;
    private TextView titleText;
    private LinearLayout titleLayout;
    private LinearLayout returnLayout;
    private List<String> options;
    private PopupWindow popupWindow;

    /**
     * Maps a popup row index to the gift type given to showGiftList; each entry equals its index,
     * so row 3 loads type 3.
     */
    private int[] itemIds = new int[]{0, 1, 2, 3, 4};
    private int selectedGiftId;
    private final int requestCode = 70;
    private User selectedUser;
    /**
     * Set by each successful list or wear change and returned to the caller by returnResult.
     */
    private Boolean dataChanged;

    public GiftActivity() {
        goodsPage = new PageList<Goods>();
        pageIndex = 0;
        isSelf = false;
        isRefreshing = false;
        dataChanged = false;
        selectedGiftId = -1;
        selectedIndex = -1;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yh_user_gift);
        // The stored id is the owner of the gifts shown here, and it is also the user id passed to
        // each list fragment.
        targetUserId = PrefsHelper.getLong2(StringCrypt.decrypt(""));
        if (MyApplication.currentUser.getUserId().longValue() == targetUserId.longValue()) {
            isSelf = true;
        } else {
            isSelf = false;
        }
        onMainShown();
    }

    protected void showGiftList(int type) {
        // Each call builds a new adapter over the same goodsPage and a new fragment for the given
        // type, so picking a type replaces the whole list rather than filtering it in place.
        adapter = new GiftAdapter(getSelf(), goodsPage, handler);
        listFragment = new PackageGoodsFragment(adapter, targetUserId, type);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.gift_listview_rl, listFragment);
        transaction.commit();
    }

    void onMainShown() {
        titleLayout = (LinearLayout) findViewById(R.id.personal_gift_main_title_ll);
        titleText = (TextView) findViewById(R.id.personal_gift_main_title_tx);
        titleText.setText(StringCrypt.decrypt(""));

        titleArrow = (ImageView) findViewById(R.id.personal_gift_main_title_img);
        returnLayout = (LinearLayout) findViewById(R.id.personal_gift_main_return_ll);

        titleText.setVisibility(View.VISIBLE);
        titleArrow.setVisibility(View.VISIBLE);

        returnLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The result is set before finish so the caller receives dataChanged; for another
                // user's gifts no result is set.
                if (isSelf) {
                    returnResult();
                }
                finish();
            }
        });

        titleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A fresh popup is built on every click; the arrow flips up here and back down in
                // the popup's dismiss listener.
                createPopupWindow().showAsDropDown(titleLayout);
                titleArrow.setBackgroundResource(R.drawable.initiate_list_pull_icon_up);
            }
        });

        storeIcon = (ImageView) findViewById(R.id.personal_gift_ent_store_iv);
        // The store link is shown only when viewing another user's gifts.
        storeIcon.setVisibility(isSelf ? View.GONE : View.VISIBLE);
        storeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                launch(MallActivity.class);
            }
        });

        showGiftList(0);
    }

    private PopupWindow createPopupWindow() {
        LayoutInflater inflater = LayoutInflater.from(getSelf());
        View view = inflater.inflate(R.layout.yh_tradingmarket_blackmarket_pop, null, false);
        // Focusable, so the popup takes touches and the back key while it is open.
        popupWindow = new PopupWindow(view, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);

        // A non-null background lets the focusable popup close on an outside touch.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        ListView lv = (ListView) view.findViewById(R.id.yh_market_main_pop_lv);
        List<String> list = new ArrayList<String>();
        if (list.size() == 0) {
            // loadOptions also fills the options field, which the dismiss listener later indexes
            // with selectedIndex.
            list = loadOptions();
        }

        // The rows report the picked index to the shared handler as message 443.
        PopListAdapter adapter = new PopListAdapter(getSelf(), handler, list);
        lv.setAdapter(adapter);

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // A pick shows that option's label as the title; with no pick yet the default
                // title is restored.
                if (selectedIndex > -1) {
                    titleText.setText(options.get(selectedIndex));
                } else if (selectedIndex == -1) {
                    titleText.setText(StringCrypt.decrypt(""));
                }
                titleArrow.setBackgroundResource(R.drawable.initiate_list_pull_icon_down);
            }
        });

        return popupWindow;
    }

    private List<String> loadOptions() {
        List<String> list = Arrays.asList(MyApplication.labelsA);
        // Copied into an ArrayList so the field does not share the fixed-size Arrays.asList view
        // over MyApplication.labelsA.
        options = new ArrayList<String>(list);
        return options;
    }

    protected void onResume() {
        super.onResume();
        // onNewIntent calls setIntent, so this reads the extra of the latest intent on every
        // resume.
        String userId = getIntent().getStringExtra(StringCrypt.decrypt(""));
        Logger.log(StringCrypt.decrypt(""), userId + "");
        if (!TextUtils.isEmpty(userId)) {
            long userIdLong = Long.parseLong(userId);
            //获取index，未找到时为-1
            int i = 0;
            // Linear search for the first item whose goods id equals the parsed value; i ends as
            // its index or -1. For item ids 5, 9, 12 and a value of 9, i stops at 1.
            while (true) {
                if (i >= adapter.getPageList().getItems().size()) {
                    i = -1;
                    break;
                }
                if (userIdLong == ((Goods) adapter.getPageList().getItems().get(i)).getGoodsId()) {
                    break;
                }
                i++;
            }
            // Only a match removes the item, redraws the adapter, refreshes the fragment and marks
            // the data changed; an id that is not found changes nothing.
            if (-1 != i) {
                adapter.getPageList().removeAt(i);
                adapter.notifyDataSetChanged();
                listFragment.refreshList();
                dataChanged = true;
            }
        }
    }

    /**
     * Handles the replies to requests 661, 662 and 663 sent from the handler. A nonzero result
     * shows the server's message and changes nothing. On zero, the request code picks the update,
     * and a positive photo count in any successful reply is saved to the current user.
     */
    @Override
    public void onResponse(JsonResponse response, int requestCode) {
        dismissDialog();
        JSONObject job = response.getJson();
        int result = job.optInt(StringCrypt.decrypt(""));
        if (result != 0) {
            showToast2("" + job.optString(StringCrypt.decrypt("")));
        } else {
            // 解析返回的数据
            if (requestCode == 661) {
                // 设置状态
                selectedGoods.setWearState(0);
                // 从当前用户的物品表中移除
                MyApplication.currentUser.goodsMap.remove(selectedGoods.getCategory());
                // Redraws the rows so the new wear state of the selected item shows.
                adapter.notifyDataSetChanged();
                dataChanged = true;
                showToast2(StringCrypt.decrypt(""));
            } else if (requestCode == 662) {
                // 设置状态
                selectedGoods.setWearState(1);
                // 加入当前用户的物品表
                MyApplication.currentUser.goodsMap.put(selectedGoods.getCategory(), selectedGoods);
                adapter.notifyDataSetChanged();

                dataChanged = true;
                showToast2(StringCrypt.decrypt(""));
            } else if (requestCode == 663) {
                // The given item is added to the global goods list only when the recipient is the
                // logged-in user; in every case it then leaves this page.
                if (selectedUser != null && MyApplication.loginUser != null) {
                    if (selectedUser.getUserId().longValue() == MyApplication.loginUser.getUserId().longValue()) {
                        if (MyApplication.goodsList == null) {
                            MyApplication.goodsList = new Vector<Goods>();
                        }
                        MyApplication.goodsList.add(selectedGoods);
                    }
                }
                showToast2(StringCrypt.decrypt(""));
                //从列表中移除该物品
                goodsPage.removeItem(selectedGoods);

                // Both the adapter and the fragment are refreshed so the removed item disappears
                // from the shown list.
                adapter.notifyDataSetChanged();
                listFragment.refreshList();
                dataChanged = true;
            }
            //照片总数
            int photocount = job.optInt(StringCrypt.decrypt(""));
            // A missing key makes optInt return 0, so the stored photo count is then left
            // unchanged.
            if (photocount > 0) {
                MyApplication.currentUser.setPhotoCount(photocount);
                MyApplication.saveUserData();
            }
        }
    }

    /**
     * Shared by the list adapter and the popup adapter; it is created with the activity, so its
     * messages run on that thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 443:
                    selectedIndex = msg.arg1;
                    // arg1 is the picked row. For row 2, itemIds[2] is 2, so type 2 is loaded, and
                    // selectedIndex 2 later sets the title.
                    selectedGiftId = itemIds[selectedIndex];
                    popupWindow.dismiss();
                    showGiftList(selectedGiftId);
                    break;
                // 661 and 662 keep the tapped goods in selectedGoods so onResponse can update it;
                // for the same goods id, 661 sends flag 1 and 662 sends flag 0.
                case 661:
                    selectedGoods = (Goods) msg.obj;
                    showLoadingDialog(StringCrypt.decrypt(""));
                    RequestFactory.buildPageRequest(selectedGoods.getGoodsId(),
                            1).send(getSelf(), 661, StringCrypt.decrypt(""));
                    break;
                case 662:
                    selectedGoods = (Goods) msg.obj;
                    showLoadingDialog(StringCrypt.decrypt(""));
                    RequestFactory.buildPageRequest(selectedGoods.getGoodsId(),
                            0).send(getSelf(), 662, StringCrypt.decrypt(""));
                    break;
                // Takes the recipient from obj and passes arg2 through as the request's second
                // value, using the goods id held in selectedGoods.
                case 663:
                    showLoadingDialog(StringCrypt.decrypt(""));
                    selectedUser = (User) msg.obj;
                    RequestFactory.buildPagedLongRequest(selectedGoods.getGoodsId(),
                            msg.arg2, selectedUser.getUserId()).send(getSelf(), 663, StringCrypt.decrypt(""));
                    break;
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent lets onResume see the extra of the newest intent.
        setIntent(intent);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK: // 返回键
                // The result is set before super handles the back key, matching the return button.
                if (isSelf) {
                    returnResult();
                }
                break;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Only sets an OK result carrying dataChanged; the return button and the back key finish the
     * activity after it.
     */
    void returnResult() {
        Intent i = new Intent();
        i.putExtra(StringCrypt.decrypt(""), dataChanged);
        setResult(RESULT_OK, i);
    }

}
