package frame.net.task;

import frame.d.request.JsonResponse;
import frame.d.request.RequestInfo;
import frame.d.task.BaseRequestTask;
import frame.http.HttpSender;

/**
 * Posts the request's extras as multipart/form-data, telling the request's callback the upload progress.
 */
public class DetailRequestTask extends BaseRequestTask {
    @Override
    public JsonResponse doRequest(RequestInfo request, Boolean cancelled) {
        HttpSender sender = new HttpSender(cancelled);
        if (request.name != null) {
            sender.cookie = request.name;
        }
        return sender.postMultipartWithProgress(request.getUrl(), request.getExtras(), null, request.callback);
    }
}
