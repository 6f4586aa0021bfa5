/*
 * Shows a mall goods list, titled from MyApplication.jumpMall, with sort tabs and a sex filter,
 * and lets the logged-in user buy or give a listed item. Tab and popup clicks set sortType or
 * sexFilter and then rebuild the list fragment around the same adapter. The adapter and the
 * buy/give dialog call back through the shared handler by message code: open the dialog, pick a
 * recipient, recharge, or submit a counted request. The server reply reaches onResponse, which
 * deducts the spent balance from the cached user and saves it. For a gift with a recipient, it
 * also sends a rich chat message to the stored user.
 */
package cn.pelderix.meetoftuhao.module.mall.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringCrypt;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.Goods;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.module.mall.adapter.GoodsAdapter;
import cn.pelderix.meetoftuhao.module.mall.goods.GoodsListFragment;
import cn.pelderix.meetoftuhao.module.mall.search.MallSearchBar;
import cn.pelderix.meetoftuhao.module.pay.activity.RechargeVoiceActivity;
import cn.pelderix.meetoftuhao.module.user.activity.ChoiceFollowActivity;
import cn.pelderix.meetoftuhao.net.RequestFactory;
import cn.pelderix.meetoftuhao.utils.IntentUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.view.MallBuyGiveDialog;

import frame.base.bean.PageList;
import frame.cache.PrefsHelper;
import frame.d.request.JsonResponse;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.message.RichContentMessage;

import java.util.Vector;

import org.json.JSONException;
import org.json.JSONObject;

/***
 * 礼物详情页
 */
public class MallDetailActivity extends BaseActivity {

    /**
     * Wraps the header view; onCreate puts the jump-mall name in its title and hides its search
     * button.
     */
    private MallSearchBar headerView;

    private TextView defaultTx, newTx, priceTx, sexTx;
    private ImageView priceImg, sexImg;

    private LinearLayout defaultLy, newLy, priceLy, sexLy;

    /**
     * sortType is 0 for the default tab, 1 for the newest tab, and 2 or 3 for the two price
     * directions. sexFilter is 2 for all, and 1 or 0 for the two single-sex rows of the popup.
     * Each new GoodsListFragment is built with both values.
     */
    private int sortType, sexFilter = 2;

    /**
     * Holds the most recently opened buy/give dialog; onResponse reads its payType and
     * targetUserId, and onActivityResult writes the picked recipient into it.
     */
    private MallBuyGiveDialog dialog2;

    private PageList<Goods> goodsPage;
    private GoodsAdapter adapter;
    private GoodsListFragment listFragment;
    private FragmentTransaction fragmentTransaction;
    /**
     * The item of the last opened dialog, reused by the recipient picker, the counted request, the
     * balance deduction and the chat message.
     */
    private Goods goods;
    /**
     * Last recipient id passed with message 411 or 412 that was not -1; onResponse compares it
     * with the login user to decide whether the item joins MyApplication.goodsList.
     */
    private Long targetUserId;

