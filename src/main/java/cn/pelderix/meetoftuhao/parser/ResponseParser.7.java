package cn.pelderix.meetoftuhao.parser;

import cn.pelderix.meetoftuhao.StringCrypt;
import cn.pelderix.meetoftuhao.bean.AppointmentMessage;
import cn.pelderix.meetoftuhao.bean.DateTheme;
import cn.pelderix.meetoftuhao.bean.DateThemeDetail;
import cn.pelderix.meetoftuhao.bean.HotPlace;
import cn.pelderix.meetoftuhao.bean.Interest;
import cn.pelderix.meetoftuhao.bean.InterestList;
import cn.pelderix.meetoftuhao.bean.LongContentSection;
import cn.pelderix.meetoftuhao.bean.RecommendPlace;
import cn.pelderix.meetoftuhao.bean.SingleTheme;
import cn.pelderix.meetoftuhao.bean.ThemeList;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.bean.WantGo;

import frame.base.bean.PageList;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

public class ResponseParser {

	/**
	 * 相亲主题分页
	 */
	public static PageList<DateTheme> parseDateThemePage(JSONObject json) {
		PageList<DateTheme> dateThemes = new PageList<DateTheme>();
		Vector<DateTheme> news = new Vector<DateTheme>();
		if(!json.isNull(StringCrypt.decrypt(""))){
			JSONArray data = json.optJSONArray(StringCrypt.decrypt(""));
			for (int i = 0; i < data.length(); i++) {
				DateTheme theme = new DateTheme();
				JSONObject item = data.optJSONObject(i);
				theme.a(item.optLong(StringCrypt.decrypt("")));
				theme.b(item.optString(StringCrypt.decrypt("")));
				theme.c(item.optString(StringCrypt.decrypt("")));
				theme.a(Boolean.valueOf(item.optBoolean(StringCrypt.decrypt(""))));
				theme.b(Boolean.valueOf(item.optBoolean(StringCrypt.decrypt(""))));
				theme.c(Boolean.valueOf(item.optBoolean(StringCrypt.decrypt(""))));
				theme.a(item.optInt(StringCrypt.decrypt("")));
				news.add(theme);
			}
		}
		dateThemes.a(news);
		dateThemes.a(json.optBoolean(StringCrypt.decrypt("")));
		dateThemes.c(json.optInt(StringCrypt.decrypt("")) + 1);
		return dateThemes;
	}

	public static ThemeList parseThemeList(JSONObject json){
		ThemeList themeList = new ThemeList();
		List<DateTheme> themes = new ArrayList<>();
		if(!json.isNull(StringCrypt.decrypt(""))){
			JSONArray data = json.optJSONArray(StringCrypt.decrypt(""));
			for (int i = 0; i < data.length(); i++) {
				DateTheme theme = new DateTheme();
				JSONObject item = data.optJSONObject(i);
				theme.a(item.optLong(StringCrypt.decrypt("")));
				theme.b(item.optString(StringCrypt.decrypt("")));
				theme.c(item.optString(StringCrypt.decrypt("")));
				theme.a(Boolean.valueOf(item.optBoolean(StringCrypt.decrypt(""))));
				theme.b(Boolean.valueOf(item.optBoolean(StringCrypt.decrypt(""))));
				theme.c(Boolean.valueOf(item.optBoolean(StringCrypt.decrypt(""))));
				theme.a(item.optInt(StringCrypt.decrypt("")));
				themes.add(theme);
			}
		}
		themeList.a(themes);
		themeList.a(json.optBoolean(StringCrypt.decrypt("")));
		themeList.a(json.optInt(StringCrypt.decrypt("")) + 1);
		return themeList;
	}

