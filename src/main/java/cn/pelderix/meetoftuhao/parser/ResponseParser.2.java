package cn.pelderix.meetoftuhao.parser;
import android.text.TextUtils;

import cn.pelderix.meetoftuhao.StringCrypt;
import cn.pelderix.meetoftuhao.bean.AppointmentMessage;
import cn.pelderix.meetoftuhao.bean.Goods;
import cn.pelderix.meetoftuhao.bean.ReplyMessage;
import cn.pelderix.meetoftuhao.bean.UpdateInfo;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.bean.Brand;
import cn.pelderix.meetoftuhao.bean.AppointmentEntry;
import cn.pelderix.meetoftuhao.bean.ProfileItem;

import frame.base.bean.PageList;
import frame.cache.PrefsHelper;
import frame.cache.Logger;

import java.util.ArrayList;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressWarnings("rawtypes")
public class ResponseParser {
	public static PageList<AppointmentEntry> parseAppointmentPage2(JSONObject json) {
		PageList<AppointmentEntry> page = new PageList<AppointmentEntry>();
		Vector<AppointmentEntry> appointSummaries = new Vector<AppointmentEntry>();
		if (!json.isNull(StringCrypt.decrypt(""))) {
			JSONArray jarray = json.optJSONArray(StringCrypt.decrypt(""));
			if (jarray != null) {
				for (int i = 0; i < jarray.length(); i++) {
					AppointmentEntry appointEntry = new AppointmentEntry();
					AppointmentMessage appointSummary = new AppointmentMessage();
					JSONObject j1 = jarray.optJSONObject(i);
					appointSummary.setLastUpdateTime(Long.valueOf(j1.optLong(StringCrypt.decrypt(""))));
					appointSummary.setAddress(j1.optString(StringCrypt.decrypt("")));
					appointSummary.setVoteCount(Integer.valueOf(j1.optInt(StringCrypt.decrypt(""))));
					appointSummary.setOccupation(j1.optString(StringCrypt.decrypt("")));
					appointSummary.setBirthplace(j1.optString(StringCrypt.decrypt("")));
					appointSummary.setGender(j1.optInt(StringCrypt.decrypt("")));
					appointSummary.setCreateTime(j1.optLong(StringCrypt.decrypt("")));
					appointSummary.setMarriageStatus(Integer.valueOf(j1.optInt(StringCrypt.decrypt(""))));
					appointEntry.setAppointmentMessage(appointSummary);
					appointEntry.setSubtitle(j1.optString(StringCrypt.decrypt("")));
					appointEntry.setTitle(j1.optString(StringCrypt.decrypt("")));
					appointEntry.setType(j1.optInt(StringCrypt.decrypt("")));
					appointEntry.setStatus(Integer.valueOf(j1.optInt(StringCrypt.decrypt(""))));
					appointSummaries.add(appointEntry);
				}
			}
			page.setList(appointSummaries);
			if (json.optBoolean(StringCrypt.decrypt(""), false)) {
				page.setCursor("" + json.optLong(StringCrypt.decrypt("")));
				page.setHasMore(true);
			}
		}
		return page;
	}

	public static PageList<User> parseUserPageWithCursor(JSONObject json) {
		PageList<User> pageResult = new PageList<User>();
		Vector<User> users = new Vector<User>();
		pageResult.setList(users);
		if (!json.isNull(StringCrypt.decrypt(""))) {
			JSONArray jarray = json.optJSONArray(StringCrypt.decrypt(""));
			if (jarray != null) {
				for (int i = 0; i < jarray.length(); i++) {
					JSONObject j1 = jarray.optJSONObject(i);
					User u1 = new User();
					u1.setUserId(Long.valueOf(j1.optLong(StringCrypt.decrypt(""))));
					u1.setPhotoUrl(j1.optString(StringCrypt.decrypt("")));
					u1.setFollowCount(Integer.valueOf(j1.optInt(StringCrypt.decrypt(""))));
					u1.setUserType(Integer.valueOf(j1.optInt(StringCrypt.decrypt(""))));
					u1.setVideoUrl(j1.optString(StringCrypt.decrypt("")));
					u1.setCompany(j1.optString(StringCrypt.decrypt("")));
					u1.setLevel(Integer.valueOf(j1.optInt(StringCrypt.decrypt(""))));
					u1.setIncomeLevel(Integer.valueOf(j1.optInt(StringCrypt.decrypt(""))));
					u1.setPhotoCount(Integer.valueOf(j1.optInt(StringCrypt.decrypt(""))));
					u1.setCityCode(Integer.valueOf(j1.optInt(StringCrypt.decrypt(""))));
					u1.setEmail(j1.optString(StringCrypt.decrypt("")));
					u1.setVipExpireTime(Long.valueOf(j1.optLong(StringCrypt.decrypt(""))));
					u1.setAge(j1.optInt(StringCrypt.decrypt("")));
					u1.setHeightValue(j1.optInt(StringCrypt.decrypt("")));
					u1.setCountry(j1.optString(StringCrypt.decrypt("")));
					u1.setDistrict(j1.optString(StringCrypt.decrypt("")));
					if(j1.isNull(StringCrypt.decrypt("")))
						u1.setRating(Double.valueOf(StringCrypt.decrypt("")));
					else
						u1.setRating(Double.valueOf(j1.optDouble(StringCrypt.decrypt(""))));
					users.add(u1);
				}
			}
			pageResult.setCursor(""
					+ json.optLong(StringCrypt.decrypt("")));
			pageResult.setHasMore(json.optBoolean(StringCrypt.decrypt("")));
			Logger.log(StringCrypt.decrypt(""),
					"" + json.optBoolean(StringCrypt.decrypt("")));
		}
		return pageResult;
	}

