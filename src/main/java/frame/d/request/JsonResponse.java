/*
 * Keeps a response body as text and parses it once into a JSONObject. Null or non-JSON content
 * leaves the object null.
 */
package frame.d.request;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonResponse {
    private String content;
    private JSONObject json;

    public JsonResponse(String content) {
        this.content = content;
        if (content != null) {
            try {
                json = new JSONObject(content);
            } catch (JSONException e) {
                json = null;
            }
        }
    }

    public String getContent() {
        return content;
    }

    public JSONObject getJson() {
        return json;
    }

    public JSONObject getJsonObject() {
        return json;
    }

    public String getString(String key) {
        // Returns null when parsing failed; otherwise optString returns an empty string for a
        // missing key. getMessage and optString only call this method.
        return json == null ? null : json.optString(key);
    }

    public String getMessage(String key) {
        return getString(key);
    }

    public String optString(String key) {
        return getString(key);
    }
}
