/*
 * Looks up the views of a top bar inside a given root view and exposes most of them as public
 * fields for callers to fill in. Only the left area gets a click handler, which finishes the
 * hosting Activity. highlight switches the center from the title text to a two-tab strip and marks
 * which tab is selected.
 */
package cn.pelderix.meetoftuhao.module.base.view;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;

/**
 * 页面顶栏（布局yh_base_top_bar）：左侧返回，中间标题或两个标签，右侧按钮
 */
public class TopBarView implements View.OnClickListener {

    private Context context;
    private LinearLayout tabLayout;
    public LinearLayout leftLayout, rightLayout;
    public ImageView iconImage, rightImage, createDateImage, extraView;
    public TextView titleText, finishText, tagView;
    /** 标签：当前页面和另一个页面 */
    public TextView currentTab, otherTab;

    public TopBarView(Context context, View rootView) {
        // Kept for onBack, which can only finish the page when this is an Activity.
        this.context = context;
        leftLayout = (LinearLayout) rootView.findViewById(R.id.top_main_left_ll);
        iconImage = (ImageView) rootView.findViewById(R.id.top_bar_left_img);
        titleText = (TextView) rootView.findViewById(R.id.top_bar_title_tx);
        tabLayout = (LinearLayout) rootView.findViewById(R.id.top_bar_tab_ly);
        currentTab = (TextView) rootView.findViewById(R.id.top_bar_tab_current_tx);
        otherTab = (TextView) rootView.findViewById(R.id.top_bar_tab_other_tx);
        rightLayout = (LinearLayout) rootView.findViewById(R.id.top_main_right_ll);
        rightImage = (ImageView) rootView.findViewById(R.id.top_bar_right_img);
        createDateImage = (ImageView) rootView.findViewById(R.id.top_main_cratedate_img);
        finishText = (TextView) rootView.findViewById(R.id.top_main_finish_tx);
        extraView = (ImageView) rootView.findViewById(R.id.top_bar_extra_img);
        tagView = (TextView) rootView.findViewById(R.id.top_bar_tag_tx);
        // Only leftLayout is wired to this listener; the right side and the tabs get none here, so
        // callers must add their own.
        leftLayout.setOnClickListener(this);
    }

    /** 显示标签栏并突出选中的标签 */
    public void highlight(TextView tab) {
        // Title and tab strip share the center; once a tab is highlighted the title stays hidden,
        // because no method here shows it again.
        titleText.setVisibility(View.GONE);
        tabLayout.setVisibility(View.VISIBLE);
        // Selection is decided by identity, so passing a view that is neither tab, or null, leaves
        // both unselected.
        currentTab.setSelected(tab == currentTab);
        otherTab.setSelected(tab == otherTab);
    }

    /** 返回：关闭所在页面 */
    public void onBack() {
        // Any other Context makes the back press do nothing.
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }

    @Override
    public void onClick(View v) {
        // Checked by id, so only a click from the left area's id triggers onBack.
        if (v.getId() == R.id.top_main_left_ll) {
            onBack();
        }
    }
}
