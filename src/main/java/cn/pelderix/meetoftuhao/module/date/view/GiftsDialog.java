/*
 * Builds a bottom-anchored gift picker at full width and wrapped height, which a tap outside can
 * close. It only inflates and sizes the views. The list, texts and buttons are public, so the
 * caller fills the HorizontalListView and attaches click handling.
 */
package cn.pelderix.meetoftuhao.module.date.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringCrypt;
import cn.pelderix.meetoftuhao.bean.Goods;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import java.util.ArrayList;

public class GiftsDialog extends Dialog {
    private Window window = null;
    private ArrayList<Goods> goods;
    private int itemHeight;
    public HorizontalListView giftsListView;
    public TextView rechargeText, balanceText;
    public Button giveButton, cancelButton;
    private LayoutInflater inflater;
    private View contentView;
    private Context context;
    public GiftsDialog(Context context, int theme, ArrayList<Goods> goods) {
        super(context, theme);
        this.context = context;
        this.goods = goods;
        setCanceledOnTouchOutside(true);
        inflater = LayoutInflater.from(context);
        contentView = ((LayoutInflater) context.getSystemService(StringCrypt.decrypt("")))
                .inflate(R.layout.jm_gifts_dialog, null);
        setContentView(contentView);
        window = getWindow();
        window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.BOTTOM);// 底部显示
        initViews();
    }

    void initViews() {
        // Height is a third of the screen width, and the cast drops any fraction; a screen 1080
        // wide gives 360.
        itemHeight = (int) (MyApplication.deviceInfo.screenWidth / 3);
        giftsListView = (HorizontalListView) contentView.findViewById(R.id.jm_gifts_hlv);
        // Editing the existing LayoutParams height here, before the dialog is shown, takes effect
        // at the first layout pass.
        giftsListView.getLayoutParams().height = itemHeight;
        rechargeText = (TextView) contentView.findViewById(R.id.jm_gifts_recharge_tx);
        balanceText = (TextView) contentView.findViewById(R.id.jm_gifts_balance_tx);
        giveButton = (Button) contentView.findViewById(R.id.jm_gifts_give_btn);
        cancelButton = (Button) contentView.findViewById(R.id.jm_gifts_cancle_btn);
    }
}
