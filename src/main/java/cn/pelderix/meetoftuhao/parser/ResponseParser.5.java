package cn.pelderix.meetoftuhao.parser;

import cn.pelderix.meetoftuhao.StringCrypt;
import cn.pelderix.meetoftuhao.bean.AppointmentEntry;
import cn.pelderix.meetoftuhao.bean.Dynamic;
import cn.pelderix.meetoftuhao.bean.DynamicComment;
import cn.pelderix.meetoftuhao.bean.Goods;
import cn.pelderix.meetoftuhao.bean.LongContentSection;
import cn.pelderix.meetoftuhao.bean.Topics;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.module.dynamic.bean.MultiPictureBean;

import frame.base.bean.PageList;

import java.util.ArrayList;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

// Turns JSON responses into bean objects.
public class ResponseParser {

	/**
	 * 礼物列表
	 */
	public static PageList<Goods> parseGoodsPage2(JSONObject jsonObject) {
		PageList<Goods> pageList = new PageList<Goods>();
		Vector<Goods> goodsList = new Vector<Goods>();
		pageList.setItems(goodsList);

		if (!jsonObject.isNull(StringCrypt.decrypt(""))) {
			JSONArray goodsArray = jsonObject
					.optJSONArray(StringCrypt.decrypt(""));
			for (int i = 0; i < goodsArray.length(); i++) {
				JSONObject goodsJson = goodsArray.optJSONObject(i);
				Goods goods = new Goods();
				goods.setId(goodsJson.optLong(StringCrypt.decrypt("")));
				goods.setName(goodsJson.optString(StringCrypt.decrypt("")));
				goods.setImageUrl(goodsJson.optString(StringCrypt.decrypt("")));
				goods.setPrice(goodsJson.optInt(StringCrypt.decrypt("")));
				goods.setType(goodsJson.optInt(StringCrypt.decrypt("")));
				goods.setCount(goodsJson.optInt(StringCrypt.decrypt("")));
				goods.setStatus(goodsJson.optInt(StringCrypt.decrypt("")));
				goods.setSortOrder(goodsJson.optInt(StringCrypt.decrypt("")));
				goods.setCharm(goodsJson.optInt(StringCrypt.decrypt("")));
				goods.setWealth(goodsJson.optInt(StringCrypt.decrypt("")));
				goods.setStock(goodsJson.optInt(StringCrypt.decrypt("")));
				goods.setLevel(goodsJson.optInt(StringCrypt.decrypt("")));

				if (goodsJson.isNull(StringCrypt.decrypt(""))) {
					goods.setDiscount(Double.valueOf(StringCrypt.decrypt("")));
				} else {
					goods.setDiscount(goodsJson.optDouble(StringCrypt.decrypt("")));
				}

				// userInfo
				if (!goodsJson.isNull(StringCrypt
						.decrypt(""))) {
					JSONObject userInfoJson = goodsJson.optJSONObject(StringCrypt
							.decrypt(""));
					User userInfo = new User();
					userInfo.setUserId(Long.valueOf(userInfoJson.optLong(StringCrypt
							.decrypt(""))));
					userInfo.setNickname(userInfoJson.optString(StringCrypt
							.decrypt("")));
					goods.setUser(userInfo);
				}

				goodsList.add(goods);
			}
		}

		pageList.setNextPage(jsonObject.optInt(StringCrypt
				.decrypt("")) + 1);
		pageList.setHasMore(jsonObject.optBoolean(StringCrypt
				.decrypt("")));
		return pageList;
	}

