package cn.pelderix.meetoftuhao.parser;
import android.text.TextUtils;

import cn.pelderix.meetoftuhao.StringCrypt;
import cn.pelderix.meetoftuhao.bean.Goods;
import cn.pelderix.meetoftuhao.bean.Greet;
import cn.pelderix.meetoftuhao.bean.MessageExtra;
import cn.pelderix.meetoftuhao.bean.PhoneBillName;
import cn.pelderix.meetoftuhao.bean.Privileges;
import cn.pelderix.meetoftuhao.bean.QuestionOption;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.bean.UserCashCoupon;
import cn.pelderix.meetoftuhao.bean.Vip;
import cn.pelderix.meetoftuhao.bean.VipTag;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ResponseParser {
	public static Greet parseGreet(JSONObject result) {
		Greet parent = new Greet();
		parent.setGreetId(Integer.valueOf(result.optInt(StringCrypt.decrypt(""))));
		parent.setGreetType(Integer.valueOf(result.optInt(StringCrypt
				.decrypt(""))));
		parent.setContent(result.optString(StringCrypt.decrypt("")));
		parent.setTitle(result.optString(StringCrypt.decrypt("")));
		return parent;
	}
	
	public static MessageExtra parseMessageExtra(JSONObject result) {
		MessageExtra extra = new MessageExtra();
		extra.setType(result.optString(StringCrypt.decrypt("")));
		extra.setContent(result.optString(StringCrypt.decrypt("")));
		extra.setDescription(result.optString(StringCrypt.decrypt("")));
		
		if(!result.isNull(StringCrypt.decrypt(""))){
			extra.setQuestionId(Integer.valueOf(result.optInt(StringCrypt.decrypt(""))));
		}else{
			extra.setQuestionId(null);
		}
		if(!result.isNull(StringCrypt.decrypt(""))){
		List<QuestionOption> listOption = new ArrayList<QuestionOption>();
		JSONArray listOptionArray = result.optJSONArray(StringCrypt.decrypt("")); 
		for(int k= 0; k < listOptionArray.length();k++){
			JSONObject optionObj =listOptionArray.optJSONObject(k);
			QuestionOption myOption = new QuestionOption();
			myOption.setId(Long.valueOf(optionObj.optLong(StringCrypt.decrypt(""))));
			myOption.setOptionKey(optionObj.optString(StringCrypt.decrypt("")));
			myOption.setOptionText(optionObj.optString(StringCrypt.decrypt("")));
			listOption.add(myOption);
		}
		extra.setQuestionOptions(listOption);
		}
		if(TextUtils.equals(result.optString(StringCrypt.decrypt("")),StringCrypt.decrypt(""))){
		     extra.setState(result.optInt(StringCrypt.decrypt("") ,2));
		     extra.setCount(result.optInt(StringCrypt.decrypt("")));
		     }
		if(TextUtils.equals(result.optString(StringCrypt.decrypt("")),StringCrypt.decrypt(""))){

			Goods goods = new Goods();
			goods.setId(result.optLong(StringCrypt.decrypt("")));
			goods.setName(result.optString(StringCrypt.decrypt("")));
			goods.setNum(result.optInt(StringCrypt.decrypt("")));
			goods.setIcon(result.optString(StringCrypt.decrypt("")));
			goods.setPrice(result.optDouble(StringCrypt.decrypt("")));
			goods.setOriginalPrice(result.optDouble(StringCrypt.decrypt("")));
			
			extra.setGoods(goods);
			extra.setOrderNo(result.optString(StringCrypt.decrypt("")));
			extra.setOrderId(result.optLong(StringCrypt.decrypt("")));
		    }
		if(TextUtils.equals(result.optString(StringCrypt.decrypt("")),StringCrypt.decrypt(""))){

			extra.setTargetId(result.optLong(StringCrypt.decrypt("")));
		    }
		if(TextUtils.equals(result.optString(StringCrypt.decrypt("")),StringCrypt.decrypt(""))){

			extra.setTargetId(result.optLong(StringCrypt.decrypt("")));
			extra.setState(result.optInt(StringCrypt.decrypt(""), 2));
		    }
		if(TextUtils.equals(result.optString(StringCrypt.decrypt("")),StringCrypt.decrypt(""))){
			extra.setTargetId(result.optLong(StringCrypt.decrypt("")));
			extra.setStartTime(result.optLong(StringCrypt.decrypt("")));
			extra.setEndTime(result.optLong(StringCrypt.decrypt("")));
		    }
		if(TextUtils.equals(result.optString(StringCrypt.decrypt("")),StringCrypt.decrypt(""))){

			extra.setRecordId(result.optLong(StringCrypt.decrypt("")));
		    }
		
		return extra;
	}
	
	public static ArrayList<Goods> parseGoodsList(JSONObject root){
		ArrayList<Goods> listGoods = new ArrayList<Goods>();
		if (root.isNull(StringCrypt.decrypt(""))) {
			listGoods = null;
		} else {
			JSONArray userinfo2 = root.optJSONArray(StringCrypt
					.decrypt(""));
			for (int i = 0; i < userinfo2.length(); i++) {
				JSONObject obj = userinfo2.optJSONObject(i);
				Goods goods = new Goods();
				goods.setId(obj.optLong(StringCrypt.decrypt("")));
				goods.setName(obj.optString(StringCrypt.decrypt("")));
				goods.setNum(obj.optInt(StringCrypt.decrypt("")));
				goods.setIcon(obj.optString(StringCrypt.decrypt("")));
				goods.setType(obj.optInt(StringCrypt.decrypt("")));
				if(!obj.isNull(StringCrypt.decrypt(""))){
				goods.setPrice(obj.optDouble(StringCrypt.decrypt("")));
				}
				if(!obj.isNull(StringCrypt.decrypt(""))){
				goods.setOriginalPrice(obj.optDouble(StringCrypt.decrypt("")));
				}
				listGoods.add(goods);
			}
		}
		return listGoods;
	}
	
	public static Vip parseVipInfo(JSONObject root) {

		Vip vip = new Vip();

		if (root.isNull(StringCrypt.decrypt(""))) {
			vip = null;
		} else {
			ArrayList<VipTag> list = new ArrayList<VipTag>();
			JSONArray userinfo2 = root.optJSONArray(StringCrypt
					.decrypt(""));
			for (int i = 0; i < userinfo2.length(); i++) {
				JSONObject obj = userinfo2.optJSONObject(i);
				VipTag tag = new VipTag();
				tag.setId(obj.optLong(StringCrypt.decrypt("")));
				tag.setMonths(obj.optInt(StringCrypt.decrypt("")));
				tag.setPrice(obj.optDouble(StringCrypt.decrypt("")));
				tag.setOriginalPrice(obj.optDouble(StringCrypt.decrypt("")));
				tag.setName(obj.optString(StringCrypt.decrypt("")));
				tag.setDays(obj.optInt(StringCrypt.decrypt("")));
				tag.setTitle(obj.optString(StringCrypt.decrypt("")));
				tag.setSubTitle(obj.optString(StringCrypt.decrypt("")));
				tag.setDescription(obj.optString(StringCrypt.decrypt("")));
				tag.setTagText(obj.optString(StringCrypt.decrypt("")));
				tag.setIconUrl(obj.optString(StringCrypt.decrypt("")));
				tag.setBackgroundUrl(obj.optString(StringCrypt.decrypt("")));
				tag.setBonus(obj.optInt(StringCrypt.decrypt("")));
				tag.setRecommended(obj.optInt(StringCrypt.decrypt("")));
				tag.setVipType(obj.optInt(StringCrypt.decrypt("")));
				tag.setRemark(obj.optString(StringCrypt.decrypt("")));
				tag.setExtraInfo(obj.optString(StringCrypt.decrypt("")));
				list.add(tag);
			}
			vip.setVipTags(list);
			
			if(!root.isNull(StringCrypt.decrypt(""))){
				ArrayList<Privileges> listPri = new ArrayList<Privileges>();
				JSONArray userinfo3 = root.optJSONArray(StringCrypt
						.decrypt(""));
				for (int i = 0; i < userinfo3.length(); i++) {
					JSONObject obj = userinfo3.optJSONObject(i);
					Privileges pr = new Privileges();
					ArrayList<String> listValues = new ArrayList<String>();
					JSONArray userinfo4 = obj.optJSONArray(StringCrypt
							.decrypt(""));
					for (int j = 0; j < userinfo4.length(); j++) {
						listValues.add(userinfo4.optString(j));
					}
					pr.setValues(listValues);
					pr.setTitle(obj.optString(StringCrypt.decrypt("")));
					pr.setIcon(obj.optString(StringCrypt.decrypt("")));
					listPri.add(pr);
				}
				vip.setPrivileges(listPri);
			}
			
			if(!root.isNull(StringCrypt.decrypt(""))){
				ArrayList<PhoneBillName> listBill = new ArrayList<PhoneBillName>();
				JSONArray userinfo3 = root.optJSONArray(StringCrypt.decrypt(""));
				for (int i = 0; i < userinfo3.length(); i++) {
					JSONObject obj = userinfo3.optJSONObject(i);
					PhoneBillName bill = new PhoneBillName();
					bill.setAmount(obj.optInt(StringCrypt.decrypt("")));
					bill.setName(obj.optString(StringCrypt.decrypt("")));
					bill.setDescription(obj.optString(StringCrypt.decrypt("")));
					listBill.add(bill);
				}
				vip.setPhoneBillNames(listBill);
			}
			
			if(!root.isNull(StringCrypt.decrypt(""))){
				JSONObject obj = root.optJSONObject(StringCrypt.decrypt(""));
				UserCashCoupon coupon = new UserCashCoupon();
				coupon.setId(obj.optLong(StringCrypt.decrypt("")));
				coupon.setExpireTime(obj.optLong(StringCrypt.decrypt("")));
				coupon.setAmount(obj.optInt(StringCrypt.decrypt("")));
				coupon.setName(obj.optString(StringCrypt.decrypt("")));
				coupon.setMinSpend(obj.optInt(StringCrypt.decrypt("")));
				coupon.setStatus(obj.optInt(StringCrypt.decrypt("")));
				coupon.setDescription(obj.optString(StringCrypt.decrypt("")));
				coupon.setType(obj.optInt(StringCrypt.decrypt("")));
				vip.setCashCoupon(coupon);
			}
		}
		return vip;
	}
	
	public static List<User> parseUserList(JSONObject root) {
		List<User> list = new ArrayList<User>();
		if (root.isNull(StringCrypt.decrypt(""))) {
			list = null;
		} else {
			JSONArray userinfo = root.optJSONArray(StringCrypt
					.decrypt(""));
			for (int i = 0; i < userinfo.length(); i++) {
				JSONObject obj =  userinfo.optJSONObject(i);
				User tuser = new User();

				tuser.setNickname(obj.optString(StringCrypt.decrypt("")));
				tuser.setAvatar(obj.optString(StringCrypt.decrypt("")));
				tuser.setAge(Integer.valueOf(obj.optInt(StringCrypt.decrypt(""))));
				tuser.setCity(obj.optString(StringCrypt.decrypt("")));
				tuser.setSex(Integer.valueOf(obj.optInt(StringCrypt.decrypt(""))));
				tuser.setVipLevel(Integer.valueOf(obj.optInt(StringCrypt.decrypt(""))));
				tuser.setHeight(Integer.valueOf(obj.optInt(StringCrypt.decrypt(""))));
				tuser.setUserId(Long.valueOf(obj.optLong(StringCrypt.decrypt(""))));
				tuser.setOnlineState(Integer.valueOf(obj.optInt(StringCrypt.decrypt(""))));
				tuser.setCharm(Integer.valueOf(obj.optInt(StringCrypt.decrypt(""))));
				tuser.setDistance(Double.valueOf(obj.optDouble(StringCrypt.decrypt(""))));
				list.add(tuser);
			}
		}
		return list;
	}
}