	public static PageList<User> parseUserPageWithMessage(JSONObject json) {
		PageList<User> page = new PageList<User>();
		Vector<User> users = new Vector<User>();
		page.setList(users);
		if (!json.isNull(StringCrypt.decrypt(""))) {
			JSONArray jarray = json.optJSONArray(StringCrypt.decrypt(""));
			if (jarray != null) {
				for (int i = 0; i < jarray.length(); i++) {
					JSONObject j1 = jarray.optJSONObject(i);
					User u1 = new User();
					u1.setUserId(Long.valueOf(j1.optLong(StringCrypt.decrypt(""))));
					u1.setPhotoUrl(j1.optString(StringCrypt.decrypt("")));
					u1.setFollowCount(Integer.valueOf(j1.optInt(StringCrypt.decrypt(""))));
					u1.setUserType(Integer.valueOf(j1.optInt(StringCrypt.decrypt(""))));
					u1.setVideoUrl(j1.optString(StringCrypt.decrypt("")));
					u1.setLevel(Integer.valueOf(j1.optInt(StringCrypt.decrypt(""))));
					u1.setIncomeLevel(Integer.valueOf(j1.optInt(StringCrypt.decrypt(""))));
					u1.setPhotoCount(Integer.valueOf(j1.optInt(StringCrypt.decrypt(""))));
					u1.setCityCode(Integer.valueOf(j1.optInt(StringCrypt.decrypt(""))));
					u1.setEmail(j1.optString(StringCrypt.decrypt("")));
					if(j1.isNull(StringCrypt.decrypt("")))
						u1.setRating(Double.valueOf(StringCrypt.decrypt("")));
					else
						u1.setRating(Double.valueOf(j1.optDouble(StringCrypt.decrypt(""))));
					users.add(u1);
				}
			}
			if (json.optBoolean(StringCrypt.decrypt(""), false)) {
				page.setCursor(json.optString(StringCrypt.decrypt("")));
				page.setHasMore(true);
			}
		}
		return page;
	}

	public static PageList<User> parseUserPageMinimal(JSONObject json) {
		PageList<User> page = new PageList<User>();
		Vector<User> users = new Vector<User>();
		page.setList(users);
		if (!json.isNull(StringCrypt.decrypt(""))) {
			JSONArray jarray = json.optJSONArray(StringCrypt.decrypt(""));
			if (jarray != null) {
				for (int i = 0; i < jarray.length(); i++) {
					JSONObject j1 = jarray.optJSONObject(i);
					User u1 = new User();
					u1.setUserId(Long.valueOf(j1.optLong(StringCrypt.decrypt(""))));
					u1.setPhotoUrl(j1.optString(StringCrypt.decrypt("")));
					u1.setVideoUrl(j1.optString(StringCrypt.decrypt("")));
					u1.setLevel(Integer.valueOf(j1.optInt(StringCrypt.decrypt(""))));
					users.add(u1);
				}
			}
			if (json.optBoolean(StringCrypt.decrypt(""), false)) {
				page.setCursor(""
						+ json.optLong(StringCrypt.decrypt("")));
				page.setHasMore(true);
			}
		}
		return page;
	}

	public static Vector<Brand> parseKeyValueList(
			JSONObject json) {
		Vector<Brand> items = new Vector<Brand>();
		if (!json.isNull(StringCrypt.decrypt(""))) {
			JSONArray jarray = json.optJSONArray(StringCrypt.decrypt(""));
			for (int i = 0; i < jarray.length(); i++) {
				JSONObject j1 = jarray.optJSONObject(i);
				Brand item = new Brand();
				item.setKey(j1.optString(StringCrypt.decrypt("")));
				item.setValue(j1.optString(StringCrypt.decrypt("")));
				items.add(item);
			}
		}
		return items;
	}

