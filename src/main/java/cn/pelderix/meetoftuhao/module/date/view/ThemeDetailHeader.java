/*
 * Builds and updates the header of a theme detail screen: cover image, title, want-go count, a row
 * of up to six avatar slots and a map link. User actions are not handled here but sent as Handler
 * messages. A want-go toggle sends what 10 with obj Integer 1 or 0, a map tap sends what 16, and
 * an avatar tap sends what 12. bind fills the header from a user list and a count. addAvatar then
 * inserts or removes avatars in reportLayout, keeping the row at no more than six children once it
 * is full. The last child may be a slot with the avatar image hidden.
 */
package cn.pelderix.meetoftuhao.module.date.view;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringCrypt;
import cn.pelderix.meetoftuhao.bean.DateThemeDetail;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.module.date.activity.DateThemeDetailActivity;
import cn.pelderix.meetoftuhao.utils.CommonUtils;
import cn.pelderix.meetoftuhao.utils.IntentUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import com.facebook.drawee.view.SimpleDraweeView;

import frame.cache.Logger;

import java.util.List;

public class ThemeDetailHeader {
	private Context context;

	/**
	 * Every user action in the header leaves through this Handler. Its owner decides what each
	 * what code does.
	 */
	private Handler handler;
	private int type = 1;

	private TextView titleText;
	public LinearLayout reportLayout;
	/**
	 * Holds the list given to bind, after the current user may have been moved to the front.
	 * addAvatar with type 0 reads refill avatars from it by index.
	 */
	private List<User> users;

	private TextView wantGoNumText;
	private RelativeLayout wantGoNumLayout;
	private LinearLayout wantGoNumDefaultLayout;
	private TextView wantGoNumDefaultText;
	private LinearLayout numLayout;

	private LinearLayout wantGoImgLayout;
	private ImageView wantGoImage;
	private View divider;
	private TextView mapText;

	public View rootView;
	public SimpleDraweeView coverImage;
	/**
	 * Set by bind; since it is public, callers can also assign it. addAvatar reads its current
	 * value to decide whether to trim the row or refill it.
	 */
	public long wantGoCount;
	/**
	 * The want-go flag passed to bind. addAvatar uses it to choose which list entries refill freed
	 * slots, shifting by one when it is true.
	 */
	private boolean isWantGo;

	public ThemeDetailHeader(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;
		// Inflated with no parent, so the caller must add rootView to a view hierarchy itself.
		rootView = LayoutInflater.from(context).inflate(R.layout.yh_date_theme_detail_head, null);
		bindViews();
	}

