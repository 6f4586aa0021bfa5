/*
 * Sends the request's params as a multipart POST to its URL through a new HttpSender, using
 * request.name as the cookie when it is set. A null result or null content is treated by
 * BaseRequestTask as a failure.
 */
package frame.d.task;

import cn.pelderix.meetoftuhao.StringDecryptor;

import frame.cache.Logger;
import frame.http.HttpSender;
import frame.d.request.JsonResponse;
import frame.d.request.RequestInfo;

public class ParamRequestTask extends BaseRequestTask {
    @Override
    public JsonResponse doRequest(RequestInfo request, Boolean cancelled) {

        Logger.log(StringDecryptor.decrypt(""),
                StringDecryptor.decrypt(""));
        HttpSender tempHttp = new HttpSender(cancelled);

        if (request.name != null) {
            tempHttp.cookie = request.name;
        }

        JsonResponse result = tempHttp.postMultipart(request.getUrl(),
                request.getParams(), StringDecryptor.decrypt(""));

        return result;
    }
}
