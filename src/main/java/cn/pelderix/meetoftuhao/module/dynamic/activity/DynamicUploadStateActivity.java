/*
 * Lists drafts waiting to be published, reading straight from the shared DraftManager.drafts list,
 * so changes made to that list anywhere appear whenever refreshList runs. The list is redrawn on
 * each onResume and on each broadcast with the registered action, and the receiver is registered
 * only between onResume and onPause. Tapping an item in state 2 opens a dialog that either reopens
 * PublishDynamicActivity with the item's position or removes the item from the shared list, while
 * state 0 items ignore taps. UploadStateAdapter draws text posts (type 0) with one layout and
 * picture (type 1) or video (type 2) posts with another, each with a state icon and label.
 */
package cn.pelderix.meetoftuhao.module.dynamic.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringCrypt;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.module.base.view.TitleBar;
import cn.pelderix.meetoftuhao.module.date.view.DateListDialog;
import cn.pelderix.meetoftuhao.module.dynamic.bean.PublishImgFileBean;
import cn.pelderix.meetoftuhao.module.dynamic.bean.PublishStateBean;
import cn.pelderix.meetoftuhao.module.dynamic.manager.DraftManager;
import cn.pelderix.meetoftuhao.utils.VideoThumbLoader;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

/**
 * 动态模块 我的上传状态 页面
 */
