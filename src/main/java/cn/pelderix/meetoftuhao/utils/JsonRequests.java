/*
 * Builds JSON request bodies as strings. Each method fills a fresh org.json JSONObject with its
 * arguments under keys from StringCrypt.decrypt and returns its toString(), and no state is shared
 * between calls. A JSONException from any put is printed and swallowed, so the caller still gets a
 * string, holding only the entries added before the failure.
 */
package cn.pelderix.meetoftuhao.utils;

import cn.pelderix.meetoftuhao.StringCrypt;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonRequests {

    /**
     * A null note or addInfo leaves its key out, because JSONObject.put with a null value removes
     * the mapping instead of writing null. uid1 and the int arguments are written as JSON numbers,
     * and the last entry is always the number 0.
     */
    public static String buildUserActionJson(String token, long uid1,
                                             int action, String note, String addInfo, int actionSource) {
        JSONObject json = new JSONObject();
        try {
            json.put(StringCrypt.decrypt(""), token);
            json.put(StringCrypt.decrypt(""), uid1);
            json.put(StringCrypt.decrypt(""), action);
            json.put(StringCrypt.decrypt(""), note);
            json.put(StringCrypt.decrypt(""), addInfo);
            json.put(StringCrypt.decrypt(""), actionSource);
            json.put(StringCrypt.decrypt(""), 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    public static String buildOrderJson(String token, long orderId,
                                        long orderId2, long serviceUid, String serviceType) {
        JSONObject json = new JSONObject();
        try {
            json.put(StringCrypt.decrypt(""), token);
            json.put(StringCrypt.decrypt(""), orderId);
            // A zero orderId2 omits its key. For example, (token, 12, 0, 7, t) yields five keys:
            // token, 12 and 7 plus the two constant pairs. A non-zero orderId2 makes it six.
            if (0 != orderId2)
                json.put(StringCrypt.decrypt(""), orderId2);
            json.put(StringCrypt.decrypt(""), serviceUid);
            // Both remaining entries pair a decrypted key with a decrypted value, so they never
            // depend on the arguments.
            json.put(StringCrypt.decrypt(""),
                    StringCrypt.decrypt(""));
            json.put(StringCrypt.decrypt(""), StringCrypt.decrypt(""));

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    /**
     * Unlike buildOrderJson, a zero oid2 is still written, as 0.
     */
    public static String buildIdPairJson(String token, long oid, long oid2) {
        JSONObject json = new JSONObject();
        try {
            json.put(StringCrypt.decrypt(""), token);
            json.put(StringCrypt.decrypt(""), oid);
            json.put(StringCrypt.decrypt(""), oid2);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    /**
     * Produces a one-entry object; a null token gives the empty object "{}".
     */
    public static String buildTokenJson(String token) {
        JSONObject json = new JSONObject();
        try {
            json.put(StringCrypt.decrypt(""), token);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    /**
     * Same one-entry shape as buildTokenJson, with the same null behaviour, for an arbitrary
     * string value.
     */
    public static String buildValueJson(String value) {
        JSONObject json = new JSONObject();
        try {
            json.put(StringCrypt.decrypt(""), value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    /**
     * Writes one key per argument in parameter order, fourteen in all. A null babyName, qqNo,
     * addressTxt or other string drops its key. uid and createTime stay 64-bit numbers, and age is
     * written as a string, not a number.
     */
    public static String buildFullRecordJson(int habitId, long uid,
                                             String babyName, int sex, int ageUnit, String age,
                                             String phoneNum, long createTime, String qqNo, int educated,
                                             int havingBaby, String addressTxt, String faithPersonalPhotos,
                                             int provinceId) {
        JSONObject json = new JSONObject();
        try {
            json.put(StringCrypt.decrypt(""), habitId);
            json.put(StringCrypt.decrypt(""), uid);
            json.put(StringCrypt.decrypt(""), babyName);
            json.put(StringCrypt.decrypt(""), sex);
            json.put(StringCrypt.decrypt(""), ageUnit);
            json.put(StringCrypt.decrypt(""), age);
            json.put(StringCrypt.decrypt(""), phoneNum);
            json.put(StringCrypt.decrypt(""), createTime);
            json.put(StringCrypt.decrypt(""), qqNo);
            json.put(StringCrypt.decrypt(""), educated);
            json.put(StringCrypt.decrypt(""), havingBaby);
            json.put(StringCrypt.decrypt(""), addressTxt);
            json.put(StringCrypt.decrypt(""), faithPersonalPhotos);
            json.put(StringCrypt.decrypt(""), provinceId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

}
