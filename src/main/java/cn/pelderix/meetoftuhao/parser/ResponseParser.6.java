package cn.pelderix.meetoftuhao.parser;

import cn.pelderix.meetoftuhao.StringCrypt;
import cn.pelderix.meetoftuhao.bean.Ad;
import cn.pelderix.meetoftuhao.bean.Dynamic;
import cn.pelderix.meetoftuhao.bean.DynamicComment;
import cn.pelderix.meetoftuhao.bean.Home;
import cn.pelderix.meetoftuhao.bean.HomeDynamicList;
import cn.pelderix.meetoftuhao.bean.Notice;
import cn.pelderix.meetoftuhao.bean.Sign;
import cn.pelderix.meetoftuhao.bean.SignLog;
import cn.pelderix.meetoftuhao.bean.Topic;
import cn.pelderix.meetoftuhao.bean.TopicList;
import cn.pelderix.meetoftuhao.bean.Topics;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.module.dynamic.bean.MultiPictureBean;

import frame.base.bean.PageList;
import frame.cache.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

public class ResponseParser {

	public static Vector<SignLog> parseSignLogs(JSONObject json) {
		Vector<SignLog> vs = new Vector<SignLog>();
		if (!json.isNull(StringCrypt.decrypt(""))) {
			JSONArray array = json
					.optJSONArray(StringCrypt.decrypt(""));
			for (int i = 0; i < array.length(); i++) {
				JSONObject obj = array.optJSONObject(i);
				SignLog sl = new SignLog();
				sl.setDay(obj.optInt(StringCrypt.decrypt("")));
				sl.setMonth(obj.optInt(StringCrypt.decrypt("")));
				sl.setYear(obj.optInt(StringCrypt.decrypt("")));
				sl.setSigned(obj.optBoolean(StringCrypt.decrypt("")));
				vs.add(sl);
			}
		}
		return vs;
	}

	public static Sign parseSign(JSONObject json) {
		Sign s = new Sign();
		if (json != null && !json.isNull(StringCrypt.decrypt(""))) {
			JSONObject obj = json.optJSONObject(StringCrypt.decrypt(""));
			s.setTitle(obj.optString(StringCrypt.decrypt("")));
			s.setContent(obj.optString(StringCrypt.decrypt("")));
			s.setReward(obj.optDouble(StringCrypt.decrypt("")));
			s.setContinuousDays(obj.optInt(StringCrypt.decrypt("")));
		}
		return s;
	}

	public static PageList<Topics> parseTopicPage(JSONObject json) {
		PageList<Topics> list = new PageList<Topics>();
		Vector<Topics> v = new Vector<Topics>();
		if (!json.isNull(StringCrypt.decrypt(""))) {
			JSONArray array = json
					.optJSONArray(StringCrypt.decrypt(""));
			for (int idx = 0; idx < array.length(); idx++) {
				Topics t = new Topics();
				JSONObject obj = array.optJSONObject(idx);
				t.setId(obj.optLong(StringCrypt.decrypt("")));
				t.setIcon(obj.optString(StringCrypt.decrypt("")));
				t.setName(obj.optString(StringCrypt.decrypt("")));
				t.setFollowed(Boolean.valueOf(obj.optBoolean(StringCrypt.decrypt(""))));
				v.add(t);
			}
		}
		list.setList(v);
		list.setHasMore(json.optBoolean(StringCrypt.decrypt("")));
		list.setNextPage(json.optInt(StringCrypt.decrypt("")) + 1);
		return list;
	}

	public static TopicList parseTopicList(JSONObject json) {
		TopicList tl = new TopicList();
		List<Topic> l = new ArrayList<Topic>();
		if (!json.isNull(StringCrypt.decrypt(""))) {
			JSONArray array = json
					.optJSONArray(StringCrypt.decrypt(""));
			for (int i = 0; i < array.length(); i++) {
				Topic topic = new Topic();
				JSONObject obj = array.optJSONObject(i);
				topic.setId(Long.valueOf(obj.optLong(StringCrypt.decrypt(""))));
				topic.setIcon(obj.optString(StringCrypt.decrypt("")));
				topic.setName(obj.optString(StringCrypt.decrypt("")));
				l.add(topic);
			}
		}
		tl.setTopics(l);
		tl.setHasMore(json.optBoolean(StringCrypt.decrypt("")));
		tl.setNextPage(json.optInt(StringCrypt.decrypt("")) + 1);
		return tl;
	}

