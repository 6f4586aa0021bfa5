/*
 * Shows goods for one category and sort order as a paged, refreshable list. createRequester turns
 * a page value into a request, choosing the builder by the type of the shared
 * MyApplication.jumpMall. parsePage turns each JSON response into a page of goods. onRequestDone
 * stops the refresh and shows the empty view only when the adapter holds no goods.
 */
package cn.pelderix.meetoftuhao.module.mall.goods;

import android.annotation.SuppressLint;
import android.view.View;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringCrypt;
import cn.pelderix.meetoftuhao.bean.Goods;
import cn.pelderix.meetoftuhao.module.mall.bean.JumpMall;
import cn.pelderix.meetoftuhao.net.RequestFactory;
import cn.pelderix.meetoftuhao.parser.ResponseParser;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.base.PageListAdapter;
import frame.base.bean.PageList;
import frame.d.request.JsonResponse;
import frame.d.request.RequestInfo;
import frame.list.RefreshListFragment;

/**
 * The lint check is suppressed because of the second constructor. If Android recreates the
 * fragment it uses the no-argument one, which leaves sortType at 2 and categoryId at 0.
 */
@SuppressLint("ValidFragment")
public class GoodsListFragment extends RefreshListFragment<Goods> {
    private PageList<Goods> goodsPage;
    private int sortType = 2;
    private int categoryId;

    public GoodsListFragment() {
        super();
    }

    public GoodsListFragment(PageListAdapter<Goods> adapter, int categoryId, int sortType) {
        super(adapter);
        this.sortType = sortType;
        this.categoryId = categoryId;
    }

    @Override
    public RequestInfo createRequester(String pageValues) {
        // Throws NumberFormatException unless pageValues is a decimal integer; for example, "3"
        // gives page 3.
        int page = Integer.valueOf(pageValues);
        JumpMall jumpMall = MyApplication.jumpMall;
        RequestInfo mRequestInfo = null;
        // Type 1 builds a goods request, type 2 an update request, and any other type a delete
        // request; all of them pass the same mall id, category, sort, page and a final 1.
        if (jumpMall.type == 1) {
            mRequestInfo = RequestFactory.buildGoodsRequest(jumpMall.id, categoryId, sortType, page, 1);
        } else if (jumpMall.type == 2) {
            mRequestInfo = RequestFactory.buildGoodsUpdateRequest(jumpMall.id, categoryId, sortType, page, 1);
        } else if (jumpMall.type == 3) {
            mRequestInfo = RequestFactory.buildGoodsDeleteRequest(jumpMall.id, categoryId, sortType, page, 1);
        } else {
            mRequestInfo = RequestFactory.buildGoodsDeleteRequest(jumpMall.id, categoryId, sortType, page, 1);
        }
        return mRequestInfo;
    }

    @Override
    public PageList<Goods> parsePage(JsonResponse response) {
        goodsPage = ResponseParser.parseGoodsPage(response.getJson());
        return goodsPage;
    }

    @Override
    public int getListViewId() {
        return R.id.date_lv;
    }

    @Override
    public int getEmptyViewId() {
        return R.id.date_lv_nullTx;
    }

    @Override
    public int getLayoutId() {
        return R.layout.yh_datelist_nearby_listview;
    }

    @Override
    public void onRequestDone() {
        stopRefresh();
        // Emptiness is read from the adapter's accumulated pages, not from goodsPage.
        PageList<Goods> pageList = getAdapter().getPages();
        if (pageList.getCount() == 0) {
            emptyView.setVisibility(View.VISIBLE);
            emptyView.setText(StringCrypt.decrypt(""));
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }
}
