package cn.pelderix.meetoftuhao.parser;

import cn.pelderix.meetoftuhao.StringCrypt;
import cn.pelderix.meetoftuhao.bean.AppointmentMessage;
import cn.pelderix.meetoftuhao.bean.Comments;
import cn.pelderix.meetoftuhao.bean.Goods;
import cn.pelderix.meetoftuhao.bean.ReplyData;
import cn.pelderix.meetoftuhao.bean.User;

import frame.base.bean.PageList;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

// Parses server JSON responses into beans; every key is an encrypted string decoded at runtime.
public class ResponseParser {
	
	/**
	 * 解析约会详情
	 */
	public static AppointmentMessage parseAppointment(JSONObject json) {
		AppointmentMessage appointmentMessage = new AppointmentMessage();
		User partner = new User();
		if (!json.isNull(StringCrypt.decrypt(""))) {
			appointmentMessage.setVip(json.optBoolean(StringCrypt.decrypt("")));
			JSONObject appointJson = json.optJSONObject(StringCrypt.decrypt(""));
			appointmentMessage.setLevel(appointJson.optInt(StringCrypt.decrypt("")));
			appointmentMessage.setOccupation(appointJson.optString(StringCrypt.decrypt("")));
			appointmentMessage.setLikeCount(appointJson.optInt(StringCrypt.decrypt("")));

			if (appointJson.isNull(StringCrypt.decrypt(""))) {
				appointmentMessage.setIncome(Double.valueOf(StringCrypt.decrypt("")));
			} else {
				appointmentMessage.setIncome(appointJson.optDouble(StringCrypt.decrypt("")));
			}

			appointmentMessage.setCity(appointJson.optString(StringCrypt.decrypt("")));
			appointmentMessage.setSchool(appointJson.optString(StringCrypt.decrypt("")));
			appointmentMessage.setCreateTime(appointJson.optLong(StringCrypt.decrypt("")));
			appointmentMessage.setLastUpdateTime(appointJson.optLong(StringCrypt.decrypt("")));
			appointmentMessage.setUserAge(appointJson.optInt(StringCrypt.decrypt("")));
			appointmentMessage.setDescription(appointJson.optString(StringCrypt.decrypt("")));

			if (!appointJson.isNull(StringCrypt.decrypt(""))) {
				appointmentMessage.setEducation(appointJson.optInt(StringCrypt.decrypt("")));
			}

			if (!appointJson.isNull(StringCrypt.decrypt(""))) {
				appointmentMessage.setMinAge(appointJson.optInt(StringCrypt.decrypt("")));
			} else {
				appointmentMessage.setMinAge(0);
			}

			appointmentMessage.setMaxAge(appointJson.optInt(StringCrypt.decrypt("")));
			appointmentMessage.setBirthplace(appointJson.optString(StringCrypt.decrypt("")));
			appointmentMessage.setGender(appointJson.optInt(StringCrypt.decrypt("")));

			if (!appointJson.isNull(StringCrypt.decrypt(""))) {
				appointmentMessage.setPrice(appointJson.optDouble(StringCrypt.decrypt("")));
			}

			if (!appointJson.isNull(StringCrypt.decrypt(""))) {
				appointmentMessage.setDistance(appointJson.optDouble(StringCrypt.decrypt("")));
			}

			appointmentMessage.setRemark(appointJson.optString(StringCrypt.decrypt("")));
			appointmentMessage.setWeight(appointJson.optInt(StringCrypt.decrypt("")));
			appointmentMessage.setStartTime(appointJson.optLong(StringCrypt.decrypt("")));
			appointmentMessage.setEndTime(appointJson.optLong(StringCrypt.decrypt("")));

			if (!appointJson.isNull(StringCrypt.decrypt(""))) {
				appointmentMessage.setVisible(appointJson.optInt(StringCrypt.decrypt("")));
			}

			appointmentMessage.setScore(appointJson.optDouble(StringCrypt.decrypt("")));

			if (!appointJson.isNull(StringCrypt.decrypt(""))) {
				appointmentMessage.setBio(appointJson.optString(StringCrypt.decrypt("")));
				appointmentMessage.setLatitude((double) appointJson.optLong(StringCrypt.decrypt("")));
				appointmentMessage.setLongitude(appointJson.optLong(StringCrypt.decrypt("")));
			}

			appointmentMessage.setHeight(appointJson.optInt(StringCrypt.decrypt("")));

			if (!appointJson.isNull(StringCrypt.decrypt(""))) {
				appointmentMessage.setRank(appointJson.optInt(StringCrypt.decrypt("")));
			}

			if (!appointJson.isNull(StringCrypt.decrypt(""))) {
				appointmentMessage.setMarriageStatus(appointJson.optInt(StringCrypt.decrypt("")));
			}

			appointmentMessage.setAddress(appointJson.optString(StringCrypt.decrypt("")));
			appointmentMessage.setNickname(appointJson.optString(StringCrypt.decrypt("")));
			appointmentMessage.setSignature(appointJson.optString(StringCrypt.decrypt("")));

			JSONObject partnerJson = appointJson.optJSONObject(StringCrypt.decrypt(""));
			partner.setUserId(partnerJson.optLong(StringCrypt.decrypt("")));
			partner.setPhotoUrl(partnerJson.optString(StringCrypt.decrypt("")));
			partner.setFollowCount(partnerJson.optInt(StringCrypt.decrypt("")));

			if (!partnerJson.isNull(StringCrypt.decrypt(""))) {
				partner.setUserType(partnerJson.optInt(StringCrypt.decrypt("")));
			} else {
				partner.setUserType(1);
			}

			partner.setPhotoCount(partnerJson.optInt(StringCrypt.decrypt("")));
			partner.setVideoUrl(partnerJson.optString(StringCrypt.decrypt("")));
			partner.setRating(appointJson.optDouble(StringCrypt.decrypt("")));
			partner.setSex(partnerJson.optInt(StringCrypt.decrypt("")));
			partner.setLevel(partnerJson.optInt(StringCrypt.decrypt("")));
			partner.setIncomeLevel(partnerJson.optInt(StringCrypt.decrypt("")));
			partner.setHobby(partnerJson.optString(StringCrypt.decrypt("")));
			partner.setBio(partnerJson.optString(StringCrypt.decrypt("")));
			
			if (!partnerJson.isNull(StringCrypt.decrypt(""))) {
				partner.setPhotoCount(partnerJson.optInt(StringCrypt.decrypt("")));
			}

			partner.setCityCode(partnerJson.optInt(StringCrypt.decrypt("")));
			appointmentMessage.setPartner(partner);

			ReplyData replyData = new ReplyData();
			List<User> replies = new ArrayList<User>();

			if (!json.isNull(StringCrypt.decrypt(""))) {
				JSONArray repliesArr = json.optJSONArray(StringCrypt.decrypt(""));
				for (int i = 0; i < repliesArr.length(); i++) {
					JSONObject replieJson = repliesArr.optJSONObject(i);
					User user = new User();
					user.setUserId(replieJson.optLong(StringCrypt.decrypt("")));
					user.setPhotoUrl(replieJson.optString(StringCrypt.decrypt("")));
					user.setFollowCount(replieJson.optInt(StringCrypt.decrypt("")));
					user.setUserType(replieJson.optInt(StringCrypt.decrypt("")));
					user.setVideoUrl(replieJson.optString(StringCrypt.decrypt("")));

					if (!replieJson.isNull(StringCrypt.decrypt(""))) {
						user.setRemark(replieJson.optString(StringCrypt.decrypt("")));
					}

					if (replieJson.isNull(StringCrypt.decrypt(""))) {
						user.setDistance(Double.valueOf(StringCrypt.decrypt("")));
					} else {
						user.setDistance(replieJson.optDouble(StringCrypt.decrypt("")));
					}

					user.setLevel(replieJson.optInt(StringCrypt.decrypt("")));
					user.setIncomeLevel(replieJson.optInt(StringCrypt.decrypt("")));
					
					if (!replieJson.isNull(StringCrypt.decrypt(""))) {
						user.setPhotoCount(replieJson.optInt(StringCrypt.decrypt("")));
					}
					
					user.setCityCode(replieJson.optInt(StringCrypt.decrypt("")));	
					replies.add(user);
				}
			}	
			replyData.setUsers(replies);			
			appointmentMessage.setReplyData(replyData);
			
			List<Comments> likers = new ArrayList<Comments>();
			JSONArray likerArr = json.optJSONArray(StringCrypt.decrypt(""));
			
			if (likerArr != null) {
				for (int i=0; i<likerArr.length(); i++) {
					JSONObject likerJson = likerArr.optJSONObject(i);
					Comments likeComments = new Comments();
					User user = new User();
					
					likeComments.setParentId(likerJson.optLong(StringCrypt.decrypt("")));
					likeComments.setStatus(likerJson.optInt(StringCrypt.decrypt("")));
					likeComments.setTimeText(likerJson.optString(StringCrypt.decrypt("")));
					likeComments.setContent(likerJson.optString(StringCrypt.decrypt("")));
					likeComments.setCommentId(likerJson.optLong(StringCrypt.decrypt("")));
					likeComments.setLocation(likerJson.optString(StringCrypt.decrypt("")));
					likeComments.setLikeCount(likerJson.optInt(StringCrypt.decrypt("")));
					likeComments.setReplyCount(likerJson.optInt(StringCrypt.decrypt("")));

					user.setUserId(likerJson.optLong(StringCrypt.decrypt("")));
					user.setVideoUrl(likerJson.optString(StringCrypt.decrypt("")));
					user.setPhotoUrl(likerJson.optString(StringCrypt.decrypt("")));
					likeComments.setAuthor(user);
					likers.add(likeComments);
				}
			}
			
			appointmentMessage.setReplies(likers);
			List<Comments> comments = new ArrayList<Comments>();		
			JSONArray commentsArr = json.optJSONArray(StringCrypt.decrypt(""));
			
			if (commentsArr != null) {
				for (int i=0; i<commentsArr.length(); i++) {
					JSONObject commentJson = commentsArr.optJSONObject(i);
					Comments c = new Comments();
					User user = new User();
					
					c.setParentId(commentJson.optLong(StringCrypt.decrypt("")));
					c.setStatus(commentJson.optInt(StringCrypt.decrypt("")));
					c.setTimeText(commentJson.optString(StringCrypt.decrypt("")));
					c.setContent(commentJson.optString(StringCrypt.decrypt("")));
					c.setCommentId(commentJson.optLong(StringCrypt.decrypt("")));
					c.setLocation(commentJson.optString(StringCrypt.decrypt("")));
					c.setLikeCount(commentJson.optInt(StringCrypt.decrypt("")));
					
					if (!commentJson.isNull(StringCrypt.decrypt(""))) {
						c.setReplyCount(commentJson.optInt(StringCrypt.decrypt("")));	
					}
					
					user.setUserId(commentJson.optLong(StringCrypt.decrypt("")));
					user.setVideoUrl(commentJson.optString(StringCrypt.decrypt("")));
					user.setPhotoUrl(commentJson.optString(StringCrypt.decrypt("")));
					c.setAuthor(user);
					comments.add(c);				
				}
			}
			
			appointmentMessage.setComments(comments);			
		}
		return appointmentMessage;
	}
	
