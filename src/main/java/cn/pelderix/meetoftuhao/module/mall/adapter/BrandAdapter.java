/*
 * Reuses the special-topic grid for brands. Only the jump type changes, to 2, which the click
 * stores in JumpMall.
 */
package cn.pelderix.meetoftuhao.module.mall.adapter;

import android.app.Activity;

import cn.pelderix.meetoftuhao.bean.Brand;

import java.util.List;

/**
 * 商城品牌格子：名称，点击进入该品牌的商品列表
 */
public class BrandAdapter extends SpecialAdapter {

    public BrandAdapter(Activity activity, List<Brand> brands) {
        super(activity, brands, 2);
    }
}
