/*
 * Clickable span on a user's name that opens a profile. With no current user it calls
 * IntentUtils.startActivityOrLogin toward HomeActivity, and for the signed-in user's own id it
 * opens MeHomeActivity. For anyone else it stores the id in PrefsHelper and opens
 * OthersHomeActivity. The span is drawn in a fixed parsed color without an underline.
 */
package cn.pelderix.meetoftuhao.bean;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import cn.pelderix.meetoftuhao.StringCrypt;
import cn.pelderix.meetoftuhao.module.base.activity.HomeActivity;
import cn.pelderix.meetoftuhao.module.user.activity.MeHomeActivity;
import cn.pelderix.meetoftuhao.module.user.activity.OthersHomeActivity;
import cn.pelderix.meetoftuhao.utils.IntentUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import frame.cache.PrefsHelper;

public class ProfileLinkSpan extends ClickableSpan {

	private String userId;
	private String userName;
	private Context context;
	private String linkColorHex = StringCrypt.decrypt("");

	public ProfileLinkSpan(Context context, String userId, String userName) {
		this.userId = userId;
		this.userName = userName;
		this.context = context;
	}
	 public static long lastClickTime;
	@Override
	public void onClick(View widget) {
		lastClickTime = System.currentTimeMillis();
		Intent intent = new Intent();
		if(MyApplication.currentUser ==null ){
			IntentUtils.startActivityOrLogin(context, HomeActivity.class);
		}else{
			// Compares as text, because the current user's id is turned into decimal digits, so
			// for id 42 only the string "42" matches and "042" falls to the other-user branch.
			if (userId.equals(MyApplication.currentUser.getUserId().longValue()+"")) {
				intent.setClass(context, MeHomeActivity.class);
				context.startActivity(intent);
			}else{
				// Long.valueOf throws NumberFormatException here if userId is not a plain decimal
				// number.
				PrefsHelper.putLong(StringCrypt.decrypt(""), Long.valueOf(userId).longValue());
				intent.setClass(context, OthersHomeActivity.class);
				context.startActivity(intent);
			}
		}
		
	}

	@Override
	public void updateDrawState(TextPaint ds) {
		ds.setColor(Color.parseColor(linkColorHex));
		ds.setUnderlineText(false);
	}

}