public class DynamicUploadStateActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    private ListView listView;
    /**
     * Null until the first refreshList, which creates and attaches it; later calls only notify it
     * of changes.
     */
    private UploadStateAdapter adapter = null;
    private TextView emptyView;
    /**
     * Same list object as DraftManager.drafts, not a copy, so a removal here changes the shared
     * draft list too.
     */
    private List<PublishStateBean> uploadStates;  //显示在列表中的待上传状态

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yh_dynamic_upload_state_list);
        TitleBar topBar = new TitleBar(getSelf(), findViewById(R.id.yh_top));
        topBar.setBackAndTitle(R.drawable.x_yh_top_back, StringCrypt.decrypt(""));
        topBar.backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Only binds views and the data list; the first draw happens in onResume's refreshList.
        onMainShown();
    }

    private void onMainShown() {
        uploadStates = DraftManager.drafts;
        emptyView = (TextView) findViewById(R.id.nullTx);
        listView = (ListView) findViewById(R.id.dynamic_upload_state_listview);
        listView.setOnItemClickListener(this);
    }

    /**
     * 列表项点击事件
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
        // State 0 means uploading and ignores taps; only state 2 opens the dialog, and any other
        // state does nothing.
        if (uploadStates.get(position).getState() == 0)
            //上传中的记录点击无效
            return;
        if (uploadStates.get(position).getState() == 2) {
            //上传失败的记录弹出编辑重新上传、删除提示框
            DateListDialog dialog = new DateListDialog(this, R.style.Dialog);
            dialog.setCustomText(StringCrypt.decrypt(""));
            dialog.setCustomTextColor(StringCrypt.decrypt(""));
            dialog.showCustom2(StringCrypt.decrypt(""));
            //编辑监听
            dialog.setCustomListener(new DateListDialog.OnCustomListener() {
                @Override
                public void onCustomSelected() {
                    //编辑上传记录发动态
                    Intent intent = new Intent(DynamicUploadStateActivity.this, PublishDynamicActivity.class);
                    intent.putExtra(StringCrypt.decrypt(""), StringCrypt.decrypt(""));
                    // position is the final parameter captured by both listeners, so it is the
                    // index at the time of the tap.
                    intent.putExtra(StringCrypt.decrypt(""), position);
                    startActivity(intent);
                }
            });
            //删除监听
            dialog.setCustom2Listener(new DateListDialog.OnCustom2Listener() {
                @Override
                public void onCustom2Selected() {
                    // Removes from DraftManager.drafts itself, since uploadStates is that list;
                    // refreshList then redraws and may show the empty text.
                    uploadStates.remove(position);
                    refreshList();
                }
            });
            dialog.show();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        //注册广播，收到后刷新列表
        IntentFilter filter = new IntentFilter();
        // Registered in onResume and unregistered in onPause, so broadcasts are handled only while
        // the screen is in front; the two calls must stay paired or unregisterReceiver throws.
        filter.addAction(StringCrypt.decrypt(""));
        registerReceiver(stateReceiver, filter);
        // Redrawing on each resume picks up drafts that changed while another screen was in front.
        refreshList();
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(stateReceiver);
    }

    private BroadcastReceiver stateReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The action is checked again although the filter registers only this one.
            if (intent.getAction().equals(StringCrypt.decrypt(""))) {
                refreshList();
            }
        }
    };

    private void refreshList() {
        // The empty text depends only on the shared list's size, checked on each refresh.
        if (uploadStates.isEmpty()) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
        if (adapter == null) {
            adapter = new UploadStateAdapter(this, uploadStates);
            listView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    class UploadStateAdapter extends BaseAdapter {

        private Context context;
        private List<PublishStateBean> items;

        public UploadStateAdapter(Context context, List<PublishStateBean> items) {
            this.context = context;
            // A null list becomes an empty one, so getCount returns 0 instead of throwing.
            this.items = items == null ? new ArrayList<PublishStateBean>() : items;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int location) {
            return items.get(location);
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as the id, because items carry no id of their own here.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Child views are looked up once per inflated row and kept in the tag, so recycled
            // rows skip findViewById.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.yh_dynamic_upload_state_item, null);
                holder = new ViewHolder();
                holder.pictureLayout = (LinearLayout) convertView.findViewById(R.id.upload_state_item_pv_ly);
                holder.pictureView = (SimpleDraweeView) convertView.findViewById(R.id.upload_state_item_pv_img);
                holder.playIcon = (ImageView) convertView.findViewById(R.id.upload_state_item_pv_play);
                holder.pictureCountText = (TextView) convertView.findViewById(R.id.upload_state_item_pv_num_tx);
                holder.pictureStateIcon = (ImageView) convertView.findViewById(R.id.upload_state_item_pv_icon);
                holder.pictureStateText = (TextView) convertView.findViewById(R.id.upload_state_item_pv_state_tx);
                holder.textLayout = (RelativeLayout) convertView.findViewById(R.id.upload_state_item_text_rl);
                holder.contentText = (TextView) convertView.findViewById(R.id.upload_state_item_text_tx);
                holder.textStateIcon = (ImageView) convertView.findViewById(R.id.upload_state_item_text_icon);
                holder.textStateText = (TextView) convertView.findViewById(R.id.upload_state_item_text_state_tx);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            PublishStateBean bean = items.get(position);
            // Type 0 is text; any other type uses the picture layout, and only types 1 and 2 fill
            // it.
            if (bean.getType() == 0) {
                //文字类型隐藏图片样式显示文字样式
                holder.pictureLayout.setVisibility(View.GONE);
                holder.textLayout.setVisibility(View.VISIBLE);
                holder.contentText.setText(StringCrypt.decrypt("") + bean.getContent());//显示内容
                // Only state 2 counts as failed; every other state gets the in-progress label and
                // no icon.
                if (bean.getState() == 2) {
                    //失败状态
                    holder.textStateIcon.setVisibility(View.VISIBLE);
                    holder.textStateText.setText(StringCrypt.decrypt(""));
                } else {
                    //上传中
                    holder.textStateIcon.setVisibility(View.GONE);
                    holder.textStateText.setText(StringCrypt.decrypt(""));
                }
            } else {
                //图片、视频类型隐藏文字样式显示图片样式
                holder.textLayout.setVisibility(View.GONE);
                holder.pictureLayout.setVisibility(View.VISIBLE);
                if (bean.getType() == 1) {
                    //图片
                    //隐藏视频播放图标
                    holder.playIcon.setVisibility(View.GONE);
                    holder.pictureCountText.setVisibility(View.VISIBLE);
                    // The first image is the cover and the count shows the total, e.g. 3 images
                    // gives the text "3".
                    if (bean.getImages() != null && !bean.getImages().isEmpty()) {
                        holder.pictureView.setImageURI(Uri.parse(StringCrypt.decrypt("") + ((PublishImgFileBean) bean.getImages().get(0)).getPath()));
                        holder.pictureCountText.setText(bean.getImages().size() + "");

                    }
                } else if (bean.getType() == 2) {
                    //显示视频播放图标
                    holder.playIcon.setVisibility(View.VISIBLE);
                    holder.pictureCountText.setVisibility(View.GONE);
                    // A new loader is made on each bind and draws the video's thumbnail into the
                    // same picture view used for images.
                    VideoThumbLoader mVideoThumbLoader = new VideoThumbLoader(bean.getVideoPath(), bean.getVideoPath());
                    mVideoThumbLoader.display(holder.pictureView, -1);
                }
                //显示发布状态
                if (bean.getState() == 2) {
                    //失败状态
                    holder.pictureStateIcon.setVisibility(View.VISIBLE);
                    holder.pictureStateText.setText(StringCrypt.decrypt(""));
                } else {
                    //上传中
                    holder.pictureStateIcon.setVisibility(View.GONE);
                    holder.pictureStateText.setText(StringCrypt.decrypt(""));
                }
            }
            return convertView;
        }

        /**
         * Holds both layouts' child views, because one row view can be recycled for text or
         * picture items and getView toggles which layout is visible.
         */
        class ViewHolder {
            private LinearLayout pictureLayout;
            private SimpleDraweeView pictureView;
            private ImageView playIcon;
            private TextView pictureCountText;
            private ImageView pictureStateIcon;
            private TextView pictureStateText;

            private RelativeLayout textLayout;
            private TextView contentText;
            private ImageView textStateIcon;
            private TextView textStateText;
        }

    }
}
