/*
 * Shows blocked users, one row each, with avatar and name. No action is taken here. The remove
 * button sends Handler message 1111 and tapping the row sends 110, each with the User as obj. The
 * list is a public Vector, and setUsers swaps it and redraws.
 */
package cn.pelderix.meetoftuhao.module.user.adapter;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.utils.CommonUtils;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.Vector;

// 黑名单：点击行进入对方主页，点击移除按钮弹出移除选项
public class UserBlacklistAdapter extends BaseAdapter {
    /**
     * The same Vector the caller passed in. Changes to it show up only after notifyDataSetChanged,
     * which setUsers calls.
     */
    public Vector<User> users;
    private Context context;
    private Handler handler;

    public UserBlacklistAdapter(Context context, Vector<User> users, Handler handler) {
        this.context = context;
        this.users = users;
        this.handler = handler;
    }

    public void setUsers(Vector<User> users) {
        this.users = users;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list shows as empty. getItem and getView are then never called, since they do not
        // check for null.
        return users == null ? 0 : users.size();
    }

    @Override
    public Object getItem(int position) {
        return users.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.yh_user_blacklist_item, null);
        }
        final User user = users.get(position);
        ((SimpleDraweeView) view.findViewById(R.id.user_blacklist_item_head_img))
                .setImageURI(Uri.parse(CommonUtils.validatePrefix(user.getPic())));
        ((TextView) view.findViewById(R.id.user_blacklist_item_name_tx)).setText(user.getNickname());
        // The listeners are set on every bind, so a recycled row reports the user it currently
        // shows.
        view.findViewById(R.id.user_blacklist_item_remove_tx).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handler.obtainMessage(1111, user).sendToTarget();
            }
        });
        // The whole row acts on tap as well. A tap on the remove button goes to that button's
        // listener instead of this one.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handler.obtainMessage(110, user).sendToTarget();
            }
        });
        return view;
    }
}
