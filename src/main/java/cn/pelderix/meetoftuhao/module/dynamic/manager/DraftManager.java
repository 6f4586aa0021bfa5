/*
 * Publishes dynamics in the background through one shared listener and keeps their progress in the
 * static drafts list. submit puts the state first in drafts with state 0, broadcasts, and files it
 * in sending under a new request id. It then runs either the video request (content type 2) or the
 * text and picture request. The reply or network error finds the state by that id. Success removes
 * it from drafts and stores a basic Dynamic in MyApplication.selectedDynamic; failure sets state
 * 2. Both end with a broadcast.
 */
package cn.pelderix.meetoftuhao.module.dynamic.manager;

import android.content.Intent;
import android.util.SparseArray;

import cn.pelderix.meetoftuhao.StringCrypt;
import cn.pelderix.meetoftuhao.bean.Dynamic;
import cn.pelderix.meetoftuhao.bean.DynamicComment;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.module.dynamic.bean.PublishStateBean;
import cn.pelderix.meetoftuhao.net.RequestFactory;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.d.request.JsonResponse;
import frame.d.request.RequestInfo;
import frame.http.NetListener;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

/**
 * 动态发布队列：提交的动态在后台发布，发布中(0)和失败(2)的记录留在drafts里，状态变化时发广播
 */
public class DraftManager implements NetListener {

    /**
     * Newest first, since submit inserts at index 0; it holds pending (0) and failed (2) entries.
     */
    public static List<PublishStateBean> drafts = new ArrayList<PublishStateBean>();

    private static DraftManager instance = new DraftManager();
    /**
     * Maps a request id to its pending state; each callback removes its entry, so an id is looked
     * up once.
     */
    private static SparseArray<PublishStateBean> sending = new SparseArray<PublishStateBean>();
    /**
     * Grows by one per submit: the first submit uses 1 and the second uses 2.
     */
    private static int nextRequestId = 1;

    public static void submit(PublishStateBean state) {
        state.setState(0);
        drafts.add(0, state);
        // Broadcast before the request starts, so listeners already see the new pending draft.
        notifyStateChanged();
        int requestId = nextRequestId++;
        sending.put(requestId, state);
        RequestInfo request;
        if (state.getContentType() == 2) {
            // 视频随请求一起上传
            try {
                request = RequestFactory.buildPhotoPublishRequest(new File(state.getVideoPath()), state.getContentType(),
                        state.getVideoDuration(), state.getContent(), null, state.getPublishMode(), 0, 0);
            } catch (FileNotFoundException e) {
                // A missing video file goes through the network-error path. The entry is already
                // in sending, so the draft ends with state 2 and a broadcast.
                instance.onNetworkError(requestId);
                return;
            }
        } else {
            // 文字和图片：一次请求带上全部图片
            request = RequestFactory.buildPublishRequest(state.getContent(), state.getContentType(), state.getVideoCover(),
                    state.getSyncFlag(), state.getTopics(), 0, 0, null, state.getImageFiles());
        }
        // The id passed here comes back in onResponse or onNetworkError, which is how those
        // methods find the state.
        request.execute(instance, requestId);
    }

    @Override
    public void onResponse(JsonResponse response, int requestId) {
        PublishStateBean state = sending.get(requestId);
        sending.remove(requestId);
        // An int field of 0 counts as success; optInt also gives 0 when the field is absent.
        if (response.getJson().optInt(StringCrypt.decrypt("")) == 0) {
            drafts.remove(state);
            // 发布成功的动态显示在我的动态列表顶部
            Dynamic dynamic = new Dynamic();
            // The id comes from the reply; optLong gives 0 if it is missing.
            dynamic.setId(response.getJson().optLong(StringCrypt.decrypt("")));
            dynamic.setType(state.getContentType());
            dynamic.setContent(state.getContent());
            dynamic.setUser(MyApplication.currentUser);
            dynamic.setComments(new ArrayList<DynamicComment>());
            dynamic.setLikeUsers(new ArrayList<User>());
            MyApplication.selectedDynamic = dynamic;
        } else {
            // A failed draft stays in drafts with state 2.
            state.setState(2);
        }
        notifyStateChanged();
    }

    @Override
    public void onNetworkError(int requestId) {
        PublishStateBean state = sending.get(requestId);
        sending.remove(requestId);
        state.setState(2);
        notifyStateChanged();
    }

    private static void notifyStateChanged() {
        MyApplication.getContext().sendBroadcast(new Intent(StringCrypt.decrypt("")));
    }
}
