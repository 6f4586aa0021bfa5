/*
 * Shows a full-screen dialog for buying or gifting one Goods item, lets the user pick one of two
 * currencies, and reports the result to a caller's Handler. The constructor inflates the layout
 * and runs initViews. initViews reads the current user's two balances and the item's two prices,
 * decides which pay options exist and wires the clicks. updateButtons recomputes which of the
 * confirm, recharge and select buttons is shown; it runs after every change of payType or gift
 * target. The inner listener dismisses the dialog and posts messages carrying payType, an
 * anonymous flag and targetUserId.
 */
package cn.pelderix.meetoftuhao.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringCrypt;
import cn.pelderix.meetoftuhao.bean.Goods;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import java.text.DecimalFormat;
import java.text.Format;

@SuppressLint("WrongConstant")
public class MallBuyGiveDialog extends Dialog {
    /**
     * A value of 1 takes the gift path in initViews and updateButtons; any other value takes the
     * plain buy path.
     */
    private int buyType;
    private Window window = null;
    private Context context;
    public Button cancelButton;
    public Button confirmButton;
    private TextView nameText;
    private LinearLayout giveWhoLayout;
    private View contentView;

    private String fcoinPriceText;
    private String coinPriceText;

    private MallDialogClickListener clickListener;
    public Button rechargeButton;
    public Button selectButton;
    private TextView fcoinText;
    private TextView coinText;
    private LinearLayout giveWhoLayout2;
    /**
     * 1 checks goods.getPrice() against getDistance(); 0 checks goods.getScorePrice() against
     * getScore(); sent with every confirm or recharge message.
     */
    public int payType = 1;// 支付类型，默认支付趣点
    /**
     * Stays -1 until setTargetUser runs, so a confirm without a chosen target posts -1 as the
     * message object.
     */
    public long targetUserId = -1;// 赠送给谁的目标用户ID
    private Handler handler;
    public TextView priceFcoinText;
    private Goods goods;
    private LinearLayout anonymousLayout;
    private CheckBox anonymousCheckBox;

    /**
     * Snapshot taken inside updateButtons; VISIBLE means setTargetUser has run, which forces the
     * confirm button to show.
     */
    private int giveWhoVisibility;

    Format priceFormat=new DecimalFormat(StringCrypt.decrypt(""));

    /**
     * goods, handler and buyType are stored before initViews because initViews and its click
     * handlers read them.
     */
    public MallBuyGiveDialog(Context context, int theme, int buyType, final Goods goods, Handler handler) {
        super(context, theme);
        this.buyType = buyType;
        this.context = context;
        this.handler = handler;
        this.goods = goods;
        this.setCanceledOnTouchOutside(false);
        LayoutInflater inflater = LayoutInflater.from(context);
        contentView = inflater.inflate(R.layout.mallbuygivedialog, null);
        this.setContentView(contentView);
        window = this.getWindow();
        window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        clickListener = new MallDialogClickListener();
        initViews(buyType);
    }

