package frame.base;

import android.content.Context;

import frame.base.bean.PageList;

public abstract class PageAdapter<T> extends PageListAdapter<T> {
    public PageAdapter(Context context, PageList<T> pages) {
        super(context, pages);
    }
}
