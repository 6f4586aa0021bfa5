// Stand-in for the Rong IM SDK (io.rong.imkit.emoticon.EmoticonTabAdapter, not served): the emoticon panel under the
// input bar; bindView() adds the panel, with each extension module's tabs, to the input bar.
package io.rong.imkit.emoticon;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class EmoticonTabAdapter {

    private final Map<String, List<IEmoticonTab>> tabs = new LinkedHashMap<String, List<IEmoticonTab>>();
    private LinearLayout container;
    private int visibility = View.GONE;

    public void initTabs(List<IEmoticonTab> tabList, String tag) {
        if (tabList != null) {
            tabs.put(tag, new ArrayList<IEmoticonTab>(tabList));
        }
    }

    public void bindView(ViewGroup parent) {
        container = new LinearLayout(parent.getContext());
        container.setOrientation(LinearLayout.VERTICAL);
        for (List<IEmoticonTab> list : tabs.values()) {
            for (IEmoticonTab tab : list) {
                container.addView(tab.obtainTabPager(parent.getContext()),
                        new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
        }
        container.setVisibility(visibility);
        parent.addView(container, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public boolean isInitialized() {
        return container != null;
    }

    public void setVisibility(int visibility) {
        this.visibility = visibility;
        if (container != null) {
            container.setVisibility(visibility);
        }
    }

    public int getVisibility() {
        return container != null ? container.getVisibility() : visibility;
    }
}