    @SuppressLint("SetTextI18n")
    void initViews(final int type) {
        giveWhoLayout = (LinearLayout) contentView.findViewById(R.id.ll_mall_dialog_give_who);
        TextView titleText = (TextView) contentView.findViewById(R.id.dialog_buy_title_tx);
        TextView priceText = (TextView) contentView.findViewById(R.id.dialog_buy_price_tx);
        nameText = (TextView) contentView.findViewById(R.id.text_mall_dialog_name);
        cancelButton = (Button) contentView.findViewById(R.id.btn_mall_dialog_cancel);
        confirmButton = (Button) contentView.findViewById(R.id.btn_mall_dialog_confirm);
        rechargeButton = (Button) contentView.findViewById(R.id.btn_mall_dialog_recharge);
        selectButton = (Button) contentView.findViewById(R.id.btn_mall_dialog_select);
        fcoinText = (TextView) contentView.findViewById(R.id.dialog_buy_fcoin_tx);
        coinText = (TextView) contentView.findViewById(R.id.dialog_buy_coin_tx);
        priceFcoinText = (TextView) contentView.findViewById(R.id.dialog_buy_price_fcoin_tx);
        giveWhoLayout2 = (LinearLayout) contentView.findViewById(R.id.mall_dialog_give_who_ll2);
        anonymousLayout = (LinearLayout) contentView.findViewById(R.id.mall_dialog_anonymous_ll);
        anonymousCheckBox = (CheckBox) contentView.findViewById(R.id.mall_dialog_anonymous_btn);
        // Re-lays out the checkbox on each toggle; the checked state itself is read only when
        // confirm is pressed.
        anonymousCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                compoundButton.requestLayout();
            }
        });
        // The whole anonymous row toggles the checkbox through MallDialogClickListener.
        anonymousLayout.setOnClickListener(clickListener);
        cancelButton.setOnClickListener(clickListener);
        confirmButton.setOnClickListener(clickListener);
        rechargeButton.setOnClickListener(clickListener);
        // Requires MyApplication.currentUser to be non-null; getDistance feeds the coin option and
        // getScore the fcoin option.
        coinText.setText(priceFormat.format(MyApplication.currentUser.getDistance()) + StringCrypt.decrypt(""));
        fcoinText.setText(priceFormat.format(MyApplication.currentUser.getScore()) + StringCrypt.decrypt(""));
        titleText.setText(goods.getTitle() + "");
        // Picks the pay options from the prices. Both non-zero: both price texts are built and
        // payType stays 1. Only price non-zero: the fcoin option is hidden. Otherwise, including
        // both prices 0: the coin option is hidden and payType becomes 0. Example: price 0 and
        // scorePrice 50 fall into the last case.
        if (goods.getPrice() != 0 && goods.getScorePrice() != 0) {
            coinPriceText = formatPrice(goods.getPrice()) + StringCrypt.decrypt("");
            fcoinPriceText = StringCrypt.decrypt("") + formatPrice(goods.getScorePrice()) + StringCrypt.decrypt("");

        } else if (goods.getPrice() != 0 && goods.getScorePrice() == 0) {
            coinPriceText = formatPrice(goods.getPrice()) + StringCrypt.decrypt("");
            fcoinText.setVisibility(View.GONE);
        } else {
            fcoinPriceText = formatPrice(goods.getScorePrice()) + StringCrypt.decrypt("");
            coinText.setVisibility(View.GONE);
            payType = 0;
        }
        // Applies the initial payType highlight and button state before any click can change it.
        updateButtons();

        coinText.setOnClickListener(new View.OnClickListener() {//趣点
            @Override
            public void onClick(View v) {
                payType = 1;
                updateButtons();
            }
        });

        fcoinText.setOnClickListener(new View.OnClickListener() {//智能币
            @Override
            public void onClick(View v) {
                // In gift mode a non-VIP tapping this option gets message 234 posted and the
                // dialog closed, instead of switching to payType 0.
                if (type == 1 && !MyApplication.isVip()) {
                    handler.obtainMessage(234).sendToTarget();
                    dismiss();
                } else {
                    payType = 0;
                    updateButtons();
                }
            }
        });

        // In the score-only case coinPriceText was never assigned and is still null here.
        priceText.setText(coinPriceText);
        priceFcoinText.setText(fcoinPriceText);
        nameText.getPaint().setFlags(8);

        // Gift mode. The confirm tag set here later picks message 412 or 411. With no loginUser,
        // the select button posts 235 so the caller can pick a target, or 234 when a non-VIP has
        // payType 0. With a loginUser, that user becomes the target at once.
        if (type == 1) {
            confirmButton.setText(StringCrypt.decrypt(""));
            confirmButton.setTag(StringCrypt.decrypt(""));
            if (MyApplication.loginUser == null) {
                updateButtons();
                selectButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!MyApplication.isVip() && payType == 0) {
                            handler.obtainMessage(234).sendToTarget();
                            dismiss();
                        } else {
                            handler.obtainMessage(235).sendToTarget();
                        }
                    }
                });
            } else {
                setTargetUser(MyApplication.loginUser);
            }
        } else {
            confirmButton.setText(StringCrypt.decrypt(""));
            confirmButton.setTag(StringCrypt.decrypt(""));
            updateButtons();
        }
    }

    // 设置赠送对象并更新按钮
    public void setTargetUser(User targetUser) {
        // targetUser must be non-null. Making giveWhoLayout visible is what later keeps
        // updateButtons showing confirm, and the layout's tag keeps the User object.
        selectButton.setVisibility(View.GONE);
        rechargeButton.setVisibility(View.GONE);
        confirmButton.setVisibility(View.VISIBLE);
        targetUserId = targetUser.getUserId();
        giveWhoLayout.setVisibility(View.VISIBLE);
        giveWhoLayout.setTag(targetUser);
        nameText.setText(targetUser.getNickname());
        updateButtons();
    }

    /**
     * Hides select first, then chooses the buttons for the current payType. If the balance is too
     * low, recharge replaces confirm; for example a price of 300 against a balance of 200 shows
     * recharge. Otherwise buy mode shows confirm. Gift mode with no loginUser shows select. A
     * visible gift target overrides both and shows confirm.
     */
    private void updateButtons() {
        selectButton.setVisibility(View.GONE);
        if (payType == 0) {
            // Read before the button changes below so the override at the end of this branch sees
            // the current target state.
            giveWhoVisibility = giveWhoLayout.getVisibility();
            fcoinText.setBackgroundResource(R.drawable.yh_default_checkbox2);
            coinText.setBackgroundResource(R.drawable.yh_default_checkbox1);
            // Compares scorePrice with getScore(); an equal balance is enough to pay.
            if (goods.getScorePrice() > MyApplication.currentUser.getScore()) { //选择智能币购买  选中的商品智能币不足显示
                confirmButton.setVisibility(View.GONE);
                rechargeButton.setVisibility(View.VISIBLE);
            } else {
                if (1 != buyType) {
                    rechargeButton.setVisibility(View.GONE);
                    confirmButton.setVisibility(View.VISIBLE);
                } else if (buyType == 1 && MyApplication.loginUser == null) {
                    confirmButton.setVisibility(View.GONE);
                    rechargeButton.setVisibility(View.GONE);
                    selectButton.setVisibility(View.VISIBLE);
                }
                // Once a target is shown, confirm wins over select and recharge.
                if (giveWhoVisibility == View.VISIBLE) {
                    selectButton.setVisibility(View.GONE);
                    rechargeButton.setVisibility(View.GONE);//充值按钮隐藏
                    confirmButton.setVisibility(View.VISIBLE);
                }
            }
        } else if (payType == 1) {// 选择趣点支付
            // Same snapshot as the payType 0 branch, for the same reason.
            giveWhoVisibility = giveWhoLayout.getVisibility();
            fcoinText.setBackgroundResource(R.drawable.yh_default_checkbox1);
            coinText.setBackgroundResource(R.drawable.yh_default_checkbox2);
            // Compares price with getDistance(); an equal balance is enough to pay.
            if (goods.getPrice() > MyApplication.currentUser.getDistance()) { //选择趣点购买  选中的商品趣点不足显示
                confirmButton.setVisibility(View.GONE);
                rechargeButton.setVisibility(View.VISIBLE);
            } else {
                if (1 != buyType) {
                    confirmButton.setVisibility(View.VISIBLE);
                    rechargeButton.setVisibility(View.GONE);
                } else if (buyType == 1 && MyApplication.loginUser == null) {
                    confirmButton.setVisibility(View.GONE);
                    selectButton.setVisibility(View.VISIBLE);
                    rechargeButton.setVisibility(View.GONE);
                }
                if (giveWhoVisibility == View.VISIBLE) {
                    selectButton.setVisibility(View.GONE);
                    rechargeButton.setVisibility(View.GONE);
                    confirmButton.setVisibility(View.VISIBLE);
                }
            }

        }
    }

    public class MallDialogClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Anonymous flag sent as arg2: 1 when the checkbox is checked, else 0.
            int gx = 0;
            switch (v.getId()) {
                case R.id.btn_mall_dialog_cancel:
                    dismiss();
                    break;
                case R.id.mall_dialog_anonymous_ll:
                    if (anonymousCheckBox.isChecked()) {
                        anonymousCheckBox.setChecked(false);
                    } else {
                        anonymousCheckBox.setChecked(true);
                    }
                    break;
                case R.id.btn_mall_dialog_confirm:
                    // The dialog is dismissed before the tag is read and the message is posted.
                    MallBuyGiveDialog.this.dismiss();
                    String tag = (String) confirmButton.getTag();
                    if (handler != null) {
                        if (anonymousCheckBox.isChecked()) {
                            gx = 1;
                        }
                        // The tag set in initViews selects the message code. Either code carries
                        // payType as arg1, gx as arg2 and targetUserId boxed as obj.
                        if (TextUtils.equals(tag, StringCrypt.decrypt(""))) {
                            Message msg2 = handler.obtainMessage(412, payType, gx, targetUserId);
                            msg2.sendToTarget();
                        } else if (TextUtils.equals(tag, StringCrypt.decrypt(""))) {
                            Message msg2 = handler.obtainMessage(411, payType, gx, targetUserId);
                            msg2.sendToTarget();
                        }
                    }
                    break;
                case R.id.btn_mall_dialog_recharge:
                    MallBuyGiveDialog.this.dismiss();
                    // This overload puts payType into the message's obj (boxed), not into arg1.
                    Message msg = handler.obtainMessage(400,payType);
                    msg.sendToTarget();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Prices of 10000 or more are divided by 10000 as a double and get a suffix. For example,
     * 25000 becomes "2.5" plus the suffix, bypassing df. Smaller prices go through df.
     */
    public String formatPrice(double price) {
        DecimalFormat df = new DecimalFormat(StringCrypt.decrypt(""));
        new DecimalFormat(StringCrypt.decrypt(""));
        if (price >= 10000) {
            return price / 10000 + StringCrypt.decrypt("");
        } else {
            return df.format(price);
        }
    }

}