	public static SingleTheme parseSingleTheme(JSONObject json){
		SingleTheme theme = new SingleTheme();
		PageList<HotPlace> hotPlacePageList = new PageList<>();
		Vector<HotPlace> hotPlaceVector = new Vector<>();
		if(!json.isNull(StringCrypt.decrypt(""))){
			JSONArray array = json.optJSONArray(StringCrypt.decrypt(""));
			for(int i = 0;i < array.length();i++) {
				JSONObject item = array.optJSONObject(i);
				HotPlace hotPlace = new HotPlace();
				User user = new User();
				hotPlace.a(item.optLong(StringCrypt.decrypt("")));
				hotPlace.b(item.optString(StringCrypt.decrypt("")));
				hotPlace.c(item.optString(StringCrypt.decrypt("")));
				hotPlace.d(item.optString(StringCrypt.decrypt("")));
				hotPlace.a(item.optString(StringCrypt.decrypt("")));
				user.i(Long.valueOf(item.optLong(StringCrypt.decrypt(""))));
				user.q(item.optString(StringCrypt.decrypt("")));
				user.r(item.optString(StringCrypt.decrypt("")));
				user.j(Integer.valueOf(item.optInt(StringCrypt.decrypt(""))));
				user.k(Integer.valueOf(item.optInt(StringCrypt.decrypt(""))));
				hotPlace.a(item.optInt(StringCrypt.decrypt("")));
				hotPlace.b(item.optInt(StringCrypt.decrypt("")));
				if(!item.isNull(StringCrypt.decrypt(""))){
					List<User> myJoinUserList = new ArrayList<>();
					JSONArray users = item.optJSONArray(StringCrypt.decrypt(""));
					for(int j = 0;j<users.length();j++){
						JSONObject itemUser = users.optJSONObject(j);
						User myjoinuser = new User();
						myjoinuser.i(Long.valueOf(itemUser.optLong(StringCrypt.decrypt(""))));
						myjoinuser.q(itemUser.optString(StringCrypt.decrypt("")));
						myjoinuser.r(itemUser.optString(StringCrypt.decrypt("")));
						myJoinUserList.add(myjoinuser);
					}
					hotPlace.a(myJoinUserList);
				}
				if(!item.isNull(StringCrypt.decrypt(""))) {
					hotPlace.a(item.optDouble(StringCrypt.decrypt("")));
				}
				hotPlace.a(item.optBoolean(StringCrypt.decrypt("")));
				hotPlace.a(user);
				hotPlaceVector.add(hotPlace);
			}
		}
		hotPlacePageList.a(hotPlaceVector);
		hotPlacePageList.a(json.optBoolean(StringCrypt.decrypt("")));
		hotPlacePageList.c(json.optInt(StringCrypt.decrypt("")) + 1);
		theme.b(json.optString(StringCrypt.decrypt("")));
		theme.c(json.optString(StringCrypt.decrypt("")));
		theme.a(json.optString(StringCrypt.decrypt("")));
		theme.a(hotPlacePageList);
		return theme;
	}

	public static DateThemeDetail parseDateThemeDetail(JSONObject json){
		DateThemeDetail dateTheme = new DateThemeDetail();
		if(json != null ){
			dateTheme.a(json.optString(StringCrypt.decrypt("")));
			dateTheme.b(json.optString(StringCrypt.decrypt("")));
			if(!json.isNull(StringCrypt.decrypt(""))) {
				dateTheme.a(Double.valueOf(json.optDouble(StringCrypt.decrypt(""))));
			}else {
				dateTheme.a((Double)null);
			}
			if(!json.isNull(StringCrypt.decrypt(""))) {
				dateTheme.b(Double.valueOf(json.optDouble(StringCrypt.decrypt(""))));
			}else {
				dateTheme.b((Double)null);
			}
			dateTheme.c(json.optString(StringCrypt.decrypt("")));
			dateTheme.d(json.optString(StringCrypt.decrypt("")));
			dateTheme.a(Long.valueOf(json.optLong(StringCrypt.decrypt(""))));
			dateTheme.e(json.optString(StringCrypt.decrypt("")));
			dateTheme.f(json.optString(StringCrypt.decrypt("")));
			dateTheme.a(json.optInt(StringCrypt.decrypt("")));
			dateTheme.b(json.optInt(StringCrypt.decrypt("")));
			dateTheme.d(json.optBoolean(StringCrypt.decrypt("")));
			dateTheme.a(json.optLong(StringCrypt.decrypt("")));
			if(!json.isNull(StringCrypt.decrypt(""))) {
				if(0.0!=json.optDouble(StringCrypt.decrypt(""))&&!Double.isNaN(json.optDouble(StringCrypt.decrypt("")))) {
					dateTheme.a(json.optDouble(StringCrypt.decrypt("")));
				}else {
					dateTheme.a(0.0);
				}
			}else {
				dateTheme.a(0.0);
			}
			
			dateTheme.a(json.optBoolean(StringCrypt.decrypt("")));
			dateTheme.b(json.optBoolean(StringCrypt.decrypt("")));
			dateTheme.c(json.optBoolean(StringCrypt.decrypt("")));
			dateTheme.b(json.optLong(StringCrypt.decrypt("")));
			List <User> userList=new ArrayList<>();
			if(!json.isNull(StringCrypt.decrypt(""))){
				JSONArray user = json.optJSONArray(StringCrypt.decrypt(""));
				for (int i = 0; i < user.length(); i++) {
					JSONObject item = user.optJSONObject(i);
					User waitwituser = new User();
					waitwituser.i(Long.valueOf(item.optLong(StringCrypt.decrypt(""))));
					waitwituser.q(item.optString(StringCrypt.decrypt("")));
					waitwituser.r(item.optString(StringCrypt.decrypt("")));
					userList.add(waitwituser);
				}
			}
			dateTheme.b(userList);
			JSONArray contents = json.optJSONArray(StringCrypt.decrypt(""));
			if (contents != null) {
				ArrayList<LongContentSection> contentSections = new ArrayList<LongContentSection>();
				for (int i = 0; i < contents.length(); i++) {
					JSONObject item = contents.optJSONObject(i);
					LongContentSection section = new LongContentSection();
					section.a(item.optString(StringCrypt.decrypt("")));
					section.b(item.optString(StringCrypt.decrypt("")));
					if(!item.isNull(StringCrypt.decrypt(""))) {
						section.a(Double.valueOf(item.optDouble(StringCrypt.decrypt(""))));
					}else {
						section.a(Double.valueOf(0.0));
					}
					if(!item.isNull(StringCrypt.decrypt(""))) {
						section.b(Double.valueOf(item.optDouble(StringCrypt.decrypt(""))));
					}else {
						section.b(Double.valueOf(0.0));
					}
					contentSections.add(section);
				}
				dateTheme.a(contentSections);
			}

		}
		return dateTheme;

	}

