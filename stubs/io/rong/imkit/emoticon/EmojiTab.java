// Stand-in for the Rong IM SDK (io.rong.imkit.emoticon.EmojiTab, not served): the default emoji tab; a tapped emoji
// goes into the text box that has the focus.
package io.rong.imkit.emoticon;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.GridView;

public class EmojiTab implements IEmoticonTab {

    private static final String[] EMOJI = {
            "\uD83D\uDE00", "\uD83D\uDE02", "\uD83D\uDE0A", "\uD83D\uDE0D", "\uD83D\uDE18", "\uD83D\uDE1C", "\uD83D\uDE0E",
            "\uD83D\uDE2D", "\uD83D\uDE21", "\uD83D\uDE31", "\uD83D\uDC4D", "\uD83D\uDC4F", "\uD83C\uDF39", "\u2764"
    };

    public View obtainTabPager(Context context) {
        GridView grid = new GridView(context);
        grid.setNumColumns(7);
        grid.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, EMOJI));
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                View focused = parent.getRootView().findFocus();
                if (focused instanceof EditText) {
                    EditText editText = (EditText) focused;
                    editText.getText().insert(Math.max(editText.getSelectionStart(), 0), EMOJI[position]);
                }
            }
        });
        return grid;
    }
}
