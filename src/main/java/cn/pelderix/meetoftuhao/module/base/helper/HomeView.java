/*
 * Listener for home-page requests whose default onSuccessInBackground hands each result and its
 * request id to cacheHomeResponse, so implementers write only the caching step.
 */
package cn.pelderix.meetoftuhao.module.base.helper;

import frame.d.request.JsonResponse;
import frame.http.NetListener;

/**
 * 首页：请求结果先在后台线程解析缓存（cacheHomeResponse），再在主线程交给onResponse显示
 */
public interface HomeView extends NetListener {

    void cacheHomeResponse(JsonResponse response, int requestCode);

    @Override
    default void onSuccessInBackground(JsonResponse response, int requestId) {
        cacheHomeResponse(response, requestId);
    }
}