	public static InterestList parseInterestList(JSONObject json){
	    InterestList interestList = new InterestList();
	    interestList.a(json.optLong(StringCrypt.decrypt("")));
	    interestList.a(json.optBoolean(StringCrypt.decrypt("")));
	    List<Interest> interestList1 = new ArrayList<>();
		if(!json.isNull(StringCrypt.decrypt(""))){
			JSONArray interest = json.optJSONArray(StringCrypt.decrypt(""));
			for (int i = 0; i < interest.length(); i ++){
				JSONObject item = interest.optJSONObject(i);
				Interest myInterest = new Interest();
				User user = new User();
				myInterest.a(item.optLong(StringCrypt.decrypt("")));
				user.i(Long.valueOf(item.optLong(StringCrypt.decrypt(""))));
				user.q(item.optString(StringCrypt.decrypt("")));
				user.r(item.optString(StringCrypt.decrypt("")));
				user.f(Integer.valueOf(item.optInt(StringCrypt.decrypt(""))));
				myInterest.a(user);
				myInterest.b(item.optLong(StringCrypt.decrypt("")));
				interestList1.add(myInterest);
			}
		}
		interestList.a(interestList1);
		return interestList;
	}
	public static Vector<WantGo> parseWantGoList(JSONObject json){
		Vector<WantGo> wantGoList=new Vector<>();
		if(json.optJSONArray(StringCrypt.decrypt("")) != null){
			JSONArray data=json.optJSONArray(StringCrypt.decrypt(""));
			for (int i = 0; i < data.length(); i++) {
				JSONObject item = data.optJSONObject(i);
				WantGo wantGo = new WantGo();
				wantGo.a(item.optLong(StringCrypt.decrypt("")));
				wantGo.f(item.optString(StringCrypt.decrypt("")));
				wantGo.b(item.optString(StringCrypt.decrypt("")));
				wantGo.c(item.optString(StringCrypt.decrypt("")));
				wantGo.d(item.optString(StringCrypt.decrypt("")));
				wantGo.b(item.optLong(StringCrypt.decrypt("")));
				wantGo.e(item.optString(StringCrypt.decrypt("")));
				wantGo.a(item.optString(StringCrypt.decrypt("")));
				wantGo.a(item.optInt(StringCrypt.decrypt("")));
				wantGo.b(item.optInt(StringCrypt.decrypt("")));
				wantGoList.add(wantGo);
			}
		}
			return wantGoList;
	}
	public static PageList<AppointmentMessage> parseAppointmentMessagePage(JSONObject json){
		PageList<AppointmentMessage> appointPageList=new PageList<>();
		Vector<AppointmentMessage> messages=new Vector<>();
		if(!json.isNull(StringCrypt.decrypt(""))){
			JSONArray data=json.optJSONArray(StringCrypt.decrypt(""));
			for(int i=0;i<data.length();i++){
				JSONObject item=data.optJSONObject(i);
				AppointmentMessage appoint=new AppointmentMessage();
				User user = new User();
				appoint.e(item.optString(StringCrypt.decrypt("")));
				appoint.f(Integer.valueOf(item.optInt(StringCrypt.decrypt(""))));
				if(item.isNull(StringCrypt.decrypt(""))) {
					appoint.a(Double.valueOf(StringCrypt.decrypt("")));
					}else {
					appoint.a(Double.valueOf(item.optDouble(StringCrypt.decrypt(""))));
				}
				appoint.d(item.optString(StringCrypt.decrypt("")));
				appoint.f(item.optString(StringCrypt.decrypt("")));
				appoint.a(Long.valueOf(item.optLong(StringCrypt.decrypt(""))));
				appoint.h(item.optString(StringCrypt.decrypt("")));
				appoint.b(item.optString(StringCrypt.decrypt("")));
				appoint.b(item.optInt(StringCrypt.decrypt("")));
				appoint.i(Integer.valueOf(item.optInt(StringCrypt.decrypt(""))));
				appoint.d(Integer.valueOf(item.optInt(StringCrypt.decrypt(""))));
				appoint.e(Integer.valueOf(item.optInt(StringCrypt.decrypt(""))));
				appoint.h(Integer.valueOf(item.optInt(StringCrypt.decrypt(""))));
				appoint.c(item.optString(StringCrypt.decrypt("")));
				appoint.a(Integer.valueOf(item.optInt(StringCrypt.decrypt(""))));
				appoint.b(item.optInt(StringCrypt.decrypt("")));
				appoint.a(item.optLong(StringCrypt.decrypt("")));
				appoint.c(item.optString(StringCrypt.decrypt("")));
				appoint.a(item.optInt(StringCrypt.decrypt("")));
				if(!item.isNull(StringCrypt.decrypt("")))
					appoint.j(item.optString(StringCrypt.decrypt("")));

				JSONObject o=item.optJSONObject(StringCrypt.decrypt(""));

				if(item.isNull(StringCrypt.decrypt("")))
					user.e(Double.valueOf(StringCrypt.decrypt("")));
				else
					user.e(Double.valueOf(item.optDouble(StringCrypt.decrypt(""))));
				user.r(o.optString(StringCrypt.decrypt("")));
				user.q(o.optString(StringCrypt.decrypt("")));
				user.i(Long.valueOf(o.optLong(StringCrypt.decrypt(""))));
				user.k(Integer.valueOf(o.optInt(StringCrypt.decrypt(""))));
				user.j(Integer.valueOf(o.optInt(StringCrypt.decrypt(""))));
				user.e(Integer.valueOf(o.optInt(StringCrypt.decrypt(""))));
				user.f(Integer.valueOf(o.optInt(StringCrypt.decrypt(""))));
				user.g(Integer.valueOf(o.optInt(StringCrypt.decrypt(""))));
				user.i(Integer.valueOf(o.optInt(StringCrypt.decrypt(""))));
				appoint.a(user);
				messages.add(appoint);
			}
			appointPageList.a(messages);
			if(json.optBoolean(StringCrypt.decrypt(""),false)){
				appointPageList.c(json.optInt(StringCrypt.decrypt(""))+1);
				appointPageList.a(true);
			}
		}
		return appointPageList;
	}
	public static List<RecommendPlace> parseRecommendPlaceList(JSONObject json){
		List<RecommendPlace> recommendPlaces =new ArrayList<> ();
		if(!json.isNull(StringCrypt.decrypt(""))){
			JSONArray data=json.optJSONArray(StringCrypt.decrypt(""));
			for (int i2 = 0; i2 < data.length(); i2++) {
				JSONObject item=data.optJSONObject(i2);
				RecommendPlace recommendPlace=new RecommendPlace();
				recommendPlace.a(item.optLong(StringCrypt.decrypt("")));
				recommendPlace.e(item.optString(StringCrypt.decrypt("")));
				recommendPlace.a(item.optString(StringCrypt.decrypt("")));
				recommendPlace.b(item.optString(StringCrypt.decrypt("")));
				recommendPlace.c(item.optString(StringCrypt.decrypt("")));
				recommendPlace.b(item.optLong(StringCrypt.decrypt("")));
				if(item.isNull(StringCrypt.decrypt("")))
					recommendPlace.a((Double)null);
				else
					recommendPlace.a(Double.valueOf(item.optDouble(StringCrypt.decrypt(""))));
				if(item.isNull(StringCrypt.decrypt("")))
					recommendPlace.b((Double) null);
				else
					recommendPlace.b(Double.valueOf(item.optDouble(StringCrypt.decrypt(""))));
				recommendPlace.d(item.optString(StringCrypt.decrypt("")));
				recommendPlaces.add(recommendPlace);
			}
		}
		return recommendPlaces;

	}



}
