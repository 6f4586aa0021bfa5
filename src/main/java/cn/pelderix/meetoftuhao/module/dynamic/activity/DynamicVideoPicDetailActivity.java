/*
 * Pages through a list of Dynamic items passed in the intent, starting at the given position, with
 * DynamicPagerAdapter drawing each page. Playback is tracked through the static
 * VideoCacheHelper.currentVideoView, which is stopped on each page change and when the activity
 * pauses. setDynamic replaces an entry in the list, and onMainShown, called on every key press,
 * puts the whole list into a RESULT_OK result so the caller gets the changes.
 */
package cn.pelderix.meetoftuhao.module.dynamic.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringCrypt;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.Dynamic;
import cn.pelderix.meetoftuhao.module.dynamic.adapter.DynamicPagerAdapter;
import cn.pelderix.meetoftuhao.utils.VideoCacheHelper;

import java.util.ArrayList;

/**
 * 大图查看视频播放界面
 */
public class DynamicVideoPicDetailActivity extends BaseActivity {

    ViewPager viewPager;

    DynamicPagerAdapter adapter;

    ArrayList<Dynamic> dynamics;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yh_dynamic_detail);
        viewPager = (ViewPager) findViewById(R.id.dynamic_detail_viewpage);
        // The extra is cast to a raw ArrayList; this one list object is shared by the adapter,
        // setDynamic and the result intent.
        dynamics = (ArrayList) getIntent().getSerializableExtra(StringCrypt.decrypt(""));
        int position = getIntent().getIntExtra(StringCrypt.decrypt(""), 0);
        adapter = new DynamicPagerAdapter(this, dynamics);
        viewPager.setAdapter(adapter);
        // The page is chosen after setAdapter, since the pager has no pages before that; the
        // position defaults to 0 when the extra is missing.
        viewPager.setCurrentItem(position);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int index) {
                // 停止上一个的视频
                if (VideoCacheHelper.currentVideoView != null) {
                    if (VideoCacheHelper.currentVideoView.isPlaying()) {
                        VideoCacheHelper.currentVideoView.stop();
                    }
                }
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int status) {
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // 停止视频
        if (VideoCacheHelper.currentVideoView != null) {
            if (VideoCacheHelper.currentVideoView.isPlaying()) {
                VideoCacheHelper.currentVideoView.stop();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The result is set on every key down, not only Back, so it is already in place when a
        // Back press finishes the activity.
        onMainShown();
        return super.onKeyDown(keyCode, event);
    }

    public void setDynamic(int position, Dynamic dynamic) {
        // The index must lie within the list, or set throws; the change reaches the caller through
        // onMainShown.
        dynamics.set(position, dynamic);
    }

    public void onMainShown() {
        // 设置返回数据
        Intent mapIntent = new Intent();
        mapIntent.putExtra(StringCrypt.decrypt(""), dynamics);
        setResult(RESULT_OK, mapIntent);
    }
}
