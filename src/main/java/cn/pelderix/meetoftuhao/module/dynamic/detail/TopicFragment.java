/*
 * Page-numbered topic list on RefreshListFragment; the cursor string it receives is read as the
 * page number.
 */
package cn.pelderix.meetoftuhao.module.dynamic.detail;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.bean.Topics;
import cn.pelderix.meetoftuhao.module.dynamic.adapter.TopicsAdapter;
import cn.pelderix.meetoftuhao.net.RequestFactory;
import cn.pelderix.meetoftuhao.parser.ResponseParser;

import frame.base.bean.PageList;
import frame.d.request.JsonResponse;
import frame.d.request.RequestInfo;
import frame.list.RefreshListFragment;

/**
 * 话题列表，按页加载
 */
@SuppressLint("ValidFragment")
public class TopicFragment extends RefreshListFragment<Topics> {

    /**
     * No-arg form used when the framework recreates the fragment; the adapter and URL are then not
     * passed to the base class.
     */
    public TopicFragment() {
    }

    public TopicFragment(TopicsAdapter adapter, String url) {
        super(adapter, url);
    }

    @Override
    public int getLayoutId() {
        return R.layout.yh_topic_list;
    }

    @Override
    public int getEmptyViewId() {
        return R.id.topic_list_nullTx;
    }

    @Override
    public int getListViewId() {
        return R.id.topic_list_lv;
    }

    @Override
    public PageList<Topics> parsePage(JsonResponse response) {
        return ResponseParser.parseTopicPage(response.getJson());
    }

    @Override
    public RequestInfo createRequester(String page) {
        // An empty or null cursor asks for page 1; otherwise the text is parsed, so "3" requests
        // page 3. Non-numeric text would throw NumberFormatException.
        return RequestFactory.buildIntRequest(TextUtils.isEmpty(page) ? 1 : Integer.parseInt(page));
    }
}
