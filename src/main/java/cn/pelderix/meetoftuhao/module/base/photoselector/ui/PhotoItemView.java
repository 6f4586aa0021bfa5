/*
 * Shows one photo in a grid cell, with a shade layout that marks the photo as selected. Smaller
 * images of a matching type are shown through Fresco in a SimpleDraweeView. Other images go to
 * Universal Image Loader in a plain ImageView. bindPhoto has to come before setOnClick, because
 * listeners are attached only once a photo is stored. Tapping the image sends message 333 to the
 * Handler, carrying the shade and the photo. Tapping the shade deselects the photo and sends
 * message 444 with its path.
 */
package cn.pelderix.meetoftuhao.module.base.photoselector.ui;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringCrypt;
import cn.pelderix.meetoftuhao.module.base.photoselector.model.PhotoModel;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import frame.image.ImageHelper;
import frame.imageutil.BitmapUtils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.nostra13.universalimageloader.core.ImageLoader;

public class PhotoItemView extends LinearLayout {

    private SimpleDraweeView photoView;
    private ImageView photoImage;
    private LinearLayout shadowLayout;
    private PhotoModel photo;
    private Handler messageHandler;


    public PhotoItemView(Context context){
        super(context);

        // The layout is inflated with attachToRoot true, so its children become children of this
        // LinearLayout. The findViewById calls below then search this view.
        LayoutInflater.from(context).inflate(R.layout.yh_base_choice_photo_item, this, true);
        photoView = (SimpleDraweeView) findViewById(R.id.item_photo_sdview);
        photoImage = (ImageView) findViewById(R.id.item_photo_img);
        shadowLayout = (LinearLayout) findViewById(R.id.item_photo_shadow_ly);
    }

    /**
     * One listener serves all three children and tells them apart by view id.
     */
    private View.OnClickListener clickListener= new OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.item_photo_sdview:
                case R.id.item_photo_img:
                    Bundle bundle = new Bundle();
                    bundle.putSerializable(StringCrypt.decrypt(""), photo);
                    // messageHandler is set in setOnClick, the same call that attaches this
                    // listener, so it is not null when a click arrives.
                    Message msg = messageHandler.obtainMessage();
                    msg.what = 333;
                    // The shade view travels as msg.obj so the handler can change its visibility
                    // itself.
                    msg.obj = shadowLayout;
                    msg.setData(bundle);
                    msg.sendToTarget();
                    break;

                case R.id.item_photo_shadow_ly:
                    // The model and the shade are updated here first, and only then is the handler
                    // told which path was deselected.
                    photo.setSelected(false);
                    shadowLayout.setVisibility(View.GONE);
                    messageHandler.obtainMessage(444, photo.getPath()).sendToTarget();
                    break;
            }
        }
    };

    public void bindPhoto(PhotoModel photo, int contentSize) {
        if(photo != null) {
            this.photo = photo;
            // Appending an empty string turns a null path into the text "null" instead of
            // throwing.
            if(isSmallImage(photo.getPath() + "")) {
                photoImage.setVisibility(View.GONE);
                photoView.setVisibility(View.VISIBLE);
                // Fresco decodes to contentSize on both sides. The adapter passes half the cell
                // size.
                com.facebook.drawee.interfaces.DraweeController ctrl = ImageHelper.createController(photoView,
                        Uri.parse(StringCrypt.decrypt("") + photo.getPath()), contentSize, contentSize);
                photoView.setController(ctrl);
            } else {
                photoView.setVisibility(View.GONE);
                photoImage.setVisibility(View.VISIBLE);

                // Images that are not a matching type, or that are too large, are loaded by
                // Universal Image Loader at their own path.
                ImageLoader.getInstance().displayImage(StringCrypt.decrypt("") + photo.getPath(), photoImage);
            }
        }
    }

    // Matching suffix and no side above the configured limit (or size unreadable) shows the image through Fresco
    private boolean isSmallImage(String url) {
        boolean bool = false ;
        String lowerUrl = url.toLowerCase() ;

        if( (lowerUrl.endsWith(StringCrypt.decrypt(""))) || (lowerUrl.endsWith(StringCrypt.decrypt(""))) ) {
            BitmapFactory.Options options = BitmapUtils.readBitmapOptions(url);
            // For example, with a limit of 2048, a 1024x3000 image fails the height check and
            // stays false.
            if( options == null || (options.outWidth <= MyApplication.deviceInfo.maxImageSize && options.outHeight <= MyApplication.deviceInfo.maxImageSize) ) {
                bool = true ;
            }
        }

        return bool ;
    }

    /**
     * This does not call super, so the View's own selected state is unchanged. Only the shade's
     * visibility follows the flag.
     */
    @Override
    public void setSelected(boolean isSelected) {

        if(isSelected) {
            shadowLayout.setVisibility(View.VISIBLE);
        } else {
            shadowLayout.setVisibility(View.GONE);
        }
    }

    /**
     * If the photo or the handler is null, nothing changes: the previous handler and listeners
     * stay in place.
     */
    public void setOnClick(Handler handler) {
        if(photo != null && handler != null) {
            this.messageHandler = handler;
            photoView.setOnClickListener(clickListener);
            photoImage.setOnClickListener(clickListener);
            shadowLayout.setOnClickListener(clickListener);
        }
    }
}