	public static PageList<Dynamic> parseDynamicPage(JSONObject json) {
		PageList<Dynamic> list = new PageList<Dynamic>();
		Vector<Dynamic> datas = new Vector<Dynamic>();
		list.setList(datas );
		if (json.isNull(StringCrypt.decrypt(""))) {
			return list;
		}
		JSONArray array = json.optJSONArray(StringCrypt.decrypt(""));
		if (array != null) {
			for (int idx = 0; idx < array.length(); idx++) {
				Dynamic d = new Dynamic();
				JSONObject obj = array.optJSONObject(idx);
				d.setId(Long.valueOf(obj.optLong(StringCrypt.decrypt(""))));
				d.setContent(obj.optString(StringCrypt.decrypt("")));
				d.setCreateTime(obj.optString(StringCrypt.decrypt("")));
				d.setType(Integer.valueOf(obj.optInt(StringCrypt.decrypt(""))));
				d.setAddress(obj.optString(StringCrypt.decrypt("")));
				d.setCity(obj.optString(StringCrypt.decrypt("")));
				if (!obj.isNull(StringCrypt.decrypt("")))
					d.setLatitude(obj.optDouble(StringCrypt.decrypt("")));
				if (!obj.isNull(StringCrypt.decrypt("")))
					d.setLongitude(obj.optDouble(StringCrypt.decrypt("")));
				d.setDistance(obj.optString(StringCrypt.decrypt("")));
				d.setLikeCount(obj.optInt(StringCrypt.decrypt("")));
				d.setCommentCount(obj.optInt(StringCrypt.decrypt("")));
				d.setViewCount(obj.optInt(StringCrypt.decrypt("")));
				d.setShareUrl(obj.optString(StringCrypt.decrypt("")));
				d.setLiked(Boolean.valueOf(obj.optBoolean(StringCrypt.decrypt(""))));

				User user = new User();
				JSONObject userObj = obj.optJSONObject(StringCrypt.decrypt(""));
				if (userObj != null) {
					user.setId(Long.valueOf(userObj.optLong(StringCrypt.decrypt(""))));
					user.setNickname(userObj.optString(StringCrypt.decrypt("")));
					user.setSex(Integer.valueOf(userObj.optInt(StringCrypt.decrypt(""))));
					user.setAge(Integer.valueOf(userObj.optInt(StringCrypt.decrypt(""))));
					user.setVipLevel(Integer.valueOf(userObj.optInt(StringCrypt.decrypt(""))));
					user.setAvatarUrl(userObj.optString(StringCrypt.decrypt("")));
					user.setCharmLevel(Integer.valueOf(userObj.optInt(StringCrypt.decrypt(""))));
					user.setWealthLevel(Integer.valueOf(userObj.optInt(StringCrypt.decrypt(""))));
					if (userObj.isNull(StringCrypt.decrypt("")))
						user.setDistance(Double.valueOf(StringCrypt.decrypt("")));
					else
						user.setDistance(Double.valueOf(userObj.optDouble(StringCrypt.decrypt(""))));
					user.setOnlineStatus(Integer.valueOf(userObj.optInt(StringCrypt.decrypt(""))));
					user.setSignature(userObj.optString(StringCrypt.decrypt("")));
					user.setCity(userObj.optString(StringCrypt.decrypt("")));
				}
				d.setUser(user);

				ArrayList<Topics> ts = new ArrayList<Topics>();
				JSONArray array2 = obj.optJSONArray(StringCrypt.decrypt(""));
				if (array2 != null) {
					for (int idx2 = 0; idx2 < array2.length(); idx2++) {
						JSONObject other = array2.optJSONObject(idx2);
						Topics dtopic = new Topics();
						dtopic.setName(other.optString(StringCrypt.decrypt("")));
						dtopic.setId(other.optLong(StringCrypt.decrypt("")));
						ts.add(dtopic);
					}
				}
				d.setTopicsList(ts);
				ArrayList<User> us = new ArrayList<User>();
				JSONArray u1 = obj.optJSONArray(StringCrypt.decrypt(""));
				if (u1 != null) {
					for (int idx2 = 0; idx2 < u1.length(); idx2++) {
						JSONObject someone = u1.optJSONObject(idx2);
						User user2 = new User();
						user2.setId(Long.valueOf(someone.optLong(StringCrypt.decrypt(""))));
						user2.setNickname(someone.optString(StringCrypt.decrypt("")));
						us.add(user2);
					}
				}
				d.setLikeUsers(us);

				ArrayList<DynamicComment> dc = new ArrayList<DynamicComment>();
				JSONArray array3 = obj.optJSONArray(StringCrypt.decrypt(""));
				if (array3 != null) {
					for (int idx3 = 0; idx3 < array3.length(); idx3++) {
						JSONObject c = array3.optJSONObject(idx3);
						DynamicComment dynamicc = new DynamicComment();
						dynamicc.setId(Long.valueOf(c.optLong(StringCrypt.decrypt(""))));
						dynamicc.setUserName(c.optString(StringCrypt.decrypt("")));
						dynamicc.setContent(c.optString(StringCrypt.decrypt("")));
						dynamicc.setCreateTime(c.optString(StringCrypt.decrypt("")));
						if (!c.isNull(StringCrypt.decrypt(""))) {
							dynamicc.setReplyUserId(c.optString(StringCrypt.decrypt("")));
							dynamicc.setReplyUserName(c.optString(StringCrypt.decrypt("")));
						}
						dc.add(dynamicc);
					}
				}
				d.setComments(dc);

				ArrayList<MultiPictureBean> dp = new ArrayList<MultiPictureBean>();
				JSONArray array4 = obj.optJSONArray(StringCrypt.decrypt(""));
				if (array4 != null) {
					for (int idx4 = 0; idx4 < array4.length(); idx4++) {
						JSONObject p = array4.optJSONObject(idx4);
						MultiPictureBean dynamicp = new MultiPictureBean();
						dynamicp.setUrl(p.optString(StringCrypt.decrypt("")));
						dynamicp.setThumbnailUrl(p.optString(StringCrypt.decrypt("")));
						dynamicp.setWidth(p.optDouble(StringCrypt.decrypt("")));
						dynamicp.setHeight(p.optDouble(StringCrypt.decrypt("")));
						dynamicp.setType(p.optInt(StringCrypt.decrypt("")));
						dp.add(dynamicp);
					}
				}
				d.setPictures(dp);
				datas.add(d);
			}
		}
		if (json.optBoolean(StringCrypt.decrypt(""), false)) {
			list.setNextPage(json.optInt(StringCrypt.decrypt("")) + 1);
			list.setHasMore(true);
		}
		return list;
	}