	/**
	 * 说说列表
	 *
	 * @param json
	 *            JSONObject
	 */
	public static PageList<Dynamic> parseDynamicPage2(JSONObject json) {
		PageList<Dynamic> dynamicList = new PageList<Dynamic>();
		Vector<Dynamic> dList = new Vector<Dynamic>();
		dynamicList.setItems(dList);

		if (json.isNull(StringCrypt.decrypt(""))) {
			return dynamicList;
		}

		JSONArray ja = json.optJSONArray(StringCrypt.decrypt(""));

		if (ja != null) {
			for (int i = 0; i < ja.length(); i++) {
				Dynamic d = new Dynamic();
				JSONObject t = ja.optJSONObject(i);
				d.setType(t.optInt(StringCrypt.decrypt("")));
				d.setDynamicId(Long.valueOf(t.optLong(StringCrypt.decrypt(""))));
				d.setContent(t.optString(StringCrypt.decrypt("")));
				d.setCreateTime(t.optString(StringCrypt.decrypt("")));
				d.setCategory(Integer.valueOf(t.optInt(StringCrypt.decrypt(""))));
				d.setVideoUrl(t.optString(StringCrypt.decrypt("")));
				d.setVoiceUrl(t.optString(StringCrypt.decrypt("")));

				if (!t.isNull(StringCrypt.decrypt(""))) {
					d.setLatitude(t.optDouble(StringCrypt.decrypt("")));
				}

				if (!t.isNull(StringCrypt.decrypt(""))) {
					d.setLongitude(t.optDouble(StringCrypt.decrypt("")));
				}

				d.setAddress(t.optString(StringCrypt.decrypt("")));
				d.setLikeCount(t.optInt(StringCrypt.decrypt("")));
				d.setCommentCount(t.optInt(StringCrypt.decrypt("")));
				d.setShareCount(t.optInt(StringCrypt.decrypt("")));
				d.setCoverUrl(t.optString(StringCrypt.decrypt("")));
				d.setLiked(Boolean.valueOf(t.optBoolean(StringCrypt.decrypt(""))));

				User u = new User();
				JSONObject uJson = t
						.optJSONObject(StringCrypt.decrypt(""));
				if (uJson != null) {
					u.setUserId(Long.valueOf(uJson.optLong(StringCrypt.decrypt(""))));
					u.setNickname(uJson.optString(StringCrypt.decrypt("")));
					u.setSex(Integer.valueOf(uJson.optInt(StringCrypt.decrypt(""))));
					u.setAvatar(uJson.optString(StringCrypt.decrypt("")));
					u.setAge(Integer.valueOf(uJson.optInt(StringCrypt.decrypt(""))));
					u.setHeight(Integer.valueOf(uJson.optInt(StringCrypt.decrypt(""))));

					if (uJson.isNull(StringCrypt.decrypt(""))) {
						u.setDistance(Double.valueOf(StringCrypt.decrypt("")));
					} else {
						u.setDistance(Double.valueOf(uJson.optDouble(StringCrypt.decrypt(""))));
					}

					u.setVipLevel(Integer.valueOf(uJson.optInt(StringCrypt.decrypt(""))));
					u.setCity(uJson.optString(StringCrypt.decrypt("")));
					u.setProvince(uJson.optString(StringCrypt.decrypt("")));
					u.setOnlineStatus(Integer.valueOf(uJson.optInt(StringCrypt.decrypt(""))));
					u.setChatStatus(Integer.valueOf(uJson.optInt(StringCrypt.decrypt(""))));
				}
				d.setUser(u);

				ArrayList<User> userList = new ArrayList<User>();
				JSONArray ul = t.optJSONArray(StringCrypt.decrypt(""));
				if (ul != null) {
					for (int j = 0; j < ul.length(); j++) {
						JSONObject uj = ul.optJSONObject(j);
						User user = new User();
						user.setUserId(Long.valueOf(uj.optLong(StringCrypt.decrypt(""))));
						user.setNickname(uj.optString(StringCrypt.decrypt("")));
						userList.add(user);
					}
				}
				d.setLikedUsers(userList);

				ArrayList<Topics> topicsList = new ArrayList<Topics>();
				JSONArray topicList = t.optJSONArray(StringCrypt.decrypt(""));
				if (topicList != null) {
					for (int j = 0; j < topicList.length(); j++) {
						JSONObject topicJson = topicList.optJSONObject(j);
						Topics topic = new Topics();
						topic.setName(topicJson.optString(StringCrypt.decrypt("")));
						topic.setId(topicJson.optLong(StringCrypt.decrypt("")));
						topicsList.add(topic);
					}
				}
				d.setTopics(topicsList);

				// comments
				ArrayList<DynamicComment> comments = new ArrayList<DynamicComment>();
				JSONArray commentList = t
						.optJSONArray(StringCrypt.decrypt(""));
				if (commentList != null) {
					for (int j = 0; j < commentList.length(); j++) {
						JSONObject com = commentList.optJSONObject(j);
						DynamicComment comment = new DynamicComment();
						comment.setId(Long.valueOf(com.optLong(StringCrypt.decrypt(""))));
						comment.setContent(com.optString(StringCrypt.decrypt("")));
						comment.setNickname(com.optString(StringCrypt.decrypt("")));
						comment.setUserId(com.optString(StringCrypt.decrypt("")));
						comment.setCreateTime(com.optString(StringCrypt.decrypt("")));
						if (!com.isNull(StringCrypt.decrypt(""))) {
							comment.setReplyNickname(com
									.optString(StringCrypt.decrypt("")));
							comment.setReplyUserId(com
									.optString(StringCrypt.decrypt("")));
						}
						comments.add(comment);
					}
				}
				d.setComments(comments);

				// pics
				ArrayList<MultiPictureBean> pl = new ArrayList<MultiPictureBean>();
				JSONArray pictures = t.optJSONArray(StringCrypt.decrypt(""));
				if (pictures != null) {
					for (int j = 0; j < pictures.length(); j++) {
						JSONObject pJson = pictures.optJSONObject(j);
						MultiPictureBean pb = new MultiPictureBean();
						pb.setUrl(pJson.optString(StringCrypt.decrypt("")));
						pb.setThumbUrl(pJson.optString(StringCrypt.decrypt("")));
						pb.setWidth(pJson.optDouble(StringCrypt
								.decrypt("")));
						pb.setHeight(pJson.optDouble(StringCrypt
								.decrypt("")));
						pb.setType(pJson.optInt(StringCrypt
								.decrypt("")));
						pl.add(pb);
					}
				}
				d.setPictures(pl);

				dList.add(d);
			} // end for
		}

		if (json.optBoolean(StringCrypt.decrypt(""), false)) {
			dynamicList.setCursor(dList.get(dList.size()-1).getSortKey() + "");
			dynamicList.setHasMore(true);
		}
		return dynamicList;
	}