	public static Vector<ProfileItem> parseOptionList(
			JSONObject json) {
		Vector<ProfileItem> items = new Vector<ProfileItem>();
		if (!json.isNull(StringCrypt.decrypt(""))) {
			JSONArray jarray = json.optJSONArray(StringCrypt.decrypt(""));
			for (int i = 0; i < jarray.length(); i++) {
				JSONObject j1 = jarray.optJSONObject(i);
				ProfileItem item = new ProfileItem();
				item.setKey(j1.optString(StringCrypt.decrypt("")));
				item.setValue(j1.optString(StringCrypt.decrypt("")));
				items.add(item);
			}
		}
		return items;
	}


	public static ArrayList<ReplyMessage> parseReplyMessages(JSONObject json) {
		ArrayList<ReplyMessage> replies = new ArrayList<ReplyMessage>();
		if (!json.isNull(StringCrypt.decrypt(""))) {
			JSONArray jarray = json.optJSONArray(StringCrypt.decrypt(""));
			for (int i = 0; i < jarray.length(); i++) {
				ReplyMessage reply = new ReplyMessage();
				JSONObject j = jarray.optJSONObject(i);
				if (!j.isNull(StringCrypt.decrypt(""))) {
					JSONObject j1 = j.optJSONObject(StringCrypt.decrypt(""));
					User u = new User();
					u.setUserId(Long.valueOf(j1.optLong(StringCrypt.decrypt(""))));
					u.setPhotoUrl(j1.optString(StringCrypt.decrypt("")));
					u.setUserType(Integer.valueOf(j1.optInt(StringCrypt.decrypt(""))));
					u.setFollowCount(Integer.valueOf(j1.optInt(StringCrypt.decrypt(""))));
					u.setVideoUrl(j1.optString(StringCrypt.decrypt("")));
					u.setLevel(Integer.valueOf(j1.optInt(StringCrypt.decrypt(""))));
					u.setPhotoCount(Integer.valueOf(j1.optInt(StringCrypt.decrypt(""))));
					u.setIncomeLevel(Integer.valueOf(j1.optInt(StringCrypt.decrypt(""))));
					if (!j1.isNull(StringCrypt.decrypt(""))) {
						u.setSex(Integer.valueOf(j1.optInt(StringCrypt.decrypt(""))));
					}
					u.setCityCode(Integer.valueOf(j1.optInt(StringCrypt.decrypt(""))));
					reply.setUser(u);
				}
				if (!j.isNull(StringCrypt.decrypt(""))) {
					JSONObject j1 = j.optJSONObject(StringCrypt.decrypt(""));
					Goods gift = new Goods();
					gift.setGoodsId(j1.optLong(StringCrypt.decrypt("")));
					gift.setName(j1.optString(StringCrypt.decrypt("")));
					gift.setPrice(j1.optInt(StringCrypt.decrypt("")));
					gift.setImageUrl(j1.optString(StringCrypt.decrypt("")));
					gift.setStock(j1.optInt(StringCrypt.decrypt("")));
					if(TextUtils.equals(j1.optString(StringCrypt.decrypt("")), StringCrypt.decrypt(""))) gift.setPayType(1);
					else if(TextUtils.equals(j1.optString(StringCrypt.decrypt("")), StringCrypt.decrypt(""))) gift.setPayType(2);
					gift.setRebate(j1.optDouble(StringCrypt.decrypt("")));
					reply.setGoods(gift);
				}
				
				reply.setContent(j.optString(StringCrypt.decrypt("")));
				reply.setCreateTime(j.optString(StringCrypt.decrypt("")));
				reply.setType(Integer.valueOf(j.optInt(StringCrypt.decrypt(""))));
				reply.setImageUrl(j.optString(StringCrypt.decrypt("")));
				reply.setState(Integer.valueOf(j.optInt(StringCrypt.decrypt(""))));
				reply.setVoiceUrl(j.optString(StringCrypt.decrypt("")));
				reply.setVoiceDuration(Integer.valueOf(j.optInt(StringCrypt.decrypt(""))));
				reply.setAmount(Double.valueOf(j.optDouble(StringCrypt.decrypt(""))));
				reply.setReadFlag(j.optInt(StringCrypt.decrypt("")));
				reply.setRemark(j.optString(StringCrypt.decrypt("")));
				reply.setCategory(j.optInt(StringCrypt.decrypt("")));
				replies.add(reply);
			}
		} else {
			replies = null;
		}
		return replies;
	}


	public static UpdateInfo parseUpdateInfo(JSONObject json) {
		UpdateInfo upInfo = new UpdateInfo();
		upInfo.setVersion(json.optString(StringCrypt.decrypt("")));
		upInfo.setDownloadUrl(json.optString(StringCrypt.decrypt("")));
		upInfo.setDescription(json.optString(StringCrypt.decrypt("")));
		upInfo.setForceUpdate(Boolean.valueOf(json.optBoolean(StringCrypt.decrypt(""))));
		if (!json.isNull(StringCrypt.decrypt("")))
			PrefsHelper.putString(StringCrypt.decrypt(""), json.optString(StringCrypt.decrypt("")));
		return upInfo;
	}
}
