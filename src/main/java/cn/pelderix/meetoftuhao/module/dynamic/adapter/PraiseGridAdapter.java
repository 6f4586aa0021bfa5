/*
 * Lays out users from a paged list as rows of six square avatar cells, each with a VIP badge and a
 * tap that opens that user's home screen. getCount turns the user count into a row count. getView
 * fills one row's six cells from consecutive users and hides cells past the end, and bindItem
 * wires a single user into a single cell. One size, one sixth of the screen width, serves as both
 * the row height and the avatar request size.
 */
package cn.pelderix.meetoftuhao.module.dynamic.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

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

import frame.base.PageListAdapter;
import frame.base.bean.PageList;
import frame.cache.PrefsHelper;
import frame.image.ImageHelper;

public class PraiseGridAdapter extends PageListAdapter<User> {

    private int itemSize;

    public PraiseGridAdapter(Context context, PageList<User> pageList) {
        super(context, pageList);
        this.context = context;
        // The cell size is the screen width minus 5, divided by 6 with integer division. For
        // example, a width of 1080 gives 179 px.
        itemSize = (MyApplication.deviceInfo.width - 5) / 6;
    }

    @Override
    public int getCount() {
        // Ceiling division of users into rows. For example, 13 users give (13 + 5) / 6 = 3 rows
        // with one user in the last row, and 0 users give 0 rows.
        return (pages.size() + 5) / 6;
    }

    @Override
    public Object getItem(int position) {
        // Returns the row index, not a user, since users are read per cell through getItemAt in
        // bindItem.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // 通过ViewHolder显示数据
        PraiseViewHolder holder;
        // A row view is inflated only when none is recycled, and its child views are cached in the
        // holder; a reused row gets its holder back from the tag.
        if (convertView == null) {
            holder = new PraiseViewHolder();
            // 得到各个控件的对象
            convertView = LayoutInflater.from(context).inflate(R.layout.yh_dynamic_praise_item,
                    null);
            holder.firstLayout = (RelativeLayout) convertView.findViewById(R.id.dynamic_praise_first_rl);
            holder.secondLayout = (RelativeLayout) convertView.findViewById(R.id.dynamic_praise_second_rl);
            holder.thirdLayout = (RelativeLayout) convertView.findViewById(R.id.dynamic_praise_third_rl);
            holder.fourthLayout = (RelativeLayout) convertView.findViewById(R.id.dynamic_praise_fourth_rl);
            holder.fifthLayout = (RelativeLayout) convertView.findViewById(R.id.dynamic_praise_fifth_rl);
            holder.sixthLayout = (RelativeLayout) convertView.findViewById(R.id.dynamic_praise_sixth_rl);

            holder.itemLayout = (LinearLayout) convertView.findViewById(R.id.dynamic_praise_item_ly);
            // Fixes the row height to the same size used when requesting each avatar image.
            holder.itemLayout.getLayoutParams().height = itemSize;

            holder.firstImage = (SimpleDraweeView) convertView.findViewById(R.id.dynamic_praise_first_img);
            holder.secondImage = (SimpleDraweeView) convertView.findViewById(R.id.dynamic_praise_second_img);
            holder.thirdImage = (SimpleDraweeView) convertView.findViewById(R.id.dynamic_praise_third_img);
            holder.fourthImage = (SimpleDraweeView) convertView.findViewById(R.id.dynamic_praise_fourth_img);
            holder.fifthImage = (SimpleDraweeView) convertView.findViewById(R.id.dynamic_praise_fifth_img);
            holder.sixthImage = (SimpleDraweeView) convertView.findViewById(R.id.dynamic_praise_sixth_img);

            holder.firstVipImage = (ImageView) convertView.findViewById(R.id.dynamic_praise_vip_first_Img);
            holder.secondVipImage = (ImageView) convertView.findViewById(R.id.dynamic_praise_vip_second_Img);
            holder.thirdVipImage = (ImageView) convertView.findViewById(R.id.dynamic_praise_vip_third_Img);
            holder.fourthVipImage = (ImageView) convertView.findViewById(R.id.dynamic_praise_vip_fourth_Img);
            holder.fifthVipImage = (ImageView) convertView.findViewById(R.id.dynamic_praise_vip_fifth_Img);
            holder.sixthVipImage = (ImageView) convertView.findViewById(R.id.dynamic_praise_vip_sixth_Img);

            convertView.setTag(holder);
        } else {
            holder = (PraiseViewHolder) convertView.getTag();
        }

        // 每行显示六个用户
        int index = position * 6;
        // The first cell needs no bounds check, because a row index below getCount always
        // satisfies row * 6 < user count. For example, with 13 users row 2 starts at index 12, the
        // last user.
        bindItem(index, holder.firstImage, holder.firstLayout, holder.firstVipImage);

        index++;
        // Cells past the last user are made INVISIBLE rather than GONE, so they keep their space.
        // Visible cells are set VISIBLE again because a recycled row may have hidden them before.
        // With 13 users, row 2 hides cells for indexes 13 to 17.
        if (index >= pages.size()) {
            holder.secondLayout.setVisibility(View.INVISIBLE);
        } else {
            holder.secondLayout.setVisibility(View.VISIBLE);
            bindItem(index, holder.secondImage, holder.secondLayout, holder.secondVipImage);
        }

        index++;
        if (index >= pages.size()) {
            holder.thirdLayout.setVisibility(View.INVISIBLE);
        } else {
            holder.thirdLayout.setVisibility(View.VISIBLE);
            bindItem(index, holder.thirdImage, holder.thirdLayout, holder.thirdVipImage);
        }

        index++;
        if (index >= pages.size()) {
            holder.fourthLayout.setVisibility(View.INVISIBLE);
        } else {
            holder.fourthLayout.setVisibility(View.VISIBLE);
            bindItem(index, holder.fourthImage, holder.fourthLayout, holder.fourthVipImage);
        }

        index++;
        if (index >= pages.size()) {
            holder.fifthLayout.setVisibility(View.INVISIBLE);
        } else {
            holder.fifthLayout.setVisibility(View.VISIBLE);
            bindItem(index, holder.fifthImage, holder.fifthLayout, holder.fifthVipImage);
        }

        index++;
        if (index >= pages.size()) {
            holder.sixthLayout.setVisibility(View.INVISIBLE);
        } else {
            holder.sixthLayout.setVisibility(View.VISIBLE);
            bindItem(index, holder.sixthImage, holder.sixthLayout, holder.sixthVipImage);
        }

        return convertView;
    }