	/**
	 * 单条说说
	 *
	 * @param json
	 *            JSONObject
	 */
	public static Dynamic parseDynamic(JSONObject json) {
		Dynamic d = new Dynamic();
		d.setOwnerId(Long.valueOf(json.optLong(StringCrypt.decrypt(""))));

		d.setFollowing(Boolean.valueOf(json.optBoolean(StringCrypt.decrypt(""))));

		JSONObject t = json.optJSONObject(StringCrypt.decrypt(""));

		d.setType(t.optInt(StringCrypt.decrypt("")));
		d.setDynamicId(Long.valueOf(t.optLong(StringCrypt.decrypt(""))));
		d.setContent(t.optString(StringCrypt.decrypt("")));
		d.setCreateTime(t.optString(StringCrypt.decrypt("")));
		d.setCategory(Integer.valueOf(t.optInt(StringCrypt.decrypt(""))));
		d.setVideoUrl(t.optString(StringCrypt.decrypt("")));
		d.setVoiceUrl(t.optString(StringCrypt.decrypt("")));

		if (!t.isNull(StringCrypt.decrypt(""))) {
			d.setLatitude(t.optDouble(StringCrypt.decrypt("")));
		}

		if (!t.isNull(StringCrypt.decrypt(""))) {
			d.setLongitude(t.optDouble(StringCrypt.decrypt("")));
		}

		d.setAddress(t.optString(StringCrypt.decrypt("")));
		d.setLikeCount(t.optInt(StringCrypt.decrypt("")));
		d.setCommentCount(t.optInt(StringCrypt.decrypt("")));
		d.setShareCount(t.optInt(StringCrypt.decrypt("")));
		d.setCoverUrl(t.optString(StringCrypt.decrypt("")));
		d.setLiked(Boolean.valueOf(t.optBoolean(StringCrypt.decrypt(""))));

		User u = new User();
		JSONObject uJson = t.optJSONObject(StringCrypt.decrypt(""));
		if (uJson != null) {
			u.setUserId(Long.valueOf(uJson.optLong(StringCrypt.decrypt(""))));
			u.setNickname(uJson.optString(StringCrypt.decrypt("")));
			u.setSex(Integer.valueOf(uJson.optInt(StringCrypt.decrypt(""))));
			u.setAvatar(uJson.optString(StringCrypt.decrypt("")));
			u.setAge(Integer.valueOf(uJson.optInt(StringCrypt.decrypt(""))));
			u.setHeight(Integer.valueOf(uJson.optInt(StringCrypt.decrypt(""))));

			if (uJson.isNull(StringCrypt.decrypt(""))) {
				u.setDistance(Double.valueOf(StringCrypt.decrypt("")));
			} else {
				u.setDistance(Double.valueOf(uJson.optDouble(StringCrypt.decrypt(""))));
			}

			u.setVipLevel(Integer.valueOf(uJson.optInt(StringCrypt.decrypt(""))));
			u.setVipType(Integer.valueOf(uJson.optInt(StringCrypt.decrypt(""))));
			u.setCity(uJson.optString(StringCrypt.decrypt("")));
			u.setProvince(uJson.optString(StringCrypt.decrypt("")));
			u.setOnlineStatus(Integer.valueOf(uJson.optInt(StringCrypt.decrypt(""))));
			u.setChatStatus(Integer.valueOf(uJson.optInt(StringCrypt.decrypt(""))));
		}
		d.setUser(u);

		ArrayList<User> userList = new ArrayList<User>();
		JSONArray ul = t.optJSONArray(StringCrypt.decrypt(""));
		if (ul != null) {
			for (int j = 0; j < ul.length(); j++) {
				JSONObject uj = ul.optJSONObject(j);
				User user = new User();
				user.setUserId(Long.valueOf(uj.optLong(StringCrypt.decrypt(""))));
				user.setNickname(uj.optString(StringCrypt.decrypt("")));
				user.setAvatar(uj.optString(StringCrypt.decrypt("")));
				userList.add(user);
			}
		}
		d.setLikedUsers(userList);

		ArrayList<Topics> topicsList = new ArrayList<Topics>();
		JSONArray topicList = t.optJSONArray(StringCrypt.decrypt(""));
		if (topicList != null) {
			for (int j = 0; j < topicList.length(); j++) {
				JSONObject topicJson = topicList.optJSONObject(j);
				Topics topic = new Topics();
				topic.setName(topicJson.optString(StringCrypt.decrypt("")));
				topic.setId(topicJson.optLong(StringCrypt.decrypt("")));
				topicsList.add(topic);
			}
		}
		d.setTopics(topicsList);

		// comments
		ArrayList<DynamicComment> comments = new ArrayList<DynamicComment>();
		JSONArray commentList = t.optJSONArray(StringCrypt.decrypt(""));
		if (commentList != null) {
			for (int j = 0; j < commentList.length(); j++) {
				JSONObject com = commentList.optJSONObject(j);
				DynamicComment comment = new DynamicComment();
				comment.setId(Long.valueOf(com.optLong(StringCrypt.decrypt(""))));
				comment.setContent(com.optString(StringCrypt.decrypt("")));
				comment.setNickname(com.optString(StringCrypt.decrypt("")));
				comment.setUserId(com.optString(StringCrypt.decrypt("")));
				comment.setAvatar(com.optString(StringCrypt.decrypt("")));
				comment.setCreateTime(com.optString(StringCrypt.decrypt("")));
				comment.setCommentType(StringCrypt.decrypt(""));

				if (!com.isNull(StringCrypt.decrypt(""))) {
					comment.setReplyNickname(com.optString(StringCrypt.decrypt("")));
					comment.setReplyUserId(com.optString(StringCrypt.decrypt("")));
				}
				comments.add(comment);
			}
		}
		d.setComments(comments);

		// pics
		ArrayList<MultiPictureBean> pl = new ArrayList<MultiPictureBean>();
		JSONArray pictures = t.optJSONArray(StringCrypt.decrypt(""));
		if (pictures != null) {
			for (int j = 0; j < pictures.length(); j++) {
				JSONObject pJson = pictures.optJSONObject(j);
				MultiPictureBean pb = new MultiPictureBean();
				pb.setUrl(pJson.optString(StringCrypt.decrypt("")));
				pb.setThumbUrl(pJson.optString(StringCrypt.decrypt("")));
				pb.setWidth(pJson.optDouble(StringCrypt.decrypt("")));
				pb.setHeight(pJson.optDouble(StringCrypt.decrypt("")));
				pb.setType(pJson.optInt(StringCrypt.decrypt("")));
				pl.add(pb);
			}
		}
		d.setPictures(pl);

		JSONArray subContentList = t
				.optJSONArray(StringCrypt.decrypt(""));
		if (subContentList != null) {
			ArrayList<LongContentSection> lcl = new ArrayList<LongContentSection>();
			for (int i = 0; i < subContentList.length(); i++) {
				JSONObject ct = subContentList.optJSONObject(i);
				LongContentSection content = new LongContentSection();
				content.setText(ct.optString(StringCrypt.decrypt("")));
				content.setImageUrl(ct.optString(StringCrypt.decrypt("")));
				if (!ct.isNull(StringCrypt.decrypt(""))) {
					content.setWidth(Double.valueOf(ct.optDouble(StringCrypt.decrypt(""))));
				} else {
					content.setWidth(Double.valueOf(0));
				}
				if (!ct.isNull(StringCrypt.decrypt(""))) {
					content.setHeight(Double.valueOf(ct.optDouble(StringCrypt.decrypt(""))));
				} else {
					content.setHeight(Double.valueOf(0));
				}
				lcl.add(content);
			}
			d.setSections(lcl);
		}
		return d;
	}

