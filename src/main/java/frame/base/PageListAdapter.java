/*
 * Base adapter that shows a PageList in a list and keeps it up to date. refresh replaces the
 * content, and appendPages and prependPages add to it. Each of them then drops items with
 * duplicate keys, notifies the view, and, when a cache key was given, stores the whole list
 * through ObjectCache. The constructors and setPages set pages and dataList to the same PageList.
 * Item keys come from keyOf, which calls getItemKey, which calls describeGoods; that returns null
 * by default, so duplicates are kept unless a subclass overrides one of them.
 */
package frame.base;

import android.content.Context;
import android.widget.BaseAdapter;

import cn.pelderix.meetoftuhao.StringCrypt;

import frame.base.bean.PageList;
import frame.cache.Logger;
import frame.cache.ObjectCache;

import java.util.HashSet;
import java.util.Vector;

public abstract class PageListAdapter<T> extends BaseAdapter {
	protected Context context;
	public PageList<T> pages;
	public PageList<T> dataList;
	/**
	 * Null with the two-argument constructor, which turns off the cache writes in the update
	 * methods.
	 */
	private String cacheKey;

	public PageListAdapter(Context context, PageList<T> pages) {
		this.pages=pages;
		this.dataList=pages;
		this.context=context;
	}

	public PageListAdapter(Context context, PageList<T> pages, String cacheKey) {
		this.pages=pages;
		this.dataList=pages;
		this.context=context;
		this.cacheKey=cacheKey;
	}

	@Override
	public int getCount() {
		return pages.size();
	}

	public T getItemAt(int position) {
		return pages.get(position);
	}

	@Override
	public Object getItem(int position) {
		return pages.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids follow list order, not the items.
		return position;
	}

	public void refresh(PageList<T> newPage) {
		// The update methods do nothing while pages is null; set a list first through a
		// constructor or setPages.
		if (pages!=null) {
			pages.replaceWith(newPage);
			removeDuplicates(newPage);
			notifyDataSetChanged();
			if (cacheKey!=null) {
				Logger.log(StringCrypt.decrypt(""), StringCrypt.decrypt("")+cacheKey);
				ObjectCache.putAsync(cacheKey, pages);
			}
		}
	}

	public void appendPages(PageList<T> newPage) {
		if (pages!=null) {
			pages.append(newPage);
			removeDuplicates(newPage);
			notifyDataSetChanged();
			if (cacheKey!=null) {
				Logger.log(StringCrypt.decrypt(""), StringCrypt.decrypt("")+cacheKey);
				ObjectCache.putAsync(cacheKey, pages);
			}
		}
	}

	public void prependPages(PageList<T> newPage) {
		if (pages!=null) {
			pages.prepend(newPage);
			removeDuplicates(newPage);
			if (cacheKey!=null) {
				Logger.log(StringCrypt.decrypt(""), StringCrypt.decrypt("")+cacheKey);
				ObjectCache.putAsync(cacheKey, pages);
			}
			// Here the view is notified after the cache write is queued; refresh and appendPages
			// notify first.
			notifyDataSetChanged();
		}
	}

	// 从后往前遍历，key重复时保留靠后的一项
	public void removeDuplicates(PageList<T> pl) {
		// Only the first item's key is probed. If it is null, no deduplication runs, even when
		// later items have keys.
		if (pages!=null && pages.size()>0) {
			String key=keyOf(pages.get(0));
			if (key != null) {
				HashSet<String> keys=new HashSet<String>();
				Vector<T> dataList = pages.getList();
				// Walking from the end lets remove(i) run without shifting indices not yet
				// visited, and keeps the later copy. For example, keys a,b,a: i=2 adds a, i=1 adds
				// b, i=0 finds a and removes it, leaving b,a. Items with a null key are never
				// removed.
				for (int i=dataList.size()-1; i>=0; i--) {
					String key2=keyOf(dataList.get(i));
					if (key2 != null) {
						if (!keys.contains(key2))
							keys.add(key2);
						else
							dataList.remove(i);
					}
				}
			}
		}
	}

	public String keyOf(T item) {
		return getItemKey(item);
	}

	public String getItemKey(T item) {
		return describeGoods(item);
	}

	public String describeGoods(T item) {
		return null;
	}

	public abstract String getEmptyHint();

	public abstract String getCacheKey();

	public PageList<T> getPages() {
		return pages;
	}

	public PageList<T> getDataList() {
		return dataList;
	}

	public void setPages(PageList<T> pages) {
		this.pages=pages;
		this.dataList=pages;
	}

}