    /**
     * Passed to both the adapter and the dialog, so their actions all arrive here as message
     * codes.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Codes 111 and 112 open the same dialog, in mode 1 and mode 0 respectively;
                // without a current user they go to login instead and leave goods unchanged.
                case 111:
                    if (MyApplication.currentUser == null) {//判断是否登陆
                        IntentUtils.startActivityOrLogin(getSelf(), null);
                    } else {
                        goods = (Goods) msg.obj;
                        dialog2 = new MallBuyGiveDialog(getSelf(), R.style.Dialog, 1, goods, handler);
                        dialog2.show();
                    }
                    break;

                case 112:
                    if (MyApplication.currentUser == null) {//判断是否登陆
                        IntentUtils.startActivityOrLogin(getSelf(), null);
                    } else {
                        goods = (Goods) msg.obj;
                        dialog2 = new MallBuyGiveDialog(getSelf(), R.style.Dialog, 0, goods, handler);
                        dialog2.show();
                    }
                    break;

                // Code 235 opens the recipient picker with the current goods; the chosen user
                // comes back in onActivityResult under request 222.
                case 235:
                    Intent i = new Intent(getSelf(), ChoiceFollowActivity.class);
                    i.putExtra(StringCrypt.decrypt(""), goods);
                    startActivityForResult(i, 222);
                    break;

                // Both branches open the recharge screen, passing a decrypted key and this
                // activity's class.
                case 400:
                    if ((Integer) msg.obj == 1) {
                        launchWithClass(RechargeVoiceActivity.class, StringCrypt.decrypt(""), MallDetailActivity.class);
                    } else {
                        launchWithClass(RechargeVoiceActivity.class, StringCrypt.decrypt(""), MallDetailActivity.class);
                    }
                    break;

                // Codes 411 and 412 differ only in the fifth argument, 1 versus 2; arg1, arg2 and
                // obj carry the dialog's choices. An obj of -1 keeps the previous targetUserId.
                // Both execute under action 411, so onResponse handles them alike.
                case 411:
                    showLoadingDialog(StringCrypt.decrypt(""));
                    if ((Long) msg.obj != -1) {
                        targetUserId = (Long) msg.obj;
                    }
                    RequestFactory.buildCountedRequest(goods.getId(),
                            msg.arg1, msg.arg2, (Long) msg.obj, 1, 0L)
                            .execute(getSelf(), 411, StringCrypt.decrypt(""));
                    break;

                case 412:
                    showLoadingDialog(StringCrypt.decrypt(""));
                    if ((Long) msg.obj != -1) {
                        targetUserId = (Long) msg.obj;
                    }
                    RequestFactory.buildCountedRequest(goods.getId(),
                            msg.arg1, msg.arg2, (Long) msg.obj, 2, 0L)
                            .execute(getSelf(), 411, StringCrypt.decrypt(""));
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without a logged-in user the activity goes to login and finishes at once, so none of the
        // views or listeners below are set up.
        if (MyApplication.currentUser == null) {//判断是否登陆
            IntentUtils.startActivityOrLogin(getSelf(), MallDetailActivity.class);
            finish();
        } else {
            setContentView(R.layout.yh_mall_detail);
            headerView = new MallSearchBar(getSelf(), findViewById(R.id.mall_head));
            defaultTx = (TextView) findViewById(R.id.mall_detail_default_tx);
            newTx = (TextView) findViewById(R.id.mall_detail_new_tx);
            priceTx = (TextView) findViewById(R.id.mall_detail_price_tx);
            sexTx = (TextView) findViewById(R.id.mall_detail_sex_tx);
            defaultLy = (LinearLayout) findViewById(R.id.mall_detail_default_ly);
            newLy = (LinearLayout) findViewById(R.id.mall_detail_new_ly);
            priceLy = (LinearLayout) findViewById(R.id.mall_detail_price_ly);
            sexLy = (LinearLayout) findViewById(R.id.mall_detail_sex_ly);
            priceImg = (ImageView) findViewById(R.id.mall_detail_price_img);
            sexImg = (ImageView) findViewById(R.id.mall_detail_sex_img);

            headerView.titleText.setText("" + MyApplication.jumpMall.name);
            headerView.searchButton.setVisibility(View.GONE);

            defaultLy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Every tab follows the same order: reset all tabs, highlight this one, set
                    // sortType, then rebuild the list.
                    resetTabs();
                    defaultTx.setTextColor(Color.parseColor(StringCrypt.decrypt("")));
                    sortType = 0;
                    onMainShown();
                }
            });
            newLy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    resetTabs();
                    newTx.setTextColor(Color.parseColor(StringCrypt.decrypt("")));
                    sortType = 1;
                    onMainShown();
                }
            });
            priceLy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tag holds the next price direction. First click: the tag is null, so
                    // flag is 1, giving sortType 2, and the tag becomes 2. Second click: flag 2
                    // gives sortType 3, and the tag goes back to 1. Third click: sortType 2 again.
                    int flag = 0;
                    if (priceTx.getTag() == null) {
                        priceTx.setTag(1);
                        flag = 1;
                    } else {
                        flag = (Integer) priceTx.getTag();
                    }

                    // resetTabs sets the tag back to 1 only after flag has been read, so the value
                    // read before the reset chooses the direction.
                    resetTabs();
                    priceTx.setTextColor(Color.parseColor(StringCrypt.decrypt("")));
                    if (flag == 1) {
                        priceImg.setBackgroundResource(R.drawable.yh_mall_price2);
                        priceTx.setTag(2);
                        sortType = 2;
                        onMainShown();
                    } else if (flag == 2) {
                        priceImg.setBackgroundResource(R.drawable.yh_mall_price3);
                        priceTx.setTag(1);
                        sortType = 3;
                        onMainShown();
                    }
                }
            });
            sexLy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The first click treats the filter as 2 (all) and stores that. The current
                    // tag tells the popup which row to hide.
                    int sextag = 2;
                    if (sexLy.getTag() == null) {
                        sexLy.setTag(2);
                    } else {
                        sextag = (Integer) sexLy.getTag();
                    }

                    PopupWindow pw = createSexPopup(sextag);
                    pw.showAsDropDown(sexLy);
                }
            });

            // One PageList and one adapter live for the whole activity; every fragment built later
            // wraps this same adapter.
            goodsPage = new PageList<Goods>();
            adapter = new GoodsAdapter(getSelf(), goodsPage, handler);
            listFragment = new GoodsListFragment(adapter, sortType, sexFilter);
            fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.mall_detail_rl, listFragment);
            fragmentTransaction.commit();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }


    @Override
    protected void onDestroy() {
        // Reads a stored boolean that counts as true when absent, and clears it to false when the
        // screen is destroyed.
        if (PrefsHelper.getBoolean3(StringCrypt.decrypt(""),
                true)) {
            PrefsHelper.putBoolean(
                    StringCrypt.decrypt(""),
                    false);
        }
        super.onDestroy();
    }

    /**
     * Replaces the container's fragment with a new one built from the current sortType and
     * sexFilter. No back stack entry is added, so Back does not step through earlier sorts.
     */
    private void onMainShown() {
        listFragment = new GoodsListFragment(adapter, sortType, sexFilter);
        fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.mall_detail_rl, listFragment);
        fragmentTransaction.commit();
    }

    /**
     * Restores the colors of all three tabs and sets the price tag back to 1 with the neutral
     * icon. After clicking default or newest, the next price click therefore yields sortType 2.
     */
    private void resetTabs() {
        defaultTx.setTextColor(Color.parseColor(StringCrypt.decrypt("")));
        newTx.setTextColor(Color.parseColor(StringCrypt.decrypt("")));
        priceTx.setTextColor(Color.parseColor(StringCrypt.decrypt("")));
        priceTx.setTag(1);
        priceImg.setBackgroundResource(R.drawable.yh_mall_price1);
    }


    /**
     * Any non-zero return code shows the server's message. Only action 411 with code 0 changes
     * local state.
     */
    @Override
    public void onResponse(JsonResponse response, int Action) {
        hideLoadingDialog();
        JSONObject result = response.getJson();
        int ret_code = result.optInt(StringCrypt.decrypt(""));
        if (ret_code != 0) {
            showToast2("" + result.optString(StringCrypt.decrypt("")));
        }

        if (Action == 411) {//赠送礼物

            if (ret_code == 0) {//赠送成功
                // payType 0 subtracts the score price from score, and payType 1 subtracts the
                // price from distance; any other value deducts nothing. Example: score 500 and
                // scorePrice 120 leave 380.
                if (dialog2.payType == 0) {
                    //减去金币
                    MyApplication.currentUser.setScore(MyApplication.currentUser.getScore() - goods.getScorePrice());

                } else if (dialog2.payType == 1) {
                    //减去备用金
                    MyApplication.currentUser.setDistance(MyApplication.currentUser.getDistance() - goods.getPrice());
                }

                // A dialog target of -1 means no recipient was picked, so only a toast is shown
                // and the selection cleared; no chat message is sent.
                if (dialog2.targetUserId == -1) {
                    showToast2(StringCrypt.decrypt(""));
                    adapter.resetSelection();//取消选择
                } else {
                    // An item given to the logged-in user is appended to the shared goodsList,
                    // which is created on first use.
                    if (targetUserId != null) {
                        if (MyApplication.loginUser != null) {
                            if (targetUserId.longValue() == MyApplication.loginUser.getUserId().longValue()) {
                                if (MyApplication.goodsList == null) {
                                    MyApplication.goodsList = new Vector<>();
                                }
                                MyApplication.goodsList.add(goods);
                            }
                        }
                    }

                    showToast2(StringCrypt.decrypt(""));

                    //发融云消息
                    long fromUserId = result.optLong(StringCrypt.decrypt(""));
                    long giftUserId = result.optLong(StringCrypt.decrypt(""));
                    sendGoodsMessage(fromUserId, giftUserId);

                    adapter.resetSelection();//取消选择
                }
                // The photo count is overwritten from the reply, and the cached user is saved
                // together with the balance change above.
                MyApplication.currentUser.setPhotoCount(result.optInt(StringCrypt.decrypt("")));
                MyApplication.saveUserData(); //存点数, 点数更新后要立即保存
            }
        }

    }


    /**
     * The rich message uses the goods name as title, its image URL and a JSON extra. It is sent
     * only while the chat client reports CONNECTED and user is non-null; otherwise nothing is sent
     * and no toast appears. The private conversation target is user's id as a decimal string.
     */
    protected void sendGoodsMessage(long fromUserId, long giftUserId) {
        String extra = buildMessageExtra(goods, fromUserId, giftUserId);
        String content = StringCrypt.decrypt("");// 文字内容
        RichContentMessage richContentMessage = RichContentMessage.obtain(goods.getName(), content, goods
                .getImageUrl());
        richContentMessage.setExtra(extra);
        if (RongIM.getInstance().getCurrentConnectionStatus()
                .equals(RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED)) {
            if (user != null) {

                String str = "" + user.getUserId().longValue();
                RongIM.getInstance().sendMessage(Conversation.ConversationType.PRIVATE, str,
                        richContentMessage, "", "", new RongIMClient.SendMessageCallback() {
                            @Override
                            public void onSuccess(Integer messageId) {
                                showToast2(StringCrypt.decrypt(""));
                            }

                            @Override
                            public void onError(Integer num, RongIMClient.ErrorCode errorCode) {
                                showToast2(StringCrypt.decrypt(""));
                            }
                        }, null);
            }
        }
    }


    /**
     * Starts as the login user captured at construction; onActivityResult replaces it with the
     * picked recipient, so it decides who receives the chat message.
     */
    private User user;

    public MallDetailActivity() {
        this.user = MyApplication.loginUser;
    }

    /**
     * Packs nine fields into a JSON string for the message extra. On a JSONException the fields
     * put so far are still returned.
     */
    private String buildMessageExtra(Goods goods, long fromUserId, long giftUserId) {
        JSONObject obj = new JSONObject();
        try {
            obj.put(StringCrypt.decrypt(""), StringCrypt.decrypt(""));
            obj.put(StringCrypt.decrypt(""), MyApplication.currentUser.getNickname());
            obj.put(StringCrypt.decrypt(""), fromUserId);
            obj.put(StringCrypt.decrypt(""), giftUserId);
            obj.put(StringCrypt.decrypt(""), goods.getName());
            obj.put(StringCrypt.decrypt(""), goods.getDetail());
            obj.put(StringCrypt.decrypt(""), goods.getImageUrl());
            obj.put(StringCrypt.decrypt(""), goods.getPrice());
            obj.put(StringCrypt.decrypt(""), goods.getScorePrice());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return obj.toString();
    }

    /**
     * Hides the row matching the current filter: 2 hides all, 1 hides man, and 0 hides woman plus
     * its divider. The arrow shows closed while the popup is open and flips back to open on
     * dismiss. The popup is created focusable.
     */
    private PopupWindow createSexPopup(int tag) {
        View storeContent = LayoutInflater.from(getSelf()).inflate(R.layout.yh_mall_sex_pop, null, false);
        final PopupWindow pw = new PopupWindow(storeContent, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        LinearLayout rl_man = (LinearLayout) storeContent.findViewById(R.id.sex_pop_man_rl);
        LinearLayout rl_all = (LinearLayout) storeContent.findViewById(R.id.sex_pop_all_rl);
        LinearLayout rl_woman = (LinearLayout) storeContent.findViewById(R.id.sex_pop_woman_rl);
        View line2 = (View) storeContent.findViewById(R.id.sex_pop_man_line);

        if (tag == 2) {
            rl_all.setVisibility(View.GONE);
        } else if (tag == 1) {
            rl_man.setVisibility(View.GONE);
        } else if (tag == 0) {
            rl_woman.setVisibility(View.GONE);
            line2.setVisibility(View.GONE);
        }

        sexImg.setImageResource(R.drawable.yh_img_close);

        pw.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                sexImg.setImageResource(R.drawable.yh_img_open);
            }
        });

        rl_man.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each row stores its filter value as the tag, sets the label, dismisses the
                // popup, then updates sexFilter and rebuilds the list.
                sexLy.setTag(1);
                sexTx.setText(StringCrypt.decrypt(""));
                pw.dismiss();

                sexFilter = 1;
                onMainShown();
            }
        });
        rl_woman.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sexLy.setTag(0);
                sexTx.setText(StringCrypt.decrypt(""));
                pw.dismiss();

                sexFilter = 0;
                onMainShown();
            }
        });
        rl_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sexLy.setTag(2);
                sexTx.setText(StringCrypt.decrypt(""));
                pw.dismiss();

                sexFilter = 2;
                onMainShown();
            }
        });


        pw.setBackgroundDrawable(new BitmapDrawable());

        return pw;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK under request 222 is handled: the picked user becomes both the dialog's
        // target and the chat recipient.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 222:
                    user = (User) data.getSerializableExtra(StringCrypt.decrypt(""));
                    dialog2.targetUserId = user.getUserId();
                    dialog2.setTargetUser(user);
                    break;
                default:
                    break;
            }

        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Center and Enter key events are consumed here and never reach the views; all other keys
        // go through the normal dispatch.
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
                return true;
            default:
                return super.dispatchKeyEvent(event);
        }
    }
}
