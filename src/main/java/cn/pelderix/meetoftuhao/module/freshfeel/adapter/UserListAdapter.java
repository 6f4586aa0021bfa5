/*
 * Renders one row per User in a paged list and opens the matching profile on tap. getView reuses
 * rows through ViewHolder, then fills in the avatar, name, VIP mark, follow count, income label,
 * distance and a city-based text for the user at that position. A tap stores the user's id in
 * prefs, then goes to login, to the user's own profile or to another user's profile, depending on
 * MyApplication.currentUser. keyOf and getCacheKey give PageListAdapter its item key and page key.
 */
package cn.pelderix.meetoftuhao.module.freshfeel.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringCrypt;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.module.base.activity.HomeActivity;
import cn.pelderix.meetoftuhao.module.user.activity.MeHomeActivity;
import cn.pelderix.meetoftuhao.module.user.activity.OthersHomeActivity;
import cn.pelderix.meetoftuhao.utils.CommonUtils;
import cn.pelderix.meetoftuhao.utils.IntentUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import com.facebook.drawee.view.SimpleDraweeView;

import frame.base.bean.PageList;
import frame.base.PageListAdapter;
import frame.cache.PrefsHelper;

import java.text.DecimalFormat;

public class UserListAdapter extends PageListAdapter<User> {

	private LayoutInflater inflater;
	public UserListAdapter(Context context,PageList<User> pageList) {
		super(context, pageList);
		inflater = LayoutInflater.from(context);
		this.context=context;
	}

	@Override
	public String getCacheKey() {
		// The current page list's pageKey serves as the cache key.
		return getPages().pageKey;
	}

	@Override
	public String getEmptyHint() {
		return StringCrypt.decrypt("");
	}

	@Override
	public String keyOf(User t) {
		// Each item is keyed by its user id as a string; string concatenation turns a null id into
		// the text "null" rather than failing.
		return t.getUserId()+"";
	}

