/*
 * Builds one equal-width text tab per page of a ViewPager and keeps the tabs and the pager in step
 * both ways. A tab tap sets the pager's current item, a page change selects the matching tab, and
 * selectTab sets each tab's selected state and colour.
 */
package cn.pelderix.meetoftuhao.module.user.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;

// 与ViewPager联动的标签栏，每页一个标签，标题取自PagerAdapter.getPageTitle
public class PagerSlidingTabStrip extends LinearLayout {

    private ViewPager pager;

    public PagerSlidingTabStrip(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        // A new listener is added on each call, so calling setViewPager again leaves the earlier
        // listeners attached as well.
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        });
        removeAllViews();
        // The pager must already have its adapter. The tab count and titles are read once here and
        // are not rebuilt if the adapter changes later.
        PagerAdapter adapter = pager.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PagerSlidingTabStrip.this.pager.setCurrentItem(position);
                }
            });
            // Width 0 with weight 1 divides the strip equally. With 4 pages each tab gets a
            // quarter of the width.
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        selectTab(pager.getCurrentItem());
    }

    private void selectTab(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            TextView tab = (TextView) getChildAt(i);
            tab.setSelected(i == position);
            // Every child is cast to TextView, so this layout must hold only the tabs made above.
            // Each tab is coloured by whether its index matches the position.
            tab.setTextColor(getResources().getColor(i == position ? R.color.subject_color : R.color.default_text));
        }
    }
}
