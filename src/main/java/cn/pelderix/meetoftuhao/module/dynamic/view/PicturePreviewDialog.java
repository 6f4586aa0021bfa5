/*
 * Shows a list of pictures full-screen in a ViewPager, with a position label such as 3/5 and, in
 * editable mode, a delete button. Callers hand over the list and start index with setPictures,
 * then call show, which rebuilds the pages and jumps to that index; onCreate builds the views on
 * the first show. The delete button sends message 115 with the current index to the caller's
 * handler and closes the dialog, leaving removal to the caller. Tapping any picture also closes
 * it.
 */
package cn.pelderix.meetoftuhao.module.dynamic.view;

import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.module.dynamic.bean.MultiPictureBean;
import cn.pelderix.meetoftuhao.utils.CommonUtils;

import com.facebook.drawee.view.SimpleDraweeView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 大图预览，可左右滑动；可编辑时带删除按钮，删除通过handler(115)交给调用方
 */
public class PicturePreviewDialog extends Dialog {

    private Handler handler;
    private boolean editable;
    private ViewPager pager;
    private TextView indexText;
    private ImageView deleteButton;
    /**
     * Starts empty. setPictures replaces it with the caller's own list, so changes to that list
     * appear after the next show or adapter refresh.
     */
    private List<MultiPictureBean> pictures = new ArrayList<MultiPictureBean>();
    /**
     * Zero-based index of the visible page. The page listener keeps it in step, and it feeds the
     * label and the delete message.
     */
    private int current;

    private PagerAdapter pagerAdapter = new PagerAdapter() {
        @Override
        public int getCount() {
            return pictures.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            SimpleDraweeView image = new SimpleDraweeView(getContext());
            MultiPictureBean picture = pictures.get(position);
            // A non-empty local path wins over the URL, so a picture that has a file on the device
            // is loaded from that file.
            if (!TextUtils.isEmpty(picture.getPath())) {
                image.setImageURI(Uri.fromFile(new File(picture.getPath())));
            } else {
                image.setImageURI(Uri.parse(CommonUtils.validatePrefix(picture.getUrl())));
            }
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            container.addView(image, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return image;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        // POSITION_NONE makes notifyDataSetChanged destroy and recreate every page, so a replaced
        // or shortened list never leaves stale pages.
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    };

    public PicturePreviewDialog(Context context, Handler handler, boolean editable) {
        super(context, R.style.photo_detail_dialog_style);
        this.handler = handler;
        this.editable = editable;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yh_dynamic_picture_preview);
        pager = (ViewPager) findViewById(R.id.picture_preview_vp);
        indexText = (TextView) findViewById(R.id.picture_preview_index_tx);
        deleteButton = (ImageView) findViewById(R.id.picture_preview_delete_img);
        deleteButton.setVisibility(editable ? View.VISIBLE : View.GONE);
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (handler != null) {
                    // arg1 and arg2 both carry the current index. With no handler the button only
                    // closes the dialog.
                    handler.obtainMessage(115, current, current).sendToTarget();
                }
                dismiss();
            }
        });
        pager.setAdapter(pagerAdapter);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                current = position;
                showIndex();
            }
        });
    }

    public void setPictures(int index, List<MultiPictureBean> list) {
        pictures = list;
        current = index;
    }

    @Override
    public void show() {
        // super.show runs onCreate on the first call, so pager and indexText exist before they are
        // used below.
        super.show();
        pagerAdapter.notifyDataSetChanged();
        // false skips the scroll animation. For example, current 2 with five pictures opens on the
        // third page and the label reads 3/5.
        pager.setCurrentItem(current, false);
        showIndex();
    }

    private void showIndex() {
        indexText.setText((current + 1) + "/" + pictures.size());
    }
}