	@Override
	public View getView(final int position, View view, ViewGroup viewgroup) {
		ViewHolder viewHolder=null;
		// Views are looked up only for a new row. A recycled row brings its holder back through
		// its tag, which is why setTag must follow the lookups.
		if (view==null) {
			view=inflater.inflate(R.layout.yh_nearby_list_item, null);
			viewHolder=new ViewHolder();
			viewHolder.root=(LinearLayout) view.findViewById(R.id.nearby_list_item_ll);
			viewHolder.headImg=(SimpleDraweeView) view.findViewById(R.id.nearby_listitem_userhead_img);
			viewHolder.nameText=(TextView) view.findViewById(R.id.nearby_listitem_name_text);
			viewHolder.vipImg=(ImageView) view.findViewById(R.id.nearby_listitem_vip_img);
			viewHolder.womanManageLayout=(RelativeLayout) view.findViewById(R.id.nearby_listitem_womanage_rl);
			viewHolder.womanManageText=(TextView) view.findViewById(R.id.nearby_listitem_womanage_text);
			viewHolder.manageLayout=(RelativeLayout) view.findViewById(R.id.nearby_listitem_manage_rl);
			viewHolder.manageText=(TextView) view.findViewById(R.id.nearby_listitem_manage_text);
			viewHolder.pointText=(TextView) view.findViewById(R.id.nearby_listitem_piont_text);
			viewHolder.signatureText=(TextView) view.findViewById(R.id.nearby_listitem_signature_text);
			viewHolder.distanceText=(TextView) view.findViewById(R.id.nearby_listitem_distance_text);
			viewHolder.timeText=(TextView) view.findViewById(R.id.nearby_listitem_time_text);
			view.setTag(viewHolder);
		}else {	
			viewHolder=(ViewHolder) view.getTag();
		}
	
		// The listener is rebound on every call, so a recycled row opens the user now at position,
		// not the one the row was first built for.
		viewHolder.root.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent();
				// The id is written before any branch, so it is stored even when login comes
				// first.
				PrefsHelper.putString(StringCrypt.decrypt(""), ""+getItemAt(position).getUserId());
				if(MyApplication.currentUser==null){
					IntentUtils.startActivityOrLogin(context, HomeActivity.class);
				}else if (getItemAt(position).getUserId().longValue()==MyApplication.currentUser.getUserId().longValue()) {
					intent.setClass(context, MeHomeActivity.class);
					context.startActivity(intent);
				}else{
					PrefsHelper.putLong(StringCrypt.decrypt(""), getItemAt(position).getUserId());
					intent.setClass(context, OthersHomeActivity.class);
					context.startActivity(intent);
				}
				
				
			}
		});
		viewHolder.headImg.setImageURI(Uri.parse(CommonUtils.validatePrefix(getItemAt(position).getAvatarUrl())));
		viewHolder.nameText.setText(getItemAt(position).getNickname());
		if (getItemAt(position).getLevel()!=null&&getItemAt(position).getLevel()>0) {
			viewHolder.vipImg.setVisibility(View.VISIBLE);
			viewHolder.vipImg.setBackgroundResource(R.drawable.vip_label_vip);
		} else {
			viewHolder.vipImg.setVisibility(View.GONE);
		}
		// userType 0 uses one follow-count layout and any other type uses the other. Hiding the
		// unused one keeps a recycled row from showing both, and a null count clears the text.
		if (getItemAt(position).getUserType()==0) {
			viewHolder.manageLayout.setVisibility(View.GONE);
			viewHolder.womanManageLayout.setVisibility(View.VISIBLE);
			if(getItemAt(position).getFollowCount()!=null){
				viewHolder.womanManageText.setText(getItemAt(position).getFollowCount()+"");
			}else{
				viewHolder.womanManageText.setText("");
			}
			
		} else {
			viewHolder.womanManageLayout.setVisibility(View.GONE);
			viewHolder.manageLayout.setVisibility(View.VISIBLE);
			if(getItemAt(position).getFollowCount()!=null){
				viewHolder.manageText.setText(getItemAt(position).getFollowCount()+"");
			}else {
				viewHolder.manageText.setText("");
			}
		}
		// The level indexes MyApplication.labelsB directly, so it must be a valid index into that
		// array; null or 0 hides the label.
		if (getItemAt(position).getIncomeLevel()!=null&&getItemAt(position).getIncomeLevel()!=0) {
			viewHolder.pointText.setVisibility(View.VISIBLE);
			viewHolder.pointText.setText(MyApplication.labelsB[getItemAt(position).getIncomeLevel()]);
		} else {
			viewHolder.pointText.setVisibility(View.GONE);
		}
		viewHolder.signatureText.setText(getItemAt(position).getEmail());
		DecimalFormat format= new DecimalFormat(StringCrypt.decrypt(""));
		// Metres are divided by 1000 in double arithmetic before formatting, e.g. 1534 becomes
		// 1.534, then a constant suffix is added.
		viewHolder.distanceText.setText(format.format((double)getItemAt(position).getDistance()/1000)+StringCrypt.decrypt(""));
		// Integer.equals against an autoboxed literal compares values; codes 1 and 2 each get
		// their own constant text, and every other code gets a third.
		if(getItemAt(position).getCityCode().equals(1)){
			viewHolder.timeText.setText(StringCrypt.decrypt(""));
		}else if (getItemAt(position).getCityCode().equals(2)) {
			viewHolder.timeText.setText(StringCrypt.decrypt(""));
		}else {
			viewHolder.timeText.setText(StringCrypt.decrypt(""));
		}
		
		return view;
	}

	/**
	 * Keeps one row's views so recycled rows skip findViewById.
	 */
	public static class ViewHolder {
		public LinearLayout root;
		public SimpleDraweeView headImg;
		public TextView nameText;
		public ImageView vipImg;
		public RelativeLayout womanManageLayout;
		public TextView womanManageText;
		public RelativeLayout manageLayout;
		public TextView manageText;
		public TextView pointText;
		public TextView signatureText;
		public TextView distanceText;
		public TextView timeText;
	}

}
