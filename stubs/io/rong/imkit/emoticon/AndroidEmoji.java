// Stand-in for the Rong IM SDK (io.rong.imkit.emoticon.AndroidEmoji, not served): the kit's emoji text helper.
// Emoji are shown by the platform's font here, so the text is handed back as it is.
package io.rong.imkit.emoticon;

import android.text.SpannableStringBuilder;

public class AndroidEmoji {

    public static CharSequence ensure(String input) {
        return input == null ? null : new SpannableStringBuilder(input);
    }
}
