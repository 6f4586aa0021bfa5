/*
 * Hands the request's URL and params to a fresh HttpSender's getWithParams and returns its
 * response as is; unlike ParamRequestTask, it sets no cookie from request.name.
 */
package frame.d.task;

import cn.pelderix.meetoftuhao.StringDecryptor;

import frame.cache.Logger;
import frame.http.HttpSender;
import frame.d.request.JsonResponse;
import frame.d.request.RequestInfo;

public class PlainRequestTask extends BaseRequestTask {
    @Override
    public JsonResponse doRequest(RequestInfo request, Boolean cancelled) {

        HttpSender tempHttp = new HttpSender(cancelled);
        Logger.log(StringDecryptor.decrypt(""),
                StringDecryptor.decrypt(""));
        JsonResponse result = tempHttp.getWithParams(request.getUrl(),
                request.getParams());

        return result;

    }
}
