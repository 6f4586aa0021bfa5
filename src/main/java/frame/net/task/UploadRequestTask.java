/*
 * Binds an HttpSender to the cancellation flag and uses the request's name as the cookie when it
 * is set. It returns whatever postFormDefault gives back for the URL and extras.
 */
package frame.net.task;

import frame.d.request.JsonResponse;
import frame.d.request.RequestInfo;
import frame.d.task.BaseRequestTask;
import frame.http.HttpSender;

/**
 * Posts the request's extras (text fields and MultipartParams files) as multipart/form-data.
 */
public class UploadRequestTask extends BaseRequestTask {
    @Override
    public JsonResponse doRequest(RequestInfo request, Boolean cancelled) {
        HttpSender sender = new HttpSender(cancelled);
        if (request.name != null) {
            sender.cookie = request.name;
        }
        return sender.postFormDefault(request.getUrl(), request.getExtras());
    }
}
