// Stand-in for the Rong IM SDK (io.rong.imkit.widget.AsyncImageView, not served): an ImageView that shows a default
// picture and then the one at a url (local files and content uris at once, http(s) fetched in the background).
package io.rong.imkit.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;

public class AsyncImageView extends ImageView {

    private String url;

    public AsyncImageView(Context context) {
        super(context);
    }

    public AsyncImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setResource(final String url, int defaultResId) {
        this.url = url;
        if (defaultResId != 0) {
            setImageResource(defaultResId);
        }
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (!url.startsWith("http")) {
            setImageURI(url.startsWith("/") ? Uri.parse("file://" + url) : Uri.parse(url));
            return;
        }
        new Thread(new Runnable() {
            public void run() {
                try {
                    InputStream in = new URL(url).openStream();
                    final Bitmap bitmap = BitmapFactory.decodeStream(in);
                    in.close();
                    post(new Runnable() {
                        public void run() {
                            if (bitmap != null && url.equals(AsyncImageView.this.url)) {
                                setImageBitmap(bitmap);
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }
}
