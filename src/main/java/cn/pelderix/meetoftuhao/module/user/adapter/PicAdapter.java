/*
 * Shows photos three to a row in a list. Each list position covers three consecutive Pic entries.
 * In edit mode, when the viewer is the owner, tapping a cell toggles the selected flag stored on
 * the Pic itself. Otherwise the tap sends Handler message 34 with the photo's overall index.
 * Because the selection lives on the Pic objects, it survives view recycling, and setData resets
 * both the list and the mode.
 */
package cn.pelderix.meetoftuhao.module.user.adapter;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.bean.Pic;
import cn.pelderix.meetoftuhao.utils.CommonUtils;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

// 相册页的照片列表，每行三张：编辑模式下点击勾选，否则打开照片详情
public class PicAdapter extends BaseAdapter {
    /**
     * These are the three cell containers of one row, in column order; index i here is column i.
     */
    private static final int[] CELL_IDS = {R.id.user_videoandphoto_photo_item_fl1,
            R.id.user_videoandphoto_photo_item_fl2, R.id.user_videoandphoto_photo_item_fl3};
    private Handler handler;
    private Context context;
    private List<Pic> pics;
    /**
     * Boxed Booleans are unboxed in getView and onClick, so both editMode and isOwner must be
     * non-null.
     */
    private Boolean editMode;
    private Boolean isOwner;

    public PicAdapter(Handler handler, Context context, List<Pic> pics, Boolean editMode, Boolean isOwner) {
        this.handler = handler;
        this.context = context;
        this.pics = pics;
        this.editMode = editMode;
        this.isOwner = isOwner;
    }

    public void setData(List<Pic> pics, Boolean editMode) {
        this.pics = pics;
        this.editMode = editMode;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Rounds up to whole rows: 7 photos give (7+2)/3 = 3 rows, 6 give 2 rows, and 0 photos or
        // a null list give 0 rows.
        return pics == null ? 0 : (pics.size() + 2) / 3;
    }

    @Override
    public Object getItem(int position) {
        // Returns only the first photo of the row. For row 2 that is pics.get(6).
        return pics.get(position * 3);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.yh_user_videoandphoto_photo_item, null);
        }
        for (int i = 0; i < 3; i++) {
            View cell = view.findViewById(CELL_IDS[i]);
            final int index = position * 3 + i;
            // Cells past the end of the list are hidden. With 7 photos, row 2 shows index 6 and
            // hides indices 7 and 8.
            if (index >= pics.size()) {
                // INVISIBLE rather than GONE keeps the empty cells' space, so the last row's
                // photos stay in their columns.
                cell.setVisibility(View.INVISIBLE);
                continue;
            }
            cell.setVisibility(View.VISIBLE);
            final Pic pic = pics.get(index);
            ((SimpleDraweeView) cell.findViewById(R.id.user_videoandphoto_photo_item_img))
                    .setImageURI(Uri.parse(CommonUtils.validatePrefix(pic.getUrl())));
            final View selectMark = cell.findViewById(R.id.user_videoandphoto_photo_item_select_iv);
            // The check mark appears only when both flags are true, so a viewer who is not the
            // owner never sees selection even in edit mode.
            selectMark.setVisibility(editMode && isOwner ? View.VISIBLE : View.GONE);
            selectMark.setSelected(pic.isSelected());
            cell.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (editMode && isOwner) {
                        // The flag is flipped on the model first and the mark is then refreshed
                        // from it, so the two cannot disagree.
                        pic.setSelected(!pic.isSelected());
                        selectMark.setSelected(pic.isSelected());
                    } else {
                        // arg1 carries the absolute photo index (row*3 + column) instead of the
                        // row position. For row 1, column 2 that is 5.
                        handler.obtainMessage(34, index, 0).sendToTarget();
                    }
                }
            });
        }
        return view;
    }
}
