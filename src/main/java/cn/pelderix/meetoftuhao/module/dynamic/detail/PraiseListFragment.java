/*
 * Paged list of the users who praised one dynamic, built on RefreshListFragment. It supplies the
 * layout, list and empty-view ids. Each page request is built from the cursor and the dynamic id,
 * and each reply is parsed as a minimal user page.
 */
package cn.pelderix.meetoftuhao.module.dynamic.detail;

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

/**
 * 给某条动态点赞的用户列表
 */
@SuppressLint("ValidFragment")
public class PraiseListFragment extends RefreshListFragment<User> {

    private long dynamicId;

    /**
     * No-arg form for the framework, which recreates fragments through it; dynamicId stays 0 in
     * that case.
     */
    public PraiseListFragment() {
    }

    public PraiseListFragment(PageListAdapter<User> adapter, long dynamicId) {
        super(adapter);
        this.dynamicId = dynamicId;
    }

    @Override
    public int getLayoutId() {
        return R.layout.yh_dynamic_praise_list;
    }

    @Override
    public int getEmptyViewId() {
        return R.id.dynamic_praise_list_nullTx;
    }

    @Override
    public int getListViewId() {
        return R.id.dynamic_praise_list_lv;
    }

    @Override
    public PageList<User> parsePage(JsonResponse response) {
        return ResponseParser.parseUserPageMinimal(response.getJson());
    }

    @Override
    public RequestInfo createRequester(String cursor) {
        // The cursor and this fragment's dynamic id go into the request together.
        return RequestFactory.buildNamedLongRequest(cursor, dynamicId);
    }

    @Override
    public void onRequestDone() {
        // The empty view is shown only while the adapter holds no pages, and hidden as soon as one
        // arrives.
        emptyView.setVisibility(adapter.getPages().size() == 0 ? View.VISIBLE : View.GONE);
        emptyView.setText(StringCrypt.decrypt(""));
    }
}
