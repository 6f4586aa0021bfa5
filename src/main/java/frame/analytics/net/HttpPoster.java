/*
 * Sends a POST body with Apache Commons HttpClient and wraps the reply in a JsonResponse. post
 * encodes a string and hands it to postBytes, which sets headers, an optional proxy read from
 * stored preferences, and timeouts before executing. Every failure path, whether an encoding
 * error, an exception, a non-200 status, a blank body or the disabled flag, returns a JsonResponse
 * built from null, so neither method returns null.
 */
package frame.analytics.net;

import android.text.TextUtils;

import cn.pelderix.meetoftuhao.StringCrypt;
import frame.cache.Logger;
import frame.cache.PrefsHelper;
import frame.d.request.JsonResponse;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.methods.ByteArrayRequestEntity;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.http.HttpHost;

public class HttpPoster {
	/**
	 * Milliseconds; applied as the wait for a pooled connection, not as a socket connect timeout.
	 */
	private int connectTimeout = 20000;
	private int readTimeout = 20000;

	/**
	 * When true, postBytes builds the request and client but returns before executing, so no
	 * traffic is sent.
	 */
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
			
			// A null json throws NullPointerException here, and this catch does not handle it.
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

			PostMethod request = new PostMethod(urlStr);
			request.setRequestEntity(new ByteArrayRequestEntity(body, type));
			if (headers != null) {
				for (Map.Entry<String, String> entry : headers.entrySet()) {
					String key = entry.getKey();
					// Entries with null or empty keys are skipped; null values are passed through
					// as given.
					if (!TextUtils.isEmpty(key)) {
						request.setRequestHeader(key, entry.getValue());
					}
				}
			}
			
			HttpClient client = new HttpClient();
			
            // A proxy is set only when the stored host is non-empty; its port comes from a
            // separate stored int.
            if (!TextUtils.isEmpty(PrefsHelper.getString3(StringCrypt.decrypt("")))) {
                HttpHost proxy = new HttpHost(PrefsHelper.getString3(StringCrypt.decrypt("")), PrefsHelper.getInt3(StringCrypt.decrypt("")));
                client.getParams().setParameter(StringCrypt.decrypt(""), proxy);
            }
            
			client.getParams().setConnectionManagerTimeout((long) connectTimeout);
			client.getParams().setSoTimeout(readTimeout);
			
			if (disabled) {
				return new JsonResponse(null);
			}
			
			int status = client.executeMethod(request);
			// Only status 200 counts as success; any other code, including other 2xx codes, falls
			// through to the failure log below.
			if (status == 200) {
				String resp = request.getResponseBodyAsString();

				long endTime = System.currentTimeMillis();
				Logger.log(StringCrypt.decrypt(""), StringCrypt.decrypt("") + (endTime - startTime) + StringCrypt.decrypt(""));

				// A 200 reply whose body is null or only whitespace is handled like a failure.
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
