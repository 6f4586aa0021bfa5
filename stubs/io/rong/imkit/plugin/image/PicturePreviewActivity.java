// Stand-in for the Rong IM SDK (io.rong.imkit.plugin.image.PicturePreviewActivity, not served): shows the pictures in
// PictureSelectorActivity.PicItemHolder.itemList; "send" answers result code 1 with their uris in
// Intent.EXTRA_RETURN_RESULT and "sendOrigin".
package io.rong.imkit.plugin.image;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.io.File;
import java.util.ArrayList;

/**
 * Every item in PicItemHolder.itemList that has a uri is shown and sent, and its selected flag is
 * never read. The SDK's preview lets each picture be ticked or unticked before sending.
 */
public class PicturePreviewActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final ArrayList<Uri> uris = new ArrayList<Uri>();
        LinearLayout pictures = new LinearLayout(this);
        pictures.setOrientation(LinearLayout.VERTICAL);
        if (PictureSelectorActivity.PicItemHolder.itemList != null) {
            for (PictureSelectorActivity.PicItem item : PictureSelectorActivity.PicItemHolder.itemList) {
                if (TextUtils.isEmpty(item.uri)) {
                    continue;
                }
                Uri uri = item.uri.startsWith("/") ? Uri.fromFile(new File(item.uri)) : Uri.parse(item.uri);
                uris.add(uri);
                ImageView image = new ImageView(this);
                image.setAdjustViewBounds(true);
                image.setImageURI(uri);
                pictures.addView(image);
            }
        }
        ScrollView scroll = new ScrollView(this);
        scroll.addView(pictures);
        Button send = new Button(this);
        send.setText(android.R.string.ok);
        send.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // This stub has no choice between original and compressed size, so sendOrigin is
                // always false. The SDK's preview offers that choice and passes it on.
                setResult(1, new Intent().putParcelableArrayListExtra(Intent.EXTRA_RETURN_RESULT, uris).putExtra("sendOrigin", false));
                finish();
            }
        });
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(scroll, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        root.addView(send);
        setContentView(root);
    }
}
