package cn.pelderix.meetoftuhao.parser;

import cn.pelderix.meetoftuhao.StringCrypt;
import cn.pelderix.meetoftuhao.bean.AppointmentMessage;
import cn.pelderix.meetoftuhao.bean.DateTheme;
import cn.pelderix.meetoftuhao.bean.Dynamic;
import cn.pelderix.meetoftuhao.bean.Goods;
import cn.pelderix.meetoftuhao.bean.PayTag;
import cn.pelderix.meetoftuhao.bean.PersonalHome;
import cn.pelderix.meetoftuhao.bean.Pic;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.bean.Video;

import frame.base.bean.PageList;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class ResponseParser {

	//请求个人首页
	public static PersonalHome parsePersonalHome(JSONObject json) {
		PersonalHome myhome=new PersonalHome();
		JSONObject person =json.optJSONObject(StringCrypt.decrypt(""));
		
		User user=new User();
		user.setUserId(Long.valueOf(person.optLong(StringCrypt.decrypt(""))));
		user.setNickname(getStringOrNull(person, StringCrypt.decrypt("")));
		
		if (!person.isNull(StringCrypt.decrypt(""))) {
			user.setAge(Integer.valueOf(person.optInt(StringCrypt.decrypt(""))));
		}
		user.setPic(getStringOrNull(person, StringCrypt.decrypt("")));
		user.setMphoto(getStringOrNull(person, StringCrypt.decrypt("")));
		if (person.isNull(StringCrypt.decrypt(""))) {
			user.setHeight(Double.valueOf(StringCrypt.decrypt("")));
		} else {
			user.setHeight(Double.valueOf(person.optDouble(StringCrypt.decrypt(""))));
		}
		if (person.isNull(StringCrypt.decrypt(""))) {
			user.setWeight(Double.valueOf(StringCrypt.decrypt("")));
		} else {
			user.setWeight(Double.valueOf(person.optDouble(StringCrypt.decrypt(""))));
		}
		user.setIntroduce(person.optString(StringCrypt.decrypt("")));
		user.setPlace(person.optString(StringCrypt.decrypt("")));
		user.setLove(Integer.valueOf(person.optInt(StringCrypt.decrypt(""))));
		user.setVip(Integer.valueOf(person.optInt(StringCrypt.decrypt(""))));
		user.setDiamond(Integer.valueOf(person.optInt(StringCrypt.decrypt(""))));
		user.setAuthState(Integer.valueOf(person.optInt(StringCrypt.decrypt(""))));
		user.setLevel(Integer.valueOf(person.optInt(StringCrypt.decrypt(""))));
		user.setMateId(Integer.valueOf(person.optInt(StringCrypt.decrypt(""))));
		if (!person.isNull(StringCrypt.decrypt(""))) {
			user.setLatitude(Double.valueOf(person.optDouble(StringCrypt.decrypt(""))));
		}
		if (!person.isNull(StringCrypt.decrypt(""))) {
			user.setLongitude(Double.valueOf(person.optDouble(StringCrypt.decrypt(""))));
		}
		user.setSalary(person.optString(StringCrypt.decrypt("")));
		user.setEducation(person.optString(StringCrypt.decrypt("")));
		user.setConstellation(person.optString(StringCrypt.decrypt("")));
		user.setZodiac(person.optString(StringCrypt.decrypt("")));
		user.setCar(person.optString(StringCrypt.decrypt("")));
		user.setHouse(person.optString(StringCrypt.decrypt("")));
		user.setSchool(person.optString(StringCrypt.decrypt("")));
		user.setLikeId(Integer.valueOf(person.optInt(StringCrypt.decrypt(""))));
		user.setDiamond(Integer.valueOf(person.optInt(StringCrypt.decrypt(""))));
		user.setVipTime(person.optString(StringCrypt.decrypt("")));
		if (person.isNull(StringCrypt.decrypt(""))) {
			user.setDistance(Double.valueOf(StringCrypt.decrypt("")));
		} else {
			user.setDistance(Double.valueOf(person.optDouble(StringCrypt.decrypt(""))));
		}
		// Defaults to 1 when the value is missing
		if (person.isNull(StringCrypt.decrypt(""))) {
			user.setOnlineState(Integer.valueOf(1));
		} else {
			user.setOnlineState(Integer.valueOf(person.optInt(StringCrypt.decrypt(""))));
		}
		myhome.setId(person.optLong(StringCrypt.decrypt("")));
		myhome.setMateId(person.optLong(StringCrypt.decrypt("")));
		myhome.setPushCount(Integer.valueOf(person.optInt(StringCrypt.decrypt(""))));
		myhome.setTitle(person.optString(StringCrypt.decrypt("")));
		
		if (!person.isNull(StringCrypt.decrypt(""))) {
			myhome.setDistance(person.optDouble(StringCrypt.decrypt("")));
		} else {
			myhome.setDistance(0.0);
		}
		user.setCreateTime(Long.valueOf(person.optLong(StringCrypt.decrypt(""))));
		user.setLoginTime(Long.valueOf(person.optLong(StringCrypt.decrypt(""))));
		user.setVipStartTime(Long.valueOf(person.optLong(StringCrypt.decrypt(""))));
		user.setVipEndTime(Long.valueOf(person.optLong(StringCrypt.decrypt(""))));
		user.setUpdateTime(Long.valueOf(person.optLong(StringCrypt.decrypt(""))));
		user.setCouponCount(Integer.valueOf(person.optInt(StringCrypt.decrypt(""))));
		user.setFollowCount(Integer.valueOf(person.optInt(StringCrypt.decrypt(""))));
		user.setFansCount(Integer.valueOf(person.optInt(StringCrypt.decrypt(""))));
		
		JSONArray idolsArray = json.optJSONArray(StringCrypt.decrypt(""));
		
		ConcurrentHashMap<Integer, Goods> map=new ConcurrentHashMap<Integer, Goods>();
		if(idolsArray!=null && idolsArray.length()>0){
			for (int i = 0; i < idolsArray.length(); i++) {
				JSONObject idolObject=idolsArray.optJSONObject(i);
				Goods goods=new Goods();
				goods.setId(idolObject.optLong(StringCrypt.decrypt("")));
				goods.setGoodsId(idolObject.optLong(StringCrypt.decrypt("")));
				goods.setName(idolObject.optString(StringCrypt.decrypt("")));
				goods.setPic(idolObject.optString(StringCrypt.decrypt("")));
				goods.setType(idolObject.optInt(StringCrypt.decrypt("")));
				goods.setPrice(idolObject.optInt(StringCrypt.decrypt("")));
				goods.setCount(idolObject.optInt(StringCrypt.decrypt("")));
				goods.setStock(idolObject.optInt(StringCrypt.decrypt("")));
				goods.setSort(idolObject.optInt(StringCrypt.decrypt("")));
				goods.setStatus(idolObject.optInt(StringCrypt.decrypt("")));
				if(idolObject.isNull(StringCrypt.decrypt(""))){
					goods.setDiscount(Double.valueOf(StringCrypt.decrypt("")));
				}else{
					goods.setDiscount(idolObject.optDouble(StringCrypt.decrypt("")));
				}
				map.put(goods.getKey(), goods);
			}
		}
		user.setGoodsMap(map);
		
		JSONObject tuserinfo=json.optJSONObject(StringCrypt.decrypt(""));
		AppointmentMessage appointmentMessage=new AppointmentMessage();
		appointmentMessage.setContent(tuserinfo.optString(StringCrypt.decrypt("")));
		appointmentMessage.setNickname(tuserinfo.optString(StringCrypt.decrypt("")));
		appointmentMessage.setVip(Integer.valueOf(tuserinfo.optInt(StringCrypt.decrypt(""))));
		appointmentMessage.setPic(tuserinfo.optString(StringCrypt.decrypt("")));
		appointmentMessage.setPlace(tuserinfo.optString(StringCrypt.decrypt("")));
		appointmentMessage.setAge(tuserinfo.optInt(StringCrypt.decrypt("")));
		
		if(!json.isNull(StringCrypt.decrypt(""))){
			JSONObject dynamicObject=json.optJSONObject(StringCrypt.decrypt(""));
			Dynamic dynamic=new Dynamic();
			if (!dynamicObject.isNull(StringCrypt.decrypt(""))) {
				dynamic.setContent(dynamicObject.optString(StringCrypt.decrypt("")));
			} else {
				dynamic.setContent("");
			}
			dynamic.setPic(dynamicObject.optString(StringCrypt.decrypt("")));
			dynamic.setVideo(dynamicObject.optString(StringCrypt.decrypt("")));
			dynamic.setVideoPhoto(dynamicObject.optString(StringCrypt.decrypt("")));
			myhome.setDynamic(dynamic);
		}
		
		if(!json.isNull(StringCrypt.decrypt(""))){
			JSONObject dateObject=json.optJSONObject(StringCrypt.decrypt(""));
			DateTheme dateTheme=new DateTheme();
			dateTheme.setId(dateObject.optLong(StringCrypt.decrypt("")));
			dateTheme.setTitle(dateObject.optString(StringCrypt.decrypt("")));
			dateTheme.setContent(dateObject.optString(StringCrypt.decrypt("")));
			dateTheme.setPic(dateObject.optString(StringCrypt.decrypt("")));
			myhome.setDateTheme(dateTheme);
		}
		
		JSONObject tag=json.optJSONObject(StringCrypt.decrypt(""));
		JSONArray des=tag.optJSONArray(StringCrypt.decrypt(""));
		if(des!=null&&des.length()>0){
			String[] vips=new String[des.length()];
			for(int i=0;i<des.length();i++){
				vips[i]=des.optString(i);
			}
			myhome.setVipTags(vips);
		}
		
		JSONArray picsArray = json.optJSONArray(StringCrypt.decrypt(""));
		List<Pic> pic=new ArrayList<Pic>();
		if(picsArray!=null && picsArray.length()>0){
			for (int i = 0; i < picsArray.length(); i++) {
				JSONObject picObject=picsArray.optJSONObject(i);
				Pic testPic = new Pic();
				testPic.setPicName(picObject.optString(StringCrypt.decrypt("")));
				testPic.setIsMain(Integer.valueOf(picObject.optInt(StringCrypt.decrypt(""))));
				pic.add(testPic);
			}
		}
		myhome.setPics(pic);
		
		myhome.setUser(user);
		myhome.setLookCount(Integer.valueOf(tag.optInt(StringCrypt.decrypt(""))));
		
		myhome.setAppointmentMessage(appointmentMessage);
		// Negative counts are stored as zero
		if(tuserinfo.optInt(StringCrypt.decrypt(""))<0){
			myhome.setPlayCount(Integer.valueOf(0));
		}else{
			myhome.setPlayCount(Integer.valueOf(tuserinfo.optInt(StringCrypt.decrypt(""))));
		}
		if(tuserinfo.optInt(StringCrypt.decrypt(""))<0){
			myhome.setPushCount(Integer.valueOf(0));
		}else{
			myhome.setPushCount(Integer.valueOf(tuserinfo.optInt(StringCrypt.decrypt(""))));
		}
		myhome.setDynamicCount(Integer.valueOf(json.optInt(StringCrypt.decrypt(""))));
		myhome.setInterestedCount(Integer.valueOf(json.optInt(StringCrypt.decrypt(""))));
		myhome.setMeCount(Integer.valueOf(json.optInt(StringCrypt.decrypt(""))));
		return myhome;
	}

	//请求个人首页图片
	public static List<Pic> parsePicList(JSONObject jsonObject) {
		List<Pic> pics=new ArrayList<Pic>();
		if(!jsonObject.isNull(StringCrypt.decrypt(""))){
			JSONArray list = jsonObject.optJSONArray(StringCrypt.decrypt(""));
			if (list != null && list.length() != 0) {
				for (int i = 0; i < list.length(); i++) {
					JSONObject testPic = list.optJSONObject(i);
					Pic pic = new Pic();
					pic.setUserId(Long.valueOf(testPic.optLong(StringCrypt.decrypt(""))));
					pic.setBigPic(testPic.optString(StringCrypt.decrypt("")));
					pic.setSmallPic(testPic.optString(StringCrypt.decrypt("")));
					pic.setPicId(Long.valueOf(testPic.optLong(StringCrypt.decrypt(""))));
					pic.setPriv(testPic.optInt(StringCrypt.decrypt("")));
					pic.setWidth(testPic.optInt(StringCrypt.decrypt("")));
					pic.setHeight(testPic.optInt(StringCrypt.decrypt("")));
					pic.setState(testPic.optInt(StringCrypt.decrypt("")));
					pic.setSort(testPic.optInt(StringCrypt.decrypt("")));
					pics.add(pic);
				}
			}
		}
		return pics;
	}
	
	//请求个人首页视频
	public static List<Video> parseVideoList(JSONObject jsonObject) {
		List<Video> videos=new ArrayList<Video>();
		if(!jsonObject.isNull(StringCrypt.decrypt(""))){
			JSONArray list = jsonObject.optJSONArray(StringCrypt.decrypt(""));
			if (list != null && list.length() != 0) {
				for (int i = 0; i < list.length(); i++) {
					JSONObject testVideo = list.optJSONObject(i);
					Video video = new Video();
					video.setUserId(Long.valueOf(testVideo.optLong(StringCrypt.decrypt(""))));
					video.setVideoUrl(testVideo.optString(StringCrypt.decrypt("")));
					video.setPhoto(testVideo.optString(StringCrypt.decrypt("")));
					video.setVideoId(Long.valueOf(testVideo.optLong(StringCrypt.decrypt(""))));
					video.setPriv(testVideo.optInt(StringCrypt.decrypt("")));
					videos.add(video);
				}
			}
		}
		return videos;
	}

	//用户列表（分页）
	public static PageList<User> parseUserPageList(JSONObject jsonObject) {
		PageList<User> pageList=new PageList<User>();
		Vector<User> pics=new Vector<User>();
		pageList.setList(pics);
		if(!jsonObject.isNull(StringCrypt.decrypt(""))){
			JSONArray list = jsonObject.optJSONArray(StringCrypt.decrypt(""));
			if (list != null ) {
				for (int i = 0; i < list.length(); i++) {
					JSONObject testPic = list.optJSONObject(i);
					User pic = new User();
					pic.setUserId(Long.valueOf(testPic.optLong(StringCrypt.decrypt(""))));
					pic.setNickname(testPic.optString(StringCrypt.decrypt("")));
					pic.setLikeId(Integer.valueOf(testPic.optInt(StringCrypt.decrypt(""))));
					pic.setAge(Integer.valueOf(testPic.optInt(StringCrypt.decrypt(""))));
					
					pic.setPic(testPic.optString(StringCrypt.decrypt("")));
					pic.setAuthState(Integer.valueOf(testPic.optInt(StringCrypt.decrypt(""))));
					pic.setVip(Integer.valueOf(testPic.optInt(StringCrypt.decrypt(""))));
					pic.setLevel(Integer.valueOf(testPic.optInt(StringCrypt.decrypt(""))));
					
					pic.setPlace(testPic.optString(StringCrypt.decrypt("")));
					pic.setGender(testPic.optInt(StringCrypt.decrypt("")));
					pic.setDiamond(Integer.valueOf(testPic.optInt(StringCrypt.decrypt(""))));
					if (testPic.isNull(StringCrypt.decrypt(""))) {
						pic.setDistance(Double.valueOf(StringCrypt.decrypt("")));
					} else {
						pic.setDistance(Double.valueOf(testPic.optDouble(StringCrypt.decrypt(""))));
					}
					pic.setSignature(testPic.optString(StringCrypt.decrypt("")));
					pic.setRelation(testPic.optInt(StringCrypt.decrypt("")));
					pics.add(pic);
				}
			}
			// Advance to the next page when the response says more data follows
			if(jsonObject.optBoolean(StringCrypt.decrypt(""), false)){
				pageList.setNextPage(jsonObject.optInt(StringCrypt.decrypt(""))+1);
				pageList.setHasMore(true);
			}
		}
		return pageList;
	}
	
	public static Vector<User> parseUserList2(JSONObject jsonObject) {
		Vector<User> pics=new Vector<User>();
		JSONArray list = jsonObject.optJSONArray(StringCrypt.decrypt(""));
		if (list != null ) {
			for (int i = 0; i < list.length(); i++) {
				JSONObject testPic = list.optJSONObject(i);
				User pic = new User();
				pic.setUserId(Long.valueOf(testPic.optLong(StringCrypt.decrypt(""))));
				pic.setNickname(testPic.optString(StringCrypt.decrypt("")));
				pic.setLikeId(Integer.valueOf(testPic.optInt(StringCrypt.decrypt(""))));
				pic.setAge(Integer.valueOf(testPic.optInt(StringCrypt.decrypt(""))));
				
				pic.setPic(testPic.optString(StringCrypt.decrypt("")));
				pic.setAuthState(Integer.valueOf(testPic.optInt(StringCrypt.decrypt(""))));
				pic.setVip(Integer.valueOf(testPic.optInt(StringCrypt.decrypt(""))));
				pic.setLevel(Integer.valueOf(testPic.optInt(StringCrypt.decrypt(""))));
				
				pic.setPlace(testPic.optString(StringCrypt.decrypt("")));
				pic.setGender(testPic.optInt(StringCrypt.decrypt("")));
				pic.setSignature(testPic.optString(StringCrypt.decrypt("")));
				pics.add(pic);
			}
		}
		return pics;
	}
	
	public static Vector<PayTag> parsePayTagList(JSONObject jsonObject) {
		Vector<PayTag> pics=new Vector<PayTag>();
		JSONArray list = jsonObject.optJSONArray(StringCrypt.decrypt(""));
		if (list != null ) {
			for (int i = 0; i < list.length(); i++) {
				JSONObject testPic = list.optJSONObject(i);
				PayTag pic = new PayTag();
				pic.setId(testPic.optLong(StringCrypt.decrypt("")));
				
				pic.setName(getStringOrNull(testPic, StringCrypt.decrypt("")));
				pic.setPrice(getStringOrNull(testPic, StringCrypt.decrypt("")));
				pic.setContent(getStringOrNull(testPic, StringCrypt.decrypt("")));
				
				pics.add(pic);
			}
		}
		return pics;
	}
	
}
