/*
 * The same paged goods list as OwnedGoodsFragment, with the same layout, ids and parser, but each
 * page is fetched with the rank query request built from page number, goods id and goods type.
 * After each request the empty view appears only when the adapter's total count is zero.
 */
package cn.pelderix.meetoftuhao.module.user.lists;

import android.annotation.SuppressLint;
import android.view.View;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringCrypt;
import cn.pelderix.meetoftuhao.bean.Goods;
import cn.pelderix.meetoftuhao.net.RequestFactory;
import cn.pelderix.meetoftuhao.parser.ResponseParser;

import frame.base.PageListAdapter;
import frame.base.bean.PageList;
import frame.d.request.JsonResponse;
import frame.d.request.RequestInfo;
import frame.list.RefreshListFragment;

@SuppressLint("ValidFragment")
public class PackageGoodsFragment extends RefreshListFragment<Goods> {
    private Long goodsId;
    private int goodsType;
    private PageList<Goods> packageGoods;

    /**
     * goodsId and goodsType go into every page request; the no-argument form leaves goodsId null
     * and goodsType 0.
     */
    public PackageGoodsFragment(PageListAdapter<Goods> adapter, Long goodsId,
                                int goodsType) {
        super(adapter);
        this.goodsId = goodsId;
        this.goodsType = goodsType;
    }

    public PackageGoodsFragment() {
        super();
    }

    @Override
    public int getListViewId() {
        return R.id.package_lv;
    }

    @Override
    public int getEmptyViewId() {
        return R.id.package_lv_nullTx;
    }

    @Override
    public int getLayoutId() {
        return R.layout.yh_package_listview;
    }

    /**
     * nextPage must be a decimal integer string, or Integer.parseInt throws NumberFormatException
     * before any request is built.
     */
    @Override
    public RequestInfo createRequester(String nextPage) {
        return RequestFactory.buildRankQueryRequest(Integer.parseInt(nextPage), goodsId, goodsType);
    }

    @Override
    public PageList<Goods> parsePage(JsonResponse httpResp) {
        packageGoods = ResponseParser.parseGoodsPage2(httpResp.getJsonObject());
        return packageGoods;
    }

    /**
     * Shows the empty message when the total count is 0 and hides it otherwise.
     */
    @Override
    public void onRequestDone() {
        if (getAdapter().getPages().getTotalCount() == 0) {
            emptyView.setVisibility(View.VISIBLE);
            emptyView.setText(StringCrypt.decrypt(""));
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }
}
