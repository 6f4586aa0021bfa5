/*
 * Shows the pictures chosen for a post as a grid of square cells, followed by an "add" cell while
 * fewer than maxCount are chosen. Taps are only turned into Handler messages: 1177 for the add
 * cell, 114 for an existing picture and 115 for its delete button, the last two carrying the
 * position in both arguments. The adapter never changes picPaths itself, so whoever handles the
 * messages edits the list.
 */
package cn.pelderix.meetoftuhao.module.dynamic.adapter;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringCrypt;
import cn.pelderix.meetoftuhao.bean.ScreenInfo;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import frame.image.ImageHelper;

import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.LinkedList;

public class PublishPicAdapter extends BaseAdapter {

    private Context context;
    private Handler handler;
    private LinkedList<String> picPaths;

    private int maxCount;

    private int itemSize;

    public PublishPicAdapter(Context context, Handler handler, LinkedList<String> picPaths, int maxCount) {
        this.context = context;
        this.handler = handler;
        // A null list becomes an empty one, giving a grid with only the add cell.
        this.picPaths = picPaths == null ? new LinkedList<String>() : picPaths;
        this.maxCount = maxCount;
        ScreenInfo info = MyApplication.deviceInfo;
        // Cells are a third of the screen width after a 78dp margin is subtracted. For example, if
        // that margin is 234 px on a 1080 px screen, each cell is 282 px.
        itemSize = (info.width - info.dpToPx(78)) / 3;
    }

    @Override
    public int getCount() {
        // With 3 pictures and a maximum of 9 the count is 4, the last cell being the add cell;
        // with 9 of 9 the count is 9 and there is no add cell.
        int a = picPaths.size();
        // 未达到上限时多出一个添加按钮
        if (a < maxCount) {
            a++;
        }
        return a;
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        PicViewHolder holder;

        if (convertView == null) {
            holder = new PicViewHolder();

            convertView = LayoutInflater.from(context).inflate(R.layout.yh_dynamic_publish_pic_item, null);

            holder.image = (SimpleDraweeView) convertView.findViewById(R.id.dynamic_publish_pic_item_img);
            holder.deleteButton = (ImageView) convertView.findViewById(R.id.dynamic_publish_pic_item_delete);
            holder.image.getLayoutParams().width = itemSize;
            holder.image.getLayoutParams().height = itemSize;

            convertView.setTag(holder);
        } else {
            holder = (PicViewHolder) convertView.getTag();
        }

        // Only the trailing add cell reaches this branch. It hides the delete button and shows an
        // image resolved from this app's package name.
        if (position >= picPaths.size()) {
            holder.deleteButton.setVisibility(View.GONE);
            holder.image.setImageURI(Uri.parse(StringCrypt.decrypt("") + context.getPackageName()
                    + StringCrypt.decrypt("") + ""));
        } else {
            holder.deleteButton.setVisibility(View.VISIBLE);

            // Decodes the picture at half the cell size in each dimension.
            DraweeController controller = ImageHelper.createController(holder.image,
                    Uri.parse(StringCrypt.decrypt("") + picPaths.get(position)), itemSize / 2, itemSize / 2);
            holder.image.setController(controller);
        }
        // Listeners are rebuilt on every bind, so a recycled cell reports the position it shows
        // now, captured through the final parameter.
        holder.image.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (position >= picPaths.size()) {
                    handler.sendEmptyMessage(1177);
                } else {
                    handler.obtainMessage(114, position, position).sendToTarget();
                }
            }
        });

        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (handler != null) {
                    handler.obtainMessage(115, position, position).sendToTarget();
                }
            }
        });
        return convertView;
    }

    /**
     * Caches the image and delete button of one inflated cell so they are looked up only once.
     */
    class PicViewHolder {
        private SimpleDraweeView image;
        private ImageView deleteButton;
    }

}
