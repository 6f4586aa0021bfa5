// Stand-in for the Rong IM SDK (io.rong.imkit.emoticon.IEmoticonTab, not served): one tab of the emoticon panel.
package io.rong.imkit.emoticon;

import android.content.Context;
import android.view.View;

public interface IEmoticonTab {
    View obtainTabPager(Context context);
}
