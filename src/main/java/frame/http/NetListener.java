/*
 * Maps the two generic callback interfaces onto request-named hooks, all with defaults except
 * onResponse, so an implementer writes only what it needs. onSuccess goes to onResponse, onFailure
 * to onNetworkError, onSuccessInBackground to onResponseFailed, and handleError to onRequestError.
 */
package frame.http;

import frame.base.BackgroundTask;
import frame.d.request.JsonResponse;

/**
 * Listener of a request sent with RequestInfo: the task's results arrive here on the main thread.
 */
public interface NetListener extends ResultListener, ResponseHandler {
    void onResponse(JsonResponse response, int requestId);

    default void onNetworkError(int requestId) {
    }

    default void onStatusError(int status) {
    }

    // runs on the request's thread before onResponse: screens parse their answer here
    default void onResponseFailed(JsonResponse response, int requestId) {
    }

    default void onResponseFailure(JsonResponse response, int requestId) {
    }

    default void onRequestStart(int requestId) {
    }

    default void onRequestEnd(int requestId) {
    }

    default void onRequestProgress(int progress) {
    }

    default void onRequestError(BackgroundTask task, String message) {
        // The listener itself is passed as the owner, so a message appears only when the
        // implementer is a support Fragment or a Context.
        FrameHelper.handleError(this, task, message);
    }

    @Override
    default void handleError(BackgroundTask task, String message) {
        onRequestError(task, message);
    }

    @Override
    default void onSuccess(JsonResponse response, int requestId) {
        onResponse(response, requestId);
    }

    @Override
    default void onFailure(int requestId) {
        onNetworkError(requestId);
    }

    @Override
    default void onCancelled(int requestId) {
    }

    @Override
    default void onSuccessInBackground(JsonResponse response, int requestId) {
        onResponseFailed(response, requestId);
    }

    @Override
    default void onFailureInBackground(int requestId) {
    }
}