	public static AppointmentMessage parseAppointmentComments(JSONObject json) {
		AppointmentMessage am = new AppointmentMessage();
		List<Comments> comments = new ArrayList<Comments>();
		
		am.setVip(json.optBoolean(StringCrypt.decrypt("")));
		JSONArray jsonArr = json.optJSONArray(StringCrypt.decrypt(""));
		
		if (jsonArr != null) {
			for (int i=0; i<jsonArr.length(); i++) {
				JSONObject jsonObj = jsonArr.optJSONObject(i);
				Comments c = new Comments();
				User author = new User();
				
				c.setParentId(jsonObj.optLong(StringCrypt.decrypt("")));
				c.setTimeText(jsonObj.optString(StringCrypt.decrypt("")));
				c.setContent(jsonObj.optString(StringCrypt.decrypt("")));
				c.setStatus(jsonObj.optInt(StringCrypt.decrypt("")));
				c.setLikeCount(jsonObj.optInt(StringCrypt.decrypt("")));
				c.setReplyCount(jsonObj.optInt(StringCrypt.decrypt("")));
				c.setCommentId(jsonObj.optLong(StringCrypt.decrypt("")));
				c.setLocation(jsonObj.optString(StringCrypt.decrypt("")));
				
				author.setUserId(jsonObj.optLong(StringCrypt.decrypt("")));
				author.setVideoUrl(jsonObj.optString(StringCrypt.decrypt("")));
				author.setPhotoUrl(jsonObj.optString(StringCrypt.decrypt("")));
				c.setAuthor(author);	
				comments.add(c);
			}
		}
		
		am.setReplies(comments);
		return am;		
	}
	
