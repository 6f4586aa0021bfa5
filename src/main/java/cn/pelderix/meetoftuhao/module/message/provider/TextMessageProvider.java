/*
 * Displays TextMessage bubbles and their conversation-list summaries, decorating the text
 * according to keys in the message's JSON extra. bindView may first mark an old sent message as
 * read. applyMessageStyles then edits the SpannableStringBuilder held by the UIMessage before
 * super.bindView runs: it colors keyword matches, adds an edge or call icon, and appends an inline
 * image. Finally bindView sets the text color by direction. Because these edits change the builder
 * stored on the UIMessage, the icon helpers skip insertion when their marker is already present,
 * and the inline image is added only to empty text. getContentSummary cuts content to 100
 * characters, or returns a fixed string for empty content whose extra holds a marker key.
 */
package cn.pelderix.meetoftuhao.module.message.provider;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringCrypt;
import cn.pelderix.meetoftuhao.utils.BitmapUtils;
import cn.pelderix.meetoftuhao.utils.CommonUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import io.rong.imkit.RongContext;
import io.rong.imkit.emoticon.AndroidEmoji;
import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.TextMessageItemProvider;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

@ProviderTag(messageContent = TextMessage.class, showReadState = true)
public class TextMessageProvider extends TextMessageItemProvider {
	
	private static final  String TAG = TextMessageProvider.class.getSimpleName();
	
	@Override
    public void bindView(View v, int position, TextMessage data, UIMessage message) {
		 // With rc_read_receipt on, a SENT message from the current user that is older than 30
		 // seconds is marked READ on the UIMessage; for example, one sent 31 s ago becomes READ.
		 // The sender is compared as a string against the current user id converted to text.
		 boolean isReadReceiptMessage  = RongContext.getInstance().getResources().getBoolean(R.bool.rc_read_receipt);
	        if(isReadReceiptMessage){
	            if((System.currentTimeMillis()-message.getSentTime())>30*1000 && message.getSentStatus()==Message.SentStatus.SENT){
	                if(TextUtils.equals(message.getSenderUserId(), ""+MyApplication.getCurrentUserId())){
	                    message.setSentStatus(Message.SentStatus.READ);
	                }
	            }
	        }
		// The decorations are applied to the message's text builder before super.bindView binds
		// the message.
		applyMessageStyles(v,data, message);
		super.bindView(v,position, data, message);
		// The item view is used directly as the TextView. The color is set after super.bindView,
		// so it is the last value applied.
		TextView textView	 = (TextView)v;
		UIMessage u = message;

		if (u.getMessageDirection()== Message.MessageDirection.SEND) {
			// 发送消息的字体颜色
			textView.setTextColor(Color.parseColor(StringCrypt.decrypt("")));
		}else{
			// 接收消息的字体颜色
			textView.setTextColor(Color.parseColor(StringCrypt.decrypt("")));
		}
	}