	// Missing or null values stay null.
	public static AppointmentEntry parseAppointmentEntry(JSONObject json) {
		AppointmentEntry entry = new AppointmentEntry();
		if (json.isNull(StringCrypt.decrypt(""))) {
			entry.setLatitude(null);
		} else {
			entry.setLatitude(Double.valueOf(json.optDouble(StringCrypt.decrypt(""))));
		}
		if (json.isNull(StringCrypt.decrypt(""))) {
			entry.setLongitude(null);
		} else {
			entry.setLongitude(json.optDouble(StringCrypt.decrypt("")));
		}
		if (json.isNull(StringCrypt.decrypt(""))) {
			entry.setPrice(null);
		} else {
			entry.setPrice(json.optDouble(StringCrypt.decrypt("")));
		}
		if (json.isNull(StringCrypt.decrypt(""))) {
			entry.setDeposit(null);
		} else {
			entry.setDeposit(json.optDouble(StringCrypt.decrypt("")));
		}
		if (json.isNull(StringCrypt.decrypt(""))) {
			entry.setDistance(null);
		} else {
			entry.setDistance(json.optDouble(StringCrypt.decrypt("")));
		}
		if (json.isNull(StringCrypt.decrypt(""))) {
			entry.setScore(null);
		} else {
			entry.setScore(json.optDouble(StringCrypt.decrypt("")));
		}
		return entry;
	}

}