	public static Home parseHome(JSONObject json) {
		Home home = new Home();
		home.setTitle(json.optString(StringCrypt.decrypt("")));
		home.setContent(json.optString(StringCrypt.decrypt("")));
		home.setStatus(json.optInt(StringCrypt.decrypt("")));

		List<Topic> topics = new ArrayList<Topic>();
		if (!json.isNull(StringCrypt.decrypt(""))) {
			JSONArray topicArray = json.optJSONArray(StringCrypt.decrypt(""));
			for (int i =0;i<topicArray.length();++i) {
				JSONObject obj = topicArray.optJSONObject(i);
				Topic t = new Topic();
				t.setId(Long.valueOf(obj.optLong(StringCrypt.decrypt(""))));
				t.setName(obj.optString(StringCrypt.decrypt("")));
				t.setIcon(obj.optString(StringCrypt.decrypt("")));
				t.setDynamicCount(obj.optInt(StringCrypt.decrypt("")));
				topics.add(t);
			}
		}
		home.setTopics(topics);

		Notice notice = new Notice();
		if (!json.isNull(StringCrypt.decrypt(""))) {
			JSONObject noticeObj = json.optJSONObject(StringCrypt.decrypt(""));
			notice.setTitle(noticeObj.optString(StringCrypt.decrypt("")));
			notice.setContent(noticeObj.optString(StringCrypt.decrypt("")));
			notice.setType(noticeObj.optInt(StringCrypt.decrypt("")));
		}
		home.setNotice(notice);

		List<Ad> ads = new ArrayList<Ad>();
		if (!json.isNull(StringCrypt.decrypt(""))) {
			JSONArray adArray = json.optJSONArray(StringCrypt.decrypt(""));
			for (int i = 0; i < adArray.length(); i++) {
				Ad ad = new Ad();
				JSONObject obj = adArray.optJSONObject(i);
				ad.setId(obj.optInt(StringCrypt.decrypt("")));
				ad.setImageUrl(obj.optString(StringCrypt.decrypt("")));
				ad.setTitle(obj.optString(StringCrypt.decrypt("")));
				ad.setLinkType(obj.optInt(StringCrypt.decrypt("")));
				ad.setLinkUrl(obj.optString(StringCrypt.decrypt("")));
				ad.setPosition(obj.optInt(StringCrypt.decrypt("")));
				ads.add(ad);
			}
		}
		home.setAds(ads);

		HomeDynamicList hml = new HomeDynamicList();
		List<Dynamic> ds = new ArrayList<Dynamic>();
		if (!json.isNull(StringCrypt.decrypt(""))) {
			JSONArray dynamicArray = json.optJSONArray(StringCrypt.decrypt(""));
			for (int i = 0; i < dynamicArray.length(); i++) {
				JSONObject obj = dynamicArray.optJSONObject(i);
				Dynamic d = new Dynamic();
				d.setId(Long.valueOf(obj.optLong(StringCrypt.decrypt(""))));
				d.setContent(obj.optString(StringCrypt.decrypt("")));
				d.setCreateTime(obj.optString(StringCrypt.decrypt("")));
				if (!obj.isNull(StringCrypt.decrypt(""))) {
					d.setType(Integer.valueOf(obj.optInt(StringCrypt.decrypt(""))));
				}
				List<Topic> t = new ArrayList<Topic>();
				if (!obj.isNull(StringCrypt.decrypt(""))) {
					JSONArray t_array = obj.optJSONArray(StringCrypt.decrypt(""));
					for (int j = 0; j < t_array.length(); j++) {
						JSONObject t_obj = t_array.optJSONObject(j);
						Topic topic = new Topic();
						topic.setId(Long.valueOf(t_obj.optLong(StringCrypt.decrypt(""))));
						topic.setName(t_obj.optString(StringCrypt.decrypt("")));
						t.add(topic);

					}
				}
				d.setTopics(t);
				d.setAddress(obj.optString(StringCrypt.decrypt("")));
				d.setStatus(obj.optInt(StringCrypt.decrypt("")));
				d.setCity(obj.optString(StringCrypt.decrypt("")));
				d.setTitle(obj.optString(StringCrypt.decrypt("")));
				if (!obj.isNull(StringCrypt.decrypt(""))) {
					d.setLatitude(obj.optDouble(StringCrypt.decrypt("")));
				}
				if (!obj.isNull(StringCrypt.decrypt(""))) {
					d.setLongitude(obj.optDouble(StringCrypt.decrypt("")));
				}
				if (!obj.isNull(StringCrypt.decrypt(""))) {
					d.setImageWidth(Double.valueOf(obj.optDouble(StringCrypt.decrypt(""))));
				} else {
					d.setImageWidth(Double.valueOf(0.0));
				}
				
				if (!obj.isNull(StringCrypt.decrypt(""))) {
					d.setImageHeight(Double.valueOf(obj.optDouble(StringCrypt.decrypt(""))));
				} else {
					d.setImageHeight(Double.valueOf(0.0));
				}
				d.setDistance(obj.optString(StringCrypt.decrypt("")));
				d.setCommentCount(obj.optInt(StringCrypt.decrypt("")));
				d.setLikeCount(obj.optInt(StringCrypt.decrypt("")));
				d.setViewCount(obj.optInt(StringCrypt.decrypt("")));
				d.setLiked(Boolean.valueOf(obj.optBoolean(StringCrypt.decrypt(""))));
				d.setShareUrl(obj.optString(StringCrypt.decrypt("")));
				User user = new User();
				if (!obj.isNull(StringCrypt.decrypt(""))) {
					JSONObject userObj = obj.optJSONObject(StringCrypt.decrypt(""));
					user.setId((Long.valueOf(userObj.optLong(StringCrypt.decrypt("")))));
					user.setNickname(userObj.optString(StringCrypt.decrypt("")));
					user.setSex(Integer.valueOf(userObj.optInt(StringCrypt.decrypt(""))));
					user.setAge(Integer.valueOf(userObj.optInt(StringCrypt.decrypt(""))));
					user.setVipLevel(Integer.valueOf(userObj.optInt(StringCrypt.decrypt(""))));
					user.setAvatarUrl(userObj.optString(StringCrypt.decrypt("")));
					user.setCharmLevel(Integer.valueOf(userObj.optInt(StringCrypt.decrypt(""))));
					user.setWealthLevel(Integer.valueOf(userObj.optInt(StringCrypt.decrypt(""))));
					user.setDistance(Double.valueOf(userObj.optDouble(StringCrypt.decrypt(""))));
					user.setLastActiveTime(userObj.optString(StringCrypt.decrypt("")));
					user.setOccupation(userObj.optString(StringCrypt.decrypt("")));
					user.setAuthStatus(Integer.valueOf(userObj.optInt(StringCrypt.decrypt(""))));
				}
				d.setUser(user);
				ds.add(d);
			}
		}
		hml.setDynamics(ds);
		hml.setNextPage(json.optInt(StringCrypt.decrypt("")) + 1);
		hml.setHasMore(json.optBoolean(StringCrypt.decrypt("")));
		Logger.debug(StringCrypt.decrypt(""), StringCrypt.decrypt("") + json.optBoolean(StringCrypt.decrypt("")));
		home.setDynamicList(hml);
		return home;
	}

}