	public static PageList<Goods> parseGoodsPage(JSONObject json) {
		PageList<Goods> goodsPage = new PageList<Goods>();
		Vector<Goods> goodsList = new Vector<Goods>();
		goodsPage.setList(goodsList);
		
		if (!json.isNull(StringCrypt.decrypt(""))) {
			JSONArray goodsArr = json.optJSONArray(StringCrypt.decrypt(""));
			if (goodsArr != null && goodsArr.length() != 0) {
				for (int i=0; i<goodsArr.length(); i++) {
					JSONObject goodsJson = goodsArr.optJSONObject(i);
					Goods goods = new Goods();
					
					goods.setId(goodsJson.optLong(StringCrypt.decrypt("")));
					goods.setType(goodsJson.optInt(StringCrypt.decrypt("")));
					goods.setName(goodsJson.optString(StringCrypt.decrypt("")));
					goods.setImageUrl(goodsJson.optString(StringCrypt.decrypt("")));
					
					if (goodsJson.isNull(StringCrypt.decrypt(""))) {
						goods.setPrice(Double.valueOf(StringCrypt.decrypt(""))); 
					} else {
						goods.setPrice(goodsJson.optDouble(StringCrypt.decrypt("")));
					}
					
					if (goodsJson.isNull(StringCrypt.decrypt(""))) {
						goods.setOriginalPrice(Double.valueOf(StringCrypt.decrypt("")));
					} else {
						goods.setOriginalPrice(goodsJson.optDouble(StringCrypt.decrypt("")));
					}
							
					goods.setAmount(goodsJson.optInt(StringCrypt.decrypt("")));
					goods.setStock(goodsJson.optInt(StringCrypt.decrypt("")));
					goods.setSales(goodsJson.optInt(StringCrypt.decrypt("")));
					goods.setStatus(goodsJson.optInt(StringCrypt.decrypt("")));
					goods.setSortOrder(goodsJson.optInt(StringCrypt.decrypt("")));
					
					if (!goodsJson.isNull(StringCrypt.decrypt(""))) {
						goods.setDiscount(Integer.valueOf(goodsJson.optInt(StringCrypt.decrypt(""))));
					}
					
					goodsList.add(goods);
				}	
				
				goodsPage.setHasMore(json.optBoolean(StringCrypt.decrypt(""), false));
				if (goodsPage.hasMore()) {
					goodsPage.setPageNo(json.optInt(StringCrypt.decrypt("")) + 1);
				}				
			}
		}
		return goodsPage;
	}
}
