/*
 * Parses the raw string from the payment SDK into status, result and memo fields. The constructor
 * splits the string on a separator. For each piece that starts with a field's prefix, gatValue
 * cuts out the text between that key's prefix and the last closing marker. Null or empty input
 * leaves all three fields null.
 */
package cn.pelderix.meetoftuhao.module.pay.activity;

import android.text.TextUtils;

import cn.pelderix.meetoftuhao.StringCrypt;

public class PayResult {
	private String resultStatus;
	private String result;
	private String memo;

	public PayResult(String rawResult) {

		if (TextUtils.isEmpty(rawResult))
			return;

		String[] resultParams = rawResult.split(StringCrypt.decrypt(""));
		for (String resultParam : resultParams) {
			if (resultParam.startsWith(StringCrypt.decrypt(""))) {
				resultStatus = gatValue(resultParam,
						StringCrypt.decrypt(""));
			}
			if (resultParam.startsWith(StringCrypt.decrypt(""))) {
				result = gatValue(resultParam, StringCrypt.decrypt(""));
			}
			if (resultParam.startsWith(StringCrypt.decrypt(""))) {
				memo = gatValue(resultParam, StringCrypt.decrypt(""));
			}
		}
	}

	@Override
	public String toString() {
		return StringCrypt.decrypt("") + resultStatus + StringCrypt.decrypt("")
				+ memo + StringCrypt.decrypt("") + result
				+ StringCrypt.decrypt("");
	}

	/**
	 * If the closing marker is missing, lastIndexOf returns -1 and substring throws
	 * StringIndexOutOfBoundsException.
	 */
	private String gatValue(String content, String key) {
		String prefix = key + StringCrypt.decrypt("");
		return content.substring(content.indexOf(prefix) + prefix.length(),
				content.lastIndexOf(StringCrypt.decrypt("")));
	}

	public String getResultStatus() {
		return resultStatus;
	}

	public String getResult() {
		return memo;
	}

	public String getMemo() {
		return result;
	}
	
}
