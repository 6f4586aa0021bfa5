/*
 * Pager adapter that shows one ad image per page from the list it was given, reading that list on
 * every call. A tap sends message 0x21 carrying the Ad to the Handler supplied by the caller.
 */
package cn.pelderix.meetoftuhao.module.base.adapter;

import android.app.Activity;
import android.net.Uri;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.bean.Ad;
import cn.pelderix.meetoftuhao.utils.CommonUtils;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

/**
 * 首页广告轮播：每页一张广告图，点击把广告交给handler（消息0x21）
 */
public class AdPagerAdapter extends PagerAdapter {

    private Activity activity;
    private Handler handler;
    /**
     * Held by reference; after the list changes, notifyDataSetChanged must be called so getCount
     * and the pages stay in step.
     */
    private List<Ad> ads;

    public AdPagerAdapter(Activity activity, Handler handler, List<Ad> ads) {
        this.activity = activity;
        this.handler = handler;
        this.ads = ads;
    }

    @Override
    public int getCount() {
        return ads.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as its key, so an identity comparison is
        // enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        final Ad ad = ads.get(position);
        // Inflated without attaching and then added by hand, because PagerAdapter expects
        // instantiateItem to add the page to the container.
        View view = activity.getLayoutInflater().inflate(R.layout.yh_base_home_ad_item, container, false);
        SimpleDraweeView image = (SimpleDraweeView) view.findViewById(R.id.yh_home_ad_item_img);
        image.setImageURI(Uri.parse(CommonUtils.validatePrefix(ad.getImageUrl())));
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The Handler decides what a tap does; the adapter only passes the Ad as the
                // message object.
                handler.obtainMessage(0x21, ad).sendToTarget();
            }
        });
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The key object is the page view, so it can be removed directly.
        container.removeView((View) object);
    }
}
