// Stand-in for the Rong IM SDK (io.rong.imkit.plugin.image.PictureSelectorActivity, not served): lists the device's
// pictures (MediaStore); the ticked ones go back as RESULT_OK with their uris in Intent.EXTRA_RETURN_RESULT.
package io.rong.imkit.plugin.image;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

public class PictureSelectorActivity extends Activity {

    public static class PicItem {
        String uri;
        boolean selected;

        public String getUri() {
            return uri;
        }
    }

    public static class PicItemHolder {
        public static List<PicItem> itemList;
    }

    private final ArrayList<Uri> uris = new ArrayList<Uri>();
    private ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        List<String> names = new ArrayList<String>();
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DISPLAY_NAME}, null, null,
                MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                uris.add(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, cursor.getLong(0)));
                names.add(cursor.getString(1));
            }
            cursor.close();
        }
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        listView = new ListView(this);
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        // Rows here show only the file names in a checkable list, where the SDK's selector shows a
        // grid of thumbnails. Nothing in this stub fills PicItemHolder.itemList for the preview.
        listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_multiple_choice, names));
        Button send = new Button(this);
        send.setText(android.R.string.ok);
        send.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ArrayList<Uri> chosen = new ArrayList<Uri>();
                SparseBooleanArray checked = listView.getCheckedItemPositions();
                for (int i = 0; i < uris.size(); i++) {
                    if (checked.get(i)) {
                        chosen.add(uris.get(i));
                    }
                }
                setResult(RESULT_OK, new Intent().putParcelableArrayListExtra(Intent.EXTRA_RETURN_RESULT, chosen)
                        .putExtra("sendOrigin", false));
                finish();
            }
        });
        root.addView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        root.addView(send);
        setContentView(root);
    }
}
