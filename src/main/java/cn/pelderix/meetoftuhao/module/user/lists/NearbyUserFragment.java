/*
 * Paged list of nearby users on RefreshListFragment: each page is requested for userId and parsed
 * into a PageList of users, with the same layout and ids as GoodsUserFragment. After each request
 * the loading dialog is dismissed, and an empty message shows when the total count is zero.
 */
package cn.pelderix.meetoftuhao.module.user.lists;

import android.annotation.SuppressLint;
import android.view.View;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringCrypt;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.net.RequestFactory;
import cn.pelderix.meetoftuhao.parser.ResponseParser;

import frame.base.PageListAdapter;
import frame.base.bean.PageList;
import frame.d.request.JsonResponse;
import frame.d.request.RequestInfo;
import frame.list.RefreshListFragment;

@SuppressLint("ValidFragment")
public class NearbyUserFragment extends RefreshListFragment<User> {

    private long userId;

    public NearbyUserFragment(PageListAdapter<User> adapter, long userId,
                              String nextPage) {
        super(adapter, nextPage);
        this.userId = userId;
    }

    /**
     * The no-argument form leaves userId at 0, and that 0 is then used in every request.
     */
    public NearbyUserFragment() {
        super();
    }

    @Override
    public RequestInfo createRequester(String nextPage) {
        return RequestFactory.buildLongRequest2(userId, nextPage);
    }

    @Override
    public PageList<User> parsePage(JsonResponse httpResp) {
        return ResponseParser.parseUserPageList(httpResp.getJsonObject());
    }

    @Override
    public int getListViewId() {
        return R.id.nearby_lv;
    }

    @Override
    public int getEmptyViewId() {
        return R.id.nearby_lv_nullTx;
    }

    @Override
    public int getLayoutId() {
        return R.layout.yh_nearby_listview;
    }

    @Override
    public void onRequestDone() {
        dismissDialog();
        bindViews();
    }

    /**
     * A total count of 0 shows the empty message; any other count hides it.
     */
    public void bindViews() {
        if (getAdapter().getPages().getTotalCount() == 0) {
            emptyView.setVisibility(View.VISIBLE);
            emptyView.setText(StringCrypt.decrypt(""));
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

}
