/*
 * Sends HTTP requests through Apache Commons HttpClient and wraps each result in a JsonResponse.
 * GET and raw-byte POST requests read an optional proxy host and port from PrefsHelper. The form
 * and multipart paths turn a map of values into multipart parts and can attach the public cookie
 * field as a header. Network and I/O failures inside the request methods are caught and logged,
 * and a 200 status with a body is the only case that yields a JsonResponse built from the response
 * text. A new HttpClient is built on every call, so the timeout, cookie, offline and progress
 * fields are the only state shared between calls on one instance.
 */
package frame.http;

import android.text.TextUtils;

import cn.pelderix.meetoftuhao.StringCrypt;

import frame.cache.Logger;
import frame.cache.PrefsHelper;
import frame.callback.Callback;
import frame.d.request.JsonResponse;
import frame.d.request.MultipartParams;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.methods.ByteArrayRequestEntity;
import org.apache.commons.httpclient.methods.EntityEnclosingMethod;
import org.apache.commons.httpclient.methods.GetMethod;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.methods.PutMethod;
import org.apache.commons.httpclient.methods.multipart.MultipartRequestEntity;
import org.apache.commons.httpclient.methods.multipart.Part;
import org.apache.commons.httpclient.methods.multipart.StringPart;
import org.apache.http.HttpHost;
import org.json.JSONObject;

public class HttpSender {
    /**
     * Milliseconds, passed to setConnectionManagerTimeout, which bounds the wait for a connection
     * from HttpClient's connection manager rather than the TCP connect itself.
     */
    private int connectTimeout = 20000;
    /**
     * Milliseconds, applied as the socket read timeout through setSoTimeout, so a server that goes
     * silent for 20 s ends the request with an exception.
     */
    private int readTimeout = 20000;
    /**
     * When non-null, sent as a request header by the two multipart methods; getWithParams and
     * postBytes do not send it.
     */
    public String cookie;
    /**
     * Read only by getWithParams and postBytes, after the client is configured and before
     * executeMethod, so an offline sender builds the request but returns a response built from
     * null without sending anything.
     */
    private Boolean offline = false;
    /**
     * Total multipart length of the current progress upload, written before the request runs and
     * read by the progress listener, so one instance should drive only one progress upload at a
     * time.
     */
    long totalLength = 0;
    /**
     * Status of the last progress upload, reset to -100 on entry, so it stays -100 when an
     * exception is thrown before the server answers.
     */
    int responseCode;
    /**
     * String part whose charset is replaced in the constructor by one named through StringCrypt;
     * the multipart methods use it for every map value that is not a File, a File array or
     * MultipartParams.
     */
    class TextPart extends StringPart {

        public TextPart(String name, String value) {
            super(name, value);
            setCharSet(StringCrypt.decrypt(""));
        }

    }

    /**
     * POST method whose getRequestCharSet returns a charset named through StringCrypt instead of
     * the one HttpClient would take from the Content-Type header.
     */
    class PostRequest extends PostMethod {
        public PostRequest(String uri) {
            super(uri);
        }

        @Override
        public String getRequestCharSet() {
            return StringCrypt.decrypt("");
        }
    }

    public HttpSender() {
    }

    /**
     * A null argument is unboxed at the offline test inside the request try blocks, so those calls
     * end in the catch and return a response built from null.
     */
    public HttpSender(Boolean o) {
        this.offline = o;
    }