    /**
     * Loads the avatar at itemSize square and shows the VIP badge only when the level is positive.
     * A new click listener is set on every bind, replacing any listener from a recycled cell, so a
     * tap always targets the user bound last.
     */
    private void bindItem(final int position, SimpleDraweeView image, RelativeLayout layout, ImageView vipImage) {
        final User user = getItemAt(position);

        Uri uri = Uri.parse(CommonUtils.validatePrefix(user.getAvatarUrl()));
        image.setController(ImageHelper.createController(image, uri, itemSize, itemSize));
        Integer vipLevel = user.getLevel();
        if (vipLevel != null && vipLevel > 0) {
            vipImage.setVisibility(View.VISIBLE);
            vipImage.setBackgroundResource(R.drawable.vip_label_vip);
        } else {
            // A null, zero or negative level removes the badge with GONE.
            vipImage.setVisibility(View.GONE);
        }
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // This write runs for every tap, before the checks below. The Intent built here
                // carries no extras, so the tapped user's id is recorded only through these
                // preference writes.
                PrefsHelper.putString(StringCrypt.decrypt(""), "" + user.getUserId());
                // With nobody signed in, the tap goes through startActivityOrLogin toward
                // HomeActivity; the user's own avatar opens MeHomeActivity; any other user also
                // has their id stored as a long before OthersHomeActivity opens.
                if (MyApplication.currentUser == null) {
                    IntentUtils.startActivityOrLogin(context, HomeActivity.class);
                } else if (user.getUserId().longValue() == MyApplication.currentUser.getUserId()
                        .longValue()) {
                    intent.setClass(context, MeHomeActivity.class);
                    context.startActivity(intent);
                } else {
                    PrefsHelper.putLong(StringCrypt.decrypt(""), user.getUserId());
                    intent.setClass(context, OthersHomeActivity.class);
                    context.startActivity(intent);
                }
            }
        });
    }

    @Override
    public String getCacheKey() {
        // Reuses the backing page list's key as this adapter's cache key.
        return getPages().key;
    }

    // 数据定义
    public static class PraiseViewHolder {
        public LinearLayout itemLayout;
        public RelativeLayout firstLayout;
        public RelativeLayout secondLayout;
        public RelativeLayout thirdLayout;
        public RelativeLayout fourthLayout;
        public RelativeLayout fifthLayout;
        public RelativeLayout sixthLayout;

        public SimpleDraweeView firstImage;
        public SimpleDraweeView secondImage;
        public SimpleDraweeView thirdImage;
        public SimpleDraweeView fourthImage;
        public SimpleDraweeView fifthImage;
        public SimpleDraweeView sixthImage;
        public ImageView firstVipImage, secondVipImage, thirdVipImage, fourthVipImage, fifthVipImage, sixthVipImage;
    }

    @Override
    public String getEmptyHint() {
        // Supplies no empty-state text.
        return null;
    }

    @Override
    public String getItemKey(User user) {
        // Identifies each user by the decimal string of its id, for example 1001 becomes "1001".
        return "" + user.getUserId();
    }
}
