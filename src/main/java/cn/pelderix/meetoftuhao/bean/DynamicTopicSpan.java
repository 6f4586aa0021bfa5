/*
 * Clickable span for feed text that colors its range without an underline and, on click, stores
 * values in PrefsHelper and opens a screen. A topic, when set, takes priority, and otherwise the
 * dynamic's type chooses the target. The Intent itself carries no extras, and the values travel
 * only through PrefsHelper.
 */
package cn.pelderix.meetoftuhao.bean;

import android.content.Context;
import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import cn.pelderix.meetoftuhao.StringCrypt;
import cn.pelderix.meetoftuhao.module.date.activity.DetailTestActivitiy;
import cn.pelderix.meetoftuhao.module.dynamic.activity.DynamicTopicActivity;
import frame.cache.PrefsHelper;

public class DynamicTopicSpan extends ClickableSpan {

	private Dynamic dynamic;
	private Context context;
	private int color;
	private Topics topic;
	private boolean clickDisabled;
	 
	public DynamicTopicSpan(Context context, Dynamic dynamic, int color, Topics topic) {
		this.dynamic = dynamic;
		this.context = context;
		this.color = color;
		this.topic = topic;
		clickDisabled = false;
	}
	
	 public static long lastClickTime;
	@Override
	public void onClick(View widget) {
		if(!clickDisabled){
			// Static field, so one timestamp is shared by every instance of this span.
			lastClickTime = System.currentTimeMillis();
			Intent intent = new Intent();
			if (topic != null) {
				intent.setClass(context, DynamicTopicActivity.class);
				PrefsHelper.putLong(
						StringCrypt.decrypt(""),
						topic.getId());
				PrefsHelper
						.putString(
								StringCrypt.decrypt(""),
								topic.getName());
				context.startActivity(intent);
			}else{
				// Only type 5 leads anywhere, and any other type makes the click do nothing beyond
				// recording the time.
				switch (dynamic.getType()) {
				case 5:
					// For type 5 the dynamic's target id is stored as a long before the detail
					// screen opens.
					PrefsHelper.putLong(
							StringCrypt.decrypt(""),
							Long.valueOf(dynamic.getTargetId())
									.longValue());
					PrefsHelper
							.putString(
									StringCrypt.decrypt(""),
									StringCrypt.decrypt(""));
					intent.setClass(context,
							DetailTestActivitiy.class);
					context.startActivity(intent);
					break;

				default:
					break;
				}
			}
		
		}
	
	}
	@Override
	public void updateDrawState(TextPaint ds) {
		// Uses the color passed to the constructor and drops the default link underline.
		ds.setColor(color);
		ds.setUnderlineText(false); 
	}

}