    /**
     * Appends the query from buildQuery to url, applies the proxy and timeouts, and issues a GET.
     * A 200 status returns the body, and every other path returns a response built from null.
     */
    public JsonResponse getWithParams(String url, Map<String, String> params) {
        String vars = buildQuery(params);
        // A null or empty map gives an empty query, which leaves url unchanged.
        if (vars != null && vars.length() > 0) {
            // If url already ends with one of two suffixes, the query is appended as is; otherwise
            // a separator is inserted first.
            if (url.endsWith(StringCrypt.decrypt(""))
                    || url.endsWith(StringCrypt.decrypt(""))) {
                url += vars;
            } else {
                url += StringCrypt.decrypt("") + vars;
            }
        }
        Logger.log("",
                StringCrypt.decrypt("") + url
                        + StringCrypt.decrypt("") + vars);
        try {
            GetMethod method = new GetMethod(url);
            HttpClient client = new HttpClient();
            // A non-empty stored host switches the request to a proxy. The port is read under a
            // separate key, and the host is read again rather than reusing proxyHost.
            String proxyHost = PrefsHelper.getString3(StringCrypt.decrypt(""));
            // 构建代理服务器
            if (!TextUtils.isEmpty(proxyHost)) {
                HttpHost proxy = new HttpHost(
                        PrefsHelper.getString3(StringCrypt.decrypt("")),
                        PrefsHelper.getInt3(StringCrypt.decrypt(""))
                );
                client.getParams().setParameter(StringCrypt.decrypt(""), proxy);
            }
            client.getParams().setConnectionManagerTimeout((long) connectTimeout);
            client.getParams().setSoTimeout(readTimeout);
            // Placed before executeMethod, so an offline caller gets the same result as a failed
            // request.
            if (offline) {
                return new JsonResponse(null);
            }
            int code = client.executeMethod(method);
            // Only 200 counts as success. Redirects and other 2xx codes are logged with their
            // status and fall through to the null response below.
            if (code == 200) {
                String res = method.getResponseBodyAsString();
                Logger.log(StringCrypt.decrypt(""),
                        StringCrypt.decrypt("") + res);
                return new JsonResponse(res);
            } else {
                Logger.log(StringCrypt.decrypt(""),
                        StringCrypt.decrypt("") + code);
            }
        } catch (Exception e) {
            // Timeouts, unknown hosts and malformed URLs arrive here, are printed and logged with
            // their message, and then reach the null response.
            e.printStackTrace();
            Logger.log(StringCrypt.decrypt(""),
                    StringCrypt.decrypt("") + e.getMessage());
        }
        return new JsonResponse(null);
    }

    /**
     * Writes each entry as encoded key, separator, encoded value, adds a separator after every
     * pair, then drops the builder's last character. Entries with a null key or value are skipped.
     * URLEncoder.encode(String) uses the platform default charset, so "a b" becomes "a+b". Pairs
     * follow the map's entrySet order, so a HashMap gives no fixed order.
     */
    public static String buildQuery(Map<String, String> params) {
        String qstring = "";
        if (params != null && params.size() > 0) {
            StringBuilder stringBuilder = new StringBuilder();
            Set<Map.Entry<String, String>> set = params.entrySet();
            for (Map.Entry<String, String> entry : set) {
                if (entry.getKey() != null && entry.getValue() != null) {
                    String pair = URLEncoder.encode(entry.getKey()
                            .toString())
                            + StringCrypt.decrypt("")
                            + URLEncoder.encode(entry.getValue().toString());
                    stringBuilder.append(pair);
                    stringBuilder.append(StringCrypt.decrypt(""));
                }
            }
            // 去掉末尾的分隔符
            if (stringBuilder.length() > 0) {
                // This guard avoids substring(0, -1) when every entry was skipped; in that case
                // the empty initial value is returned.
                qstring = stringBuilder.substring(0, stringBuilder.length() - 1);
            }
        }
        return qstring;
    }


    /**
     * json is dereferenced before any try block, so a null argument throws NullPointerException to
     * the caller.
     */
    public JsonResponse postJson(String url, JSONObject json) {
        return postText(url, json.toString());
    }

    public JsonResponse postText(String url, String content) {
        // The charset name passed on comes from StringCrypt.
        return postTextWithCharset(url, content, StringCrypt.decrypt(""));
    }

    /**
     * Logs url and content, converts content with getBytes using a charset name from StringCrypt,
     * and sends the bytes through postBytes with a content type from StringCrypt. An unknown
     * charset name raises UnsupportedEncodingException, which returns a response built from null.
     */
    public JsonResponse postTextWithCharset(String url,
                                            String content, String encoding) {
        try {
            Logger.log("",
                    StringCrypt.decrypt("") + url +
                            StringCrypt.decrypt("") + content);
            return postBytes(url, content.getBytes(StringCrypt.decrypt("")),
                    StringCrypt.decrypt(""));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return new JsonResponse(null);
        }
    }