	private void bindViews() {
		coverImage = (SimpleDraweeView) rootView.findViewById(R.id.yh_theme_detail_pic);
		titleText = (TextView) rootView.findViewById(R.id.yh_theme_detail_title_tx);
		wantGoNumLayout = (RelativeLayout) rootView.findViewById(R.id.yh_theme_detail_header_num_rl);
		numLayout = (LinearLayout) rootView.findViewById(R.id.yh_theme_detail_header_num_ll);
		wantGoNumText = (TextView) rootView.findViewById(R.id.yh_theme_detail_wantgo_num_tx);
		wantGoNumDefaultLayout = (LinearLayout) rootView.findViewById(R.id.yh_theme_detail_header_num_default_ll);
		wantGoNumDefaultText = (TextView) rootView.findViewById(R.id.yh_theme_detail_wantgo_num_default_tx);
		reportLayout = (LinearLayout) rootView.findViewById(R.id.report);
		wantGoImgLayout = (LinearLayout) rootView.findViewById(R.id.yh_theme_detail_wantgo_img_ll);
		wantGoImage = (ImageView) rootView.findViewById(R.id.yh_theme_detail_wantgo_img);
		divider = (View) rootView.findViewById(R.id.yh_theme_detail_view);
		mapText = (TextView) rootView.findViewById(R.id.yh_theme_detail_map);
		// The image's tag records the button's on/off state so clicks can toggle it. bind and
		// updateWantGoState rewrite it as well.
		wantGoImage.setTag(StringCrypt.decrypt(""));
		wantGoImgLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With no signed-in user the tap goes to IntentUtils.startActivityOrLoginWithFlag
				// instead of toggling, and no message is sent.
				if (MyApplication.currentUser == null) {
					IntentUtils.startActivityOrLoginWithFlag(context, DateThemeDetailActivity.class,
							StringCrypt.decrypt(""), true);
				} else {
					// The image and tag switch locally before the message goes out, so the button
					// reflects the tap immediately. obtainMessage(int, Object) puts the 1 or 0 in
					// obj, not in arg1.
					if (StringCrypt.decrypt("").equals(wantGoImage.getTag())) {
						wantGoImage.setImageResource(R.drawable.wheredetails_btn_want_pre);
						wantGoImage.setTag(StringCrypt.decrypt(""));
						handler.obtainMessage(10, 1).sendToTarget();
					} else {
						wantGoImage.setImageResource(R.drawable.wheredetails_btn_want_nor);
						wantGoImage.setTag(StringCrypt.decrypt(""));
						handler.obtainMessage(10, 0).sendToTarget();
					}
				}

			}
		});
		mapText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The 0 travels in obj; the owner handles opening the map.
				handler.obtainMessage(16, 0).sendToTarget();
			}
		});

	}

	/**
	 * With type 1, inserts an avatar for user at index. With type 0, removes the front avatar and
	 * may refill from users. Once the row is full it holds at most six children. A type-1 call
	 * with a null user when six children exist replaces the last child with a slot whose allLayout
	 * is shown and image hidden. It reads wantGoCount and isWantGo as they are at call time. In a
	 * type-0 call the newly inflated view is never added.
	 */
	public void addAvatar(int type, User user, int index) {
		View view = LayoutInflater.from(context).inflate(R.layout.imageview, null);
		SimpleDraweeView imageAdd = (SimpleDraweeView) view.findViewById(R.id.add_img);
		RelativeLayout allLayout = (RelativeLayout) view.findViewById(R.id.all_rl);

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		if (1 == type) {
			// One to five children: the avatar gets an 11dp right margin and is inserted at the
			// caller's index.
			if (reportLayout.getChildCount() > 0 && reportLayout.getChildCount() < 6) {
				if (null != user) {
					imageAdd.setImageURI(Uri.parse(CommonUtils.validatePrefix(user.getAvatarUrl())));
				}
				params.setMargins(0, 0, MyApplication.deviceInfo.dpToPx(11), 0);
				if (index == 0) {
					index = 0;
				}
			} else if (reportLayout.getChildCount() == 6) {
				// A full row. A non-null user means someone was added at the front, so the row is
				// trimmed and refilled through recursion.
				if (null != user) {
					// With seven or more, index 5 already holds the hidden-image slot. Dropping
					// avatar 4 and inserting the user at 0 keeps six children.
					if (wantGoCount >= 7) {
						Logger.log(StringCrypt.decrypt(""),
								StringCrypt.decrypt(""));
						reportLayout.removeViewAt(4);
						addAvatar(1, user, 0);
						return;
					}
					Logger.log(StringCrypt.decrypt(""),
							StringCrypt.decrypt(""));
					// With fewer than seven, both trailing children go and the recursive call
					// inserts the user at 0. Execution then falls through to add the hidden-image
					// slot at index 5, for six children again.
					reportLayout.removeViews(4, 2);
					addAvatar(1, user, 0);
				} else {
					// A null user with a full row swaps the last child for the hidden-image slot
					// added below.
					reportLayout.removeViewAt(5);
				}
				allLayout.setVisibility(View.VISIBLE);
				imageAdd.setVisibility(View.GONE);
				params.setMargins(0, 0, 0, 0);
				index = 5;
			} else {
				// Reached with no children, or with more than six. The avatar is inserted at 0
				// with no margin, so the first one added ends up rightmost.
				if (null != user) {
					imageAdd.setImageURI(Uri.parse(CommonUtils.validatePrefix(user.getAvatarUrl())));
				}
				params.setMargins(0, 0, 0, 0);
				index = 0;
			}
			view.setLayoutParams(params);
			reportLayout.addView(view, index);
		} else if (0 == type) {
			// Removal: with one to five children, the front avatar is simply dropped.
			if (reportLayout.getChildCount() > 0 && reportLayout.getChildCount() < 6) {
				reportLayout.removeViewAt(0);
			} else if (reportLayout.getChildCount() == 6) {
				// With exactly seven, the trailing hidden-image slot and the front avatar both go,
				// and two avatars refill indexes 4 and 5, giving six real avatars. The reads at
				// users.get(6) or users.get(5) need the list to be at least that long.
				if (wantGoCount == 7) {
					reportLayout.removeViewAt(5);
					reportLayout.removeViewAt(0);
					if (isWantGo) {
						addAvatar(1, users.get(5), 4);
						addAvatar(1, users.get(6), 5);
					} else {
						addAvatar(1, users.get(4), 4);
						addAvatar(1, users.get(5), 5);
					}
				} else if (wantGoCount > 7) {
					reportLayout.removeViewAt(0);
					if (isWantGo) {
						addAvatar(1, users.get(5), 4);
					} else {
						addAvatar(1, users.get(4), 4);
					}
				} else {
					reportLayout.removeViewAt(0);
				}
			}
		}

		// Every call attaches this listener to the view it inflated, but only views that were
		// actually added can be tapped.
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				handler.obtainMessage(12).sendToTarget();
			}
		});
	}

	public void bind(String theme, List<User> users, boolean isWantGo, long wantGoCount) {// 处理想去头像
		this.wantGoCount = wantGoCount;
		setWantGoCount(wantGoCount);
		this.isWantGo = isWantGo;
		if (isWantGo) {
			wantGoImage.setImageResource(R.drawable.wheredetails_btn_want_pre);
			wantGoImage.setTag(StringCrypt.decrypt(""));
		} else {
			wantGoImage.setImageResource(R.drawable.wheredetails_btn_want_nor);
			wantGoImage.setTag(StringCrypt.decrypt(""));
		}

		if (null != users && users.size() > 0) {
			// 将当前用户挪到第一个
			if (isWantGo && MyApplication.currentUser != null) {
				int currentUserIdIndex = -1;
				for (int i = 0; i < users.size(); i++) {
					// Compares unboxed long values; == on two Long objects would compare
					// references.
					if (MyApplication.getCurrentUserId().longValue() == users.get(i).getUserId().longValue()) {
						currentUserIdIndex = i;
						break;
					}
				}
				// Only an index past the front needs moving; 0 means the current user is already
				// first.
				if (-1 != currentUserIdIndex && currentUserIdIndex > 0) {
					User currentUser = users.get(currentUserIdIndex);
					users.remove(currentUserIdIndex);
					users.add(0, currentUser);
				}
			}

			this.users = users;
			// count is the last index drawn: 5 when there are more than six users, otherwise size
			// - 1 (3 users give 2). Looping downward and always inserting at 0 leaves the avatars
			// in list order. Views are added to whatever reportLayout already holds, and nothing
			// here clears it first.
			int count = users.size() > 6 ? 5 : users.size() - 1;
			for (int i = count; i >= 0; i--) {
				addAvatar(1, users.get(i), 0);
				// 想去人数大于6时显示剩余
				if (i == 0 && wantGoCount > 6l) {
					addAvatar(1, null, 0);
				}
			}
		}
		titleText.setText(theme);
	}

	/**
	 * A zero count hides the number layout, numLayout and divider, and leaves
	 * wantGoNumDefaultLayout untouched. Any other count shows the number and hides the default
	 * layout.
	 */
	public void setWantGoCount(long wantGoCount) {
		if (0l == wantGoCount) {
			wantGoNumLayout.setVisibility(View.GONE);
			numLayout.setVisibility(View.GONE);
			divider.setVisibility(View.GONE);
		} else {
			wantGoNumText.setText("" + wantGoCount);
			wantGoNumDefaultLayout.setVisibility(View.GONE);
			wantGoNumLayout.setVisibility(View.VISIBLE);
			numLayout.setVisibility(View.VISIBLE);
			divider.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * state is unboxed by ==, so it must not be null. Values other than 1 and 0 change nothing.
	 * The image is rewritten only when the tag does not already equal the compared string.
	 */
	public void updateWantGoState(Integer state) {
		if (state == 1) { // 添加想去
			if (!StringCrypt.decrypt("").equals(wantGoImage.getTag())) {
				wantGoImage.setImageResource(R.drawable.wheredetails_btn_want_pre);
				wantGoImage.setTag(StringCrypt.decrypt(""));
			}
		} else if (state == 0) { // 删除想去
			if (!StringCrypt.decrypt("").equals(wantGoImage.getTag())) {
				wantGoImage.setImageResource(R.drawable.wheredetails_btn_want_nor);
				wantGoImage.setTag(StringCrypt.decrypt(""));
			}
		}

	}

	/**
	 * Hides the map link when longitude is null or NaN, or latitude is exactly 0 or NaN. For
	 * example, latitude 0.0 hides it whatever the longitude. Latitude is read only when longitude
	 * is non-null, and it must then be non-null itself.
	 */
	public void updateMapVisibility(DateThemeDetail theme) {
		if (theme.getLongitude() == null || theme.getLongitude().isNaN() || theme.getLatitude().doubleValue() == 0
				|| theme.getLatitude().isNaN()) {
			mapText.setVisibility(View.GONE);
		} else {
			mapText.setVisibility(View.VISIBLE);
		}
	}

}
