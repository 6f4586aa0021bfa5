/*
 * Lists paged users to choose from and reports the chosen one. Each row shows avatar, name and
 * signature. A tap records the user in a public field and sends Handler message 111 with the User
 * as obj, so the page can read the choice either way. Keys and caching work as in the other paged
 * adapters, by user id and pageKey.
 */
package cn.pelderix.meetoftuhao.module.user.adapter;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringCrypt;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.utils.CommonUtils;

import com.facebook.drawee.view.SimpleDraweeView;

import frame.base.PageListAdapter;
import frame.base.bean.PageList;

// 从我的关注中选择一个用户（赠送礼物、邀请约会），点击行把用户交给页面
public class FollowSelectAdapter extends PageListAdapter<User> {
    private Handler handler;
    /**
     * Holds the whole User object last tapped, not an id. It stays null until the first tap, and
     * each later tap overwrites it.
     */
    public User selectedUserId;

    public FollowSelectAdapter(Context context, PageList<User> pages, Handler handler) {
        super(context, pages);
        this.handler = handler;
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
        // There is no view holder, so the three child views are looked up again on every bind.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.yh_user_follow_select_item, null);
        }
        final User user = getItemAt(position);
        ((SimpleDraweeView) view.findViewById(R.id.user_follow_select_head_img))
                .setImageURI(Uri.parse(CommonUtils.validatePrefix(user.getPic())));
        ((TextView) view.findViewById(R.id.user_follow_select_name_tx)).setText(user.getNickname());
        ((TextView) view.findViewById(R.id.user_follow_select_signature_tx)).setText(user.getSignature());
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The field is set before the message is sent, so a handler that reads
                // selectedUserId already sees the new choice.
                selectedUserId = user;
                handler.obtainMessage(111, user).sendToTarget();
            }
        });
        return view;
    }
}