	@Override
	public Spannable getContentSummary(TextMessage data) {
		// A null message gives a null summary.
		if (data == null)
			return null;
		String content = data.getContent();
		if(!TextUtils.isEmpty(content)){
			// Example: a 250-character text is cut to its first 100 characters, while a
			// 40-character text is kept whole; AndroidEmoji.ensure is then applied to the result.
			int len = content.length() > 100 ? 100 : content.length();
			content = content.substring(0, len);
			return new SpannableString(AndroidEmoji.ensure(content));
		}else{
			// Only reached when content is empty. If the extra parses and has the marker key set
			// to a non-null value, a fixed decrypted summary is returned. In every other case,
			// including malformed JSON, the method returns null.
			String jsonStr = data.getExtra();
			if(!TextUtils.isEmpty(jsonStr)){
				try {
					JSONObject jsonObject = new JSONObject(data.getExtra());
					if(!jsonObject.isNull(StringCrypt.decrypt(""))){
					return new SpannableString(StringCrypt.decrypt(""));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return null;
	}

	private void applyMessageStyles(View v,TextMessage textMessage,UIMessage message) {

		// 根据extra中的字段 给消息文本染色或加上图标
		String extra = textMessage.getExtra();

		 // The extra is screened by CommonUtils.isJsonValid first. JSONException and
		 // IllegalArgumentException (which Color.parseColor throws for a bad color) are caught, so
		 // processing stops at the failing step while earlier steps remain applied.
		 if(CommonUtils.isJsonValid(extra)){
			JSONObject jObj;
			try {
				jObj = new JSONObject(extra);
				if(!jObj.isNull(StringCrypt.decrypt(""))){
					String matchString = jObj.optString(StringCrypt.decrypt(""));
					// A default decrypted color is used unless the extra supplies its own color
					// key.
					String matchColor = StringCrypt.decrypt("");
					if(!jObj.isNull(StringCrypt.decrypt(""))){
						matchColor = jObj.optString(StringCrypt.decrypt(""));
					}
					highlightKeyword(matchString,matchColor,message);
				}
				// The steps run in a fixed order: keyword color, edge icon, call icon, inline
				// image. Each one runs only when its key is present and not JSON null.
				if(!jObj.isNull(StringCrypt.decrypt(""))){
					applyEdgeIcon(jObj.optString(StringCrypt.decrypt("")), message, v.getContext());
				}
				if (! jObj.isNull(StringCrypt.decrypt(""))) {
					applyCallIcon(jObj.optString(StringCrypt.decrypt("")), message, v.getContext());
				}
				if (!jObj.isNull(StringCrypt.decrypt(""))) {
					appendInlineImage(jObj.optString(StringCrypt.decrypt("")), message, v);
				}
			} catch (JSONException | IllegalArgumentException e) {
				e.printStackTrace();
			}
		}

	}

	private void highlightKeyword(String matchString, String matchColor,
			UIMessage message) {
		
		// Works on the builder held by the UIMessage, so spans set here stay on that message
		// across binds.
		SpannableStringBuilder spannableStringBuilder = message.getTextMessageContent();
		// 若MessageContent中已有匹配字段的处理
		String content = spannableStringBuilder.toString();
		if(content.contains(matchString)){
			List<Integer> indexList = new ArrayList<>();
			// Pattern.quote matches the keyword literally. Example: keyword "ab" in "abxab" gives
			// starts 0 and 3, so ranges 0–2 and 3–5 are colored.
			Pattern pattern = Pattern.compile(Pattern.quote(matchString));
			Matcher matcher = pattern.matcher(content);
			while(matcher.find()){
				indexList.add(matcher.start());
			}
			if(indexList.size() > 0){//发现字符串中有匹配字段 把text中的字段染色
				for (int i = 0; i < indexList.size(); i++) {
					// A new span is created for each match because a single span object can mark
					// only one range.
					spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor(matchColor)), indexList.get(i),
							indexList.get(i)+matchString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
			}
		}
	}

	private void applyEdgeIcon(String edgeIcon, UIMessage message,
			Context context) {
		
		SpannableStringBuilder spannableStringBuilder = message.getTextMessageContent();
		String content = spannableStringBuilder.toString();
		// The marker is inserted only if it is not already in the text. It is appended for sent
		// messages and prepended for received ones.
		if(!content.contains(edgeIcon)){
			if (message.getMessageDirection() == Message.MessageDirection.SEND){
	         	spannableStringBuilder.append(edgeIcon);
	        }else{
	         	spannableStringBuilder.insert(0, edgeIcon);
	        }
		}
		content = spannableStringBuilder.toString();
		// set an image span at the start or the end
		if (content.startsWith(edgeIcon)) {
			spannableStringBuilder.setSpan(new ImageSpan(context, R.drawable.icon_video_call_left), 0, edgeIcon.length(), SpannableString.SPAN_INCLUSIVE_EXCLUSIVE);
		}else if(content.endsWith(edgeIcon)){
			
			spannableStringBuilder.setSpan(new ImageSpan(context, R.drawable.icon_video_call_right), content.length()-edgeIcon.length(), content.length(), SpannableString.SPAN_INCLUSIVE_EXCLUSIVE);
			
		}
	}

	private void applyCallIcon(String callIcon, UIMessage message,
			Context context) {
		
		SpannableStringBuilder spannableStringBuilder = message.getTextMessageContent();
		String content = spannableStringBuilder.toString();
		// Same logic as the edge icon, but a tab separates the marker from the text, and both
		// positions use the same drawable.
		if(!content.contains(callIcon)){
			if (message.getMessageDirection() == Message.MessageDirection.SEND){
	         	spannableStringBuilder.append("\t"+callIcon);
	        }else{
	         	spannableStringBuilder.insert(0, callIcon+"\t");
	        }
		}
		content = spannableStringBuilder.toString();
		// set an image span at the start or the end
		if (content.startsWith(callIcon)) {
			spannableStringBuilder.setSpan(new ImageSpan(context, R.drawable.rc_voip_audio_left_cancel), 0, callIcon.length(), SpannableString.SPAN_INCLUSIVE_EXCLUSIVE);
		}else if(content.endsWith(callIcon)){
			
			spannableStringBuilder.setSpan(new ImageSpan(context, R.drawable.rc_voip_audio_left_cancel), content.length()-callIcon.length(), content.length(), SpannableString.SPAN_INCLUSIVE_EXCLUSIVE);
			
		}
	}
	
	private void appendInlineImage(final String inlineIconUrl, final UIMessage message, final View v) {
		SpannableStringBuilder spannableStringBuilder = message.getTextMessageContent();
		// Runs only on empty text. Once this method has appended to the builder, the text is no
		// longer empty, so rebinding does not add a second image.
		if(TextUtils.isEmpty(spannableStringBuilder)){
			 if(message.getMessageDirection()== Message.MessageDirection.SEND){// 发送方
					// A direction-specific decrypted prefix is appended first; messages with any
					// other direction get no prefix.
					spannableStringBuilder.append(StringCrypt.decrypt(""));  
			 }else if(message.getMessageDirection()==Message.MessageDirection.RECEIVE){
					spannableStringBuilder.append(StringCrypt.decrypt(""));
			 }
			TextView textView = (TextView) v;
			Bitmap bitmap = null;
			// The target icon size in pixels follows the TextView's text size.
			int bitmap_size = (int) (textView.getTextSize());
			try {
				if (!TextUtils.isEmpty(inlineIconUrl)) {
					Uri uri = Uri.parse(inlineIconUrl);
					List<String> segments = uri.getPathSegments();
					// First attempt: the part of the URL's last path segment before a decrypted
					// separator names a bundled resource. Any exception, such as substring failing
					// when indexOf returns -1, is logged and the next source is tried.
					String file_name = segments.get(segments.size()-1);
					file_name = file_name.substring(0, file_name.indexOf(StringCrypt.decrypt("")));
					bitmap = BitmapUtils.loadResourceBitmap(file_name, v.getContext());
				}
				
			} catch (Exception e) {
				Log.e(TAG, e.toString());
			}
			// try to load from the icon url
			if (null == bitmap) {
				// Second attempt: a cached copy of the URL image, scaled to 150 by 150.
				bitmap = BitmapUtils.loadScaledBitmapFromCache(
						inlineIconUrl,
						150,
						150);
			}
			// if no icon could be loaded, load default icon
			if (null == bitmap) {
				try {
					// Last resort: a default bundled resource. If this also fails, no image is
					// added but the prefix text stays.
					bitmap = BitmapUtils.loadResourceBitmap(StringCrypt.decrypt(""), v.getContext());
				} catch (Exception e) {
					Log.e(TAG, e.toString());
				}
			}
			if (null != bitmap) {
				// create a drawable from bitmap
				BitmapDrawable drawable = new BitmapDrawable(bitmap);
				int drawable_width = drawable.getIntrinsicWidth();
				int drawable_height = drawable.getIntrinsicHeight();
				// scale the icon for various resolution
				if ((drawable_width < bitmap_size)
						&& (drawable_height < bitmap_size)) {
					float scaleX = ((float) bitmap_size / drawable_width) * 1.0f;
					float scaleY = ((float) bitmap_size / drawable_height)
							* 1.0f;
					if (scaleX < scaleY) {
						drawable_height = (int) (drawable_height * scaleX);
						drawable_width = bitmap_size;
					} else {
						drawable_width = (int) (drawable_width * scaleY);
						drawable_height = bitmap_size;
					}
				}
				drawable.setBounds(0, 0, drawable_width, drawable_height);
				// create an image span
				ImageSpan imageSpan = new ImageSpan(drawable,
						ImageSpan.ALIGN_BASELINE);
				
				// Three spaces are appended and the span covers only the last one, so the image
				// replaces that space and the other two separate it from the prefix.
				spannableStringBuilder.append("   ");
				spannableStringBuilder.setSpan(imageSpan,
						spannableStringBuilder.length() - 1,
						spannableStringBuilder.length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
	}
}