    /**
     * Sends the bytes as a ByteArrayRequestEntity of the given content type, with the same proxy,
     * timeout and offline handling as getWithParams. On a 200 status the body text becomes the
     * JsonResponse. Other statuses are logged without the code, and exceptions are only printed.
     */
    public JsonResponse postBytes(String url, byte[] bytes,
                                  String contentType) {
        try {
            PostMethod post = new PostMethod(url);
            post.setRequestEntity(new ByteArrayRequestEntity(bytes, contentType));

            HttpClient client = new HttpClient();
            String proxyHost = PrefsHelper.getString3(StringCrypt.decrypt(""));
            // 构建代理服务器
            if (!TextUtils.isEmpty(proxyHost)) {
                HttpHost proxy = new HttpHost(
                        PrefsHelper.getString3(StringCrypt.decrypt("")),
                        PrefsHelper.getInt3(StringCrypt.decrypt(""))
                );
                client.getParams().setParameter(StringCrypt.decrypt(""), proxy);
            }
            client.getParams().setConnectionManagerTimeout((long) connectTimeout);
            client.getParams().setSoTimeout(readTimeout);

            if (offline) {
                return new JsonResponse(null);
            }
            int status = client.executeMethod(post);
            if (status == 200) {
                String result = post.getResponseBodyAsString();
                Logger.log(StringCrypt.decrypt(""),
                        StringCrypt.decrypt("") +
                                result);
                return new JsonResponse(result);
            } else {
                Logger.log(StringCrypt.decrypt(""),
                        StringCrypt.decrypt(""));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new JsonResponse(null);
    }

    /**
     * Chains through postFormDefault and postForm into doPostMultipart, so a "params" post goes
     * out as multipart and not URL-encoded.
     */
    public JsonResponse postParams(String url, Map<String, String> params) {
        return postFormDefault(url, params);
    }

    /**
     * Takes the same path as postFormDefault, but the caller chooses encode, which is handed to
     * MultipartParams.createFilePart for file values.
     */
    public JsonResponse postMultipart(String url, Map<String, String> entity,
                                      String encode) {
        return postForm(url, entity, encode);
    }

    public JsonResponse postFormDefault(String url, Map params) {
        return postForm(url, params, StringCrypt.decrypt(""));
    }

    public JsonResponse postForm(String url, Map params, String encoding) {
        // The type value from StringCrypt decides whether doPostMultipart builds a PUT or a
        // PostRequest.
        return doPostMultipart(StringCrypt.decrypt(""), url, params, encoding);
    }

    /**
     * Builds one list of parts from the map and sends it as a MultipartRequestEntity. It uses a
     * PUT when type matches a StringCrypt constant and a PostRequest otherwise. The returned body
     * is wrapped only when it is non-blank after trimming.
     */
    private JsonResponse doPostMultipart(String type, String url, Map entity,
                                         String encode) {
        // Taken on entry, so the logged duration covers part building as well as the network
        // exchange.
        long start = System.currentTimeMillis();
        try {
            EntityEnclosingMethod httpPost = null;
            if (StringCrypt.decrypt("").equals(type)) {
                httpPost = new PutMethod(url);
            } else {
                httpPost = new PostRequest(url);
            }

            // Keys are cast to String, so a key of any other type throws ClassCastException, which
            // the catch turns into a response built from null.
            Iterator iterator = entity.keySet().iterator();
            List<Part> nameValuePairs = new ArrayList<Part>();
            while (iterator.hasNext()) {
                Object nextObject = iterator.next();
                if (nextObject != null) {
                    String key = (String) nextObject;
                    Object localObject = entity.get(key);
                    if (localObject == null) {
                        continue;
                    }
                    // These are exact class comparisons, so a subclass of File matches no branch
                    // here and is sent as a TextPart of its toString. A MultipartParams value adds
                    // its own parts, and its map key is not used.
                    if (localObject.getClass() == MultipartParams.class) {
                        nameValuePairs
                                .addAll(((MultipartParams) localObject).getParts());
                    } else if (localObject.getClass() == File.class) {
                        File file = (File) localObject;
                        nameValuePairs.add(MultipartParams.createFilePart(key, file, encode));
                    } else if (localObject.getClass() == File[].class) {
                        // Each non-null file becomes its own part under the same key, so {"img":
                        // [a, null, b]} yields two parts named img.
                        File[] files = (File[]) localObject;
                        if (files != null && files.length > 0) {
                            for (int i = 0; i < files.length; i++) {
                                File file2 = files[i];
                                if (file2 != null) {
                                    nameValuePairs.add(MultipartParams.createFilePart(key, file2, encode));
                                }
                            }
                        }
                    } else {
                        TextPart textPart = new TextPart(key,
                                localObject.toString());
                        nameValuePairs.add(textPart);
                    }
                }
            }

            // MultipartRequestEntity takes a Part array. An empty map gives a zero-length array,
            // and the request is still sent.
            Part[] parr = new Part[nameValuePairs
                    .size()];
            if (nameValuePairs.size() > 0) {
                for (int j = 0; j < nameValuePairs.size(); j++) {
                    parr[j] = nameValuePairs.get(j);
                }
            }
            if (cookie != null) {
                Logger.log(StringCrypt.decrypt(""),
                        StringCrypt.decrypt(""));
                // The header name comes from StringCrypt. It is set only when cookie has been
                // assigned, and before the entity is attached.
                httpPost.setRequestHeader(StringCrypt.decrypt(""), "" + cookie);
            }
            // Built from the method's own params, so the boundary and charset handling follow
            // whatever those params hold.
            MultipartRequestEntity entryPart = new MultipartRequestEntity(parr, httpPost.getParams());
            httpPost.setRequestEntity(entryPart);

            HttpClient client = new HttpClient();
            client.getParams().setConnectionManagerTimeout((long) connectTimeout);
            client.getParams().setSoTimeout(readTimeout);

            int status = client.executeMethod(httpPost);
            if (status == 200) {
                String res = httpPost.getResponseBodyAsString();
                Logger.log(StringCrypt.decrypt(""),
                        StringCrypt.decrypt("") + res);
                long end = System.currentTimeMillis();
                Logger.log(StringCrypt.decrypt(""),
                        StringCrypt.decrypt("") + url +
                                StringCrypt.decrypt("") + end);
                Logger.log(StringCrypt.decrypt(""),
                        StringCrypt.decrypt("") + (end - start) +
                                StringCrypt.decrypt(""));
                // A blank 200 body is returned the same way as a failure.
                if (res != null && res.trim().length() > 0)
                    return new JsonResponse(res);
                else
                    return new JsonResponse(null);
            } else {
                Logger.log(StringCrypt.decrypt(""),
                        StringCrypt.decrypt("") + status);
            }
        } catch (Exception e) {
            // Logs the exception itself, then prints its stack and writes a second log entry
            // before falling through to the null response.
            Logger.log(StringCrypt.decrypt(""),
                    "" + e);
            e.printStackTrace();
            Logger.log(StringCrypt.decrypt(""),
                    StringCrypt.decrypt(""));
        }
        return new JsonResponse(null);
    }


    /**
     * Behaves like postForm but also reports upload percentage through callback.onProgress. The
     * listener calls callback without a null check, so a null callback throws once bytes are
     * written.
     */
    public JsonResponse postMultipartWithProgress(String url, Map entities,
                                                  String encode, final Callback callback) {
        return doPostMultipartWithProgress(StringCrypt.decrypt(""), url, entities, encode, callback);
    }

    /**
     * Uses the same map-to-parts conversion and method choice as doPostMultipart, but wraps the
     * parts in a ProgressMultipartEntity and stores the status in responseCode for later reads.
     */
    private JsonResponse doPostMultipartWithProgress(String type, String url, Map entity,
                                                     String encode, final Callback callback) {
        long start = System.currentTimeMillis();
        responseCode = -100;
        try {
            EntityEnclosingMethod httpPost;
            if (StringCrypt.decrypt("").equals(type)) {
                httpPost = new PutMethod(url);
            } else {
                httpPost = new PostRequest(url);
            }

            Iterator iterator = entity.keySet().iterator();
            List<Part> nameValuePairs = new ArrayList<Part>();
            while (iterator.hasNext()) {
                Object nextObject = iterator.next();
                if (nextObject != null) {
                    String key = (String) nextObject;
                    Object localObject = entity.get(key);
                    if (localObject == null) {
                        continue;
                    }
                    if (localObject.getClass() == MultipartParams.class) {
                        nameValuePairs
                                .addAll(((MultipartParams) localObject).getParts());
                    } else if (localObject.getClass() == File.class) {
                        File file = (File) localObject;
                        nameValuePairs.add(MultipartParams.createFilePart(key, file, encode));
                    } else if (localObject.getClass() == File[].class) {
                        File[] files = (File[]) localObject;
                        if (files != null && files.length > 0) {
                            for (int i = 0; i < files.length; i++) {
                                File file2 = files[i];
                                if (file2 != null) {
                                    nameValuePairs.add(MultipartParams.createFilePart(key, file2, encode));
                                }
                            }
                        }
                    } else {
                        TextPart textPart = new TextPart(key,
                                localObject.toString());
                        nameValuePairs.add(textPart);
                    }
                }
            }

            Part[] parr = new Part[nameValuePairs
                    .size()];
            if (nameValuePairs.size() > 0) {
                for (int j = 0; j < nameValuePairs.size(); j++) {
                    parr[j] = nameValuePairs.get(j);
                }
            }
            if (cookie != null) {
                Logger.log(StringCrypt.decrypt(""),
                        StringCrypt.decrypt(""));
                httpPost.setRequestHeader(StringCrypt.decrypt(""), "" + cookie);
            }
            // 上传进度按已写出字节数占总长度的百分比回调
            ProgressMultipartEntity entryPart = new ProgressMultipartEntity(parr,
                    httpPost.getParams(), new ProgressMultipartEntity.ProgressListener() {
                @Override
                public void onBytesWritten(long bytesWritten) {
                    // Dividing as float before truncating gives percentages along the way; 512 of
                    // 2048 bytes gives 25, where integer division would stay at 0 until the last
                    // byte.
                    int progress = (int) ((float) bytesWritten
                            / totalLength * 100);
                    callback.onProgress(progress);
                }
            });
            // Assigned after the listener is created but before executeMethod writes any bytes, so
            // every callback sees the total for this upload.
            totalLength = entryPart.getContentLength();
            httpPost.setRequestEntity(entryPart);

            HttpClient client = new HttpClient();
            client.getParams().setConnectionManagerTimeout((long) connectTimeout);
            client.getParams().setSoTimeout(readTimeout);

            // Stored in the field rather than a local, so callers can inspect the status after the
            // call returns.
            responseCode = client.executeMethod(httpPost);
            if (responseCode == 200) {
                String res = httpPost.getResponseBodyAsString();
                Logger.log(StringCrypt.decrypt(""),
                        StringCrypt.decrypt("") + res);
                long end = System.currentTimeMillis();
                Logger.log(StringCrypt.decrypt(""),
                        StringCrypt.decrypt("") + url +
                                StringCrypt.decrypt("") + end);
                Logger.log(StringCrypt.decrypt(""),
                        StringCrypt.decrypt("") + (end - start) +
                                StringCrypt.decrypt(""));
                if (res != null && res.trim().length() > 0)
                    return new JsonResponse(res);
                else
                    return new JsonResponse(null);
            } else {
                Logger.log(StringCrypt.decrypt(""),
                        StringCrypt.decrypt("") + responseCode);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.log(StringCrypt.decrypt(""),
                    StringCrypt.decrypt(""));
        }
        return new JsonResponse(null);
    }

}
