/*
 * Sends a report request by building an HttpPoster with the given debug flag, writing one log
 * entry, then posting the request's URL, parameters and session id with one extra decrypted
 * argument.
 */
package frame.analytics.net.task;

import cn.pelderix.meetoftuhao.StringCrypt;
import frame.analytics.net.HttpPoster;
import frame.cache.Logger;
import frame.d.request.JsonResponse;
import frame.d.request.RequestInfo;
import frame.d.task.BaseRequestTask;

public class ReportRequestCreator extends BaseRequestTask {

	@Override
	public JsonResponse doRequest(RequestInfo requestInfo, Boolean isDebug) {
		HttpPoster poster = new HttpPoster(isDebug);
		Logger.log(StringCrypt.decrypt(""), StringCrypt.decrypt(""));
		return poster.post(requestInfo.getUrl(), requestInfo.getParams(), requestInfo.getSessionId(), StringCrypt.decrypt(""));
	}

}
