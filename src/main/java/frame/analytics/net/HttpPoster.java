package frame.analytics.net;

import android.text.TextUtils;

import cn.pelderix.meetoftuhao.StringCrypt;
import frame.cache.Logger;
import frame.cache.PrefsHelper;
import frame.d.request.JsonResponse;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.apache.commons.httpclient.a.f;
import org.apache.commons.httpclient.j;
import org.apache.http.HttpHost;

public class HttpPoster {
	private int connectTimeout = 20000;
	private int readTimeout = 20000;

	private Boolean disabled = false;

	public HttpPoster() {
	}

	public HttpPoster(Boolean disabled) {
		this.disabled = disabled;
	}

	public JsonResponse post(String urlStr, Map<String, String> headers, String json, String type) {
		JsonResponse resp = null;
		try {
			
			Logger.log(StringCrypt.decrypt(""), json);
			
			byte[] body = json.getBytes(StringCrypt.decrypt(""));
			resp = postBytes(urlStr, headers, body, type);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return new JsonResponse(null);
		}

		return resp;
	}

	public JsonResponse postBytes(String urlStr, Map<String, String> headers, byte[] body, String type) {
		Logger.log(StringCrypt.decrypt(""), urlStr);
		
		try {
			long startTime = System.currentTimeMillis();

			f request = new f(urlStr);
			request.a(new org.apache.commons.httpclient.a.a_2(body, type));
			if (headers != null) {
				for (Map.Entry<String, String> entry : headers.entrySet()) {
					String key = entry.getKey();
					if (!TextUtils.isEmpty(key)) {
						request.a(key, entry.getValue());
					}
				}
			}
			
			j client = new j();
			
            if (!TextUtils.isEmpty(PrefsHelper.getString3(StringCrypt.decrypt("")))) {
                HttpHost proxy = new HttpHost(PrefsHelper.getString3(StringCrypt.decrypt("")), PrefsHelper.getInt3(StringCrypt.decrypt("")));
                client.d().a(StringCrypt.decrypt(""), proxy);
            }
            
			client.d().a((long) connectTimeout);
			client.d().a(readTimeout);
			
			if (disabled) {
				return new JsonResponse(null);
			}
			
			int status = client.a(request);
			if (status == 200) {
				String resp = request.u();

				long endTime = System.currentTimeMillis();
				Logger.log(StringCrypt.decrypt(""), StringCrypt.decrypt("") + (endTime - startTime) + StringCrypt.decrypt(""));

				if (resp != null && resp.trim().length() > 0) {
					Logger.log(StringCrypt.decrypt(""), resp);
					JsonResponse result = new JsonResponse(resp);
					return result;
				}
			}
			
			Logger.log(StringCrypt.decrypt(""), StringCrypt.decrypt("") + status);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return new JsonResponse(null);
	}
}
