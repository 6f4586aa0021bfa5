/*
 * Outcome callbacks for a request, keyed by its int id: success with the JSON answer, failure and
 * cancellation, plus background forms of success and failure.
 */
package frame.http;

import frame.d.request.JsonResponse;

public interface ResultListener {
    void onSuccess(JsonResponse response, int requestId);

    void onFailure(int requestId);

    void onCancelled(int requestId);

    void onSuccessInBackground(JsonResponse response, int requestId);

    void onFailureInBackground(int requestId);
}
