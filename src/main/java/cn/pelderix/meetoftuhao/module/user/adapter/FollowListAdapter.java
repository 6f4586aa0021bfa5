/*
 * Binds a paged list of users, each with an avatar, name, age, signature and a relation button.
 * Taps are not handled here: the button sends a Handler message whose code depends on the user's
 * relation, and tapping the row opens the other user's home page. The user id for that page
 * travels through a preference value rather than the Intent. Paging and caching come from
 * PageListAdapter, keyed by user id and by the PageList's pageKey.
 */
package cn.pelderix.meetoftuhao.module.user.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringCrypt;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.module.user.activity.OthersHomeActivity;
import cn.pelderix.meetoftuhao.utils.CommonUtils;

import com.facebook.drawee.view.SimpleDraweeView;

import frame.base.PageListAdapter;
import frame.base.bean.PageList;
import frame.cache.PrefsHelper;

import java.util.Vector;

// 我的关注 / 我的粉丝 列表：关系 0 只是粉丝(可关注)，1 我关注的(取消后移出关注列表)，2 互相关注(取消关注)
public class FollowListAdapter extends PageListAdapter<User> {
    /**
     * Taken once from the PageList in the constructor. It is not reassigned in this class when the
     * pages change.
     */
    public Vector<User> dataList;
    private Handler handler;

    public FollowListAdapter(Context context, PageList<User> pages, Handler handler, String url) {
        super(context, pages, url);
        this.handler = handler;
        this.dataList = pages.getList();
    }

    @Override
    public String keyOf(User item) {
        return item.getUserId() + "";
    }

    @Override
    public String getEmptyHint() {
        return StringCrypt.decrypt("");
    }

    @Override
    public String getCacheKey() {
        return getPages().pageKey;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder;
        // A view is inflated only when no recycled row is passed in. The ViewHolder stored in the
        // tag avoids repeated findViewById calls on rebinding.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.yh_user_follow_list_item, null);
            holder = new ViewHolder();
            holder.headImg = (SimpleDraweeView) view.findViewById(R.id.user_follow_item_head_img);
            holder.nameText = (TextView) view.findViewById(R.id.user_follow_item_name_tx);
            holder.ageText = (TextView) view.findViewById(R.id.user_follow_item_age_tx);
            holder.signatureText = (TextView) view.findViewById(R.id.user_follow_item_signature_tx);
            holder.actionText = (TextView) view.findViewById(R.id.user_follow_item_action_tx);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        final User user = getItemAt(position);
        holder.headImg.setImageURI(Uri.parse(CommonUtils.validatePrefix(user.getPic())));
        holder.nameText.setText(user.getNickname());
        // A null age shows as an empty string instead of the text "null". Concatenating with ""
        // turns a number such as 25 into "25".
        holder.ageText.setText(user.getAge() == null ? "" : user.getAge() + "");
        holder.signatureText.setText(user.getSignature());
        // The button is shown as selected for every relation except 0, so relations 1 and 2 look
        // the same.
        holder.actionText.setSelected(user.getRelation() != 0);
        // The listeners are set again on every bind, so a recycled row acts on the user it now
        // shows rather than the one it was built for.
        holder.actionText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Relation 0 sends 227 and relation 1 sends 226; any other value, including 2,
                // sends 228. The User goes along as msg.obj.
                int what = user.getRelation() == 0 ? 227 : (user.getRelation() == 1 ? 226 : 228);
                handler.obtainMessage(what, user).sendToTarget();
            }
        });
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The id is stored before the activity starts, because the Intent carries no
                // extras; the stored value is the only place the target user is passed.
                PrefsHelper.putLong(StringCrypt.decrypt(""), user.getUserId());
                context.startActivity(new Intent(context, OthersHomeActivity.class));
            }
        });
        return view;
    }

    static class ViewHolder {
        SimpleDraweeView headImg;
        TextView nameText;
        TextView ageText;
        TextView signatureText;
        TextView actionText;
    }
}
