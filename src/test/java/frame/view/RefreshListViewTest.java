/*
 * Drives RefreshListView with hand-built touch and scroll events and reads its state from the
 * header tip text and the load-more footer text, both compared with resource strings.
 * Pull-to-refresh and load-more share state: a refresh started in code holds off load-more until
 * resetHeader. The last two tests check that a list fragment ends its refresh on an error answer,
 * and that PageListAdapter merges pages keeping one row per key.
 */
package frame.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.module.user.lists.PackageGoodsFragment;

import frame.base.PageListAdapter;
import frame.base.bean.PageList;
import frame.d.request.JsonResponse;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RefreshListViewTest {

    @Test
    public void pullPastTheHeaderRefreshesAndResetGoesBack() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RefreshListView listView = new RefreshListView(activity);
        listView.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, new String[] {"a"}));
        final List<String> calls = new ArrayList<String>();
        listView.setOnRefreshListener(new RefreshListView.RefreshListener() {
            @Override
            public void onRefresh() {
                calls.add("refresh");
            }
        });
        TextView tips = (TextView) listView.findViewById(R.id.head_tipsTextView);

        // Every event shares one timestamp; only the action and y change. The pull goes from y 0
        // to 30, then to 2000, far past what the header needs, so the tip must switch to the
        // release text before the finger lifts.
        long t = SystemClock.uptimeMillis();
        listView.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, 0, 0));
        listView.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 0, 30, 0));
        listView.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 0, 2000, 0));
        assertEquals(activity.getString(R.string.p2refresh_release_refresh), tips.getText().toString());
        // Lifting at y 2000 must fire exactly one refresh and hold the refreshing text until
        // resetHeader puts back the pull text.
        listView.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 0, 2000, 0));

        assertEquals(1, calls.size());
        assertEquals(activity.getString(R.string.p2refresh_doing_head_refresh), tips.getText().toString());
        listView.resetHeader();
        assertEquals(activity.getString(R.string.p2refresh_pull_to_refresh), tips.getText().toString());
    }

    @Test
    public void loadMoreFooterShowsLoadingUntilFinished() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RefreshListView listView = new RefreshListView(activity);
        final List<String> calls = new ArrayList<String>();
        listView.setOnLoadListener(new RefreshListView.LoadListener() {
            @Override
            public void onLoadMore() {
                calls.add("more");
            }
        });
        listView.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, new String[] {"a"}));
        // With the load listener set before the adapter, exactly one footer, the load-more row, is
        // present.
        assertEquals(1, listView.getFooterViewsCount());
        TextView footer = (TextView) listView.findViewById(R.id.tv_load_more);

        // the last row is visible and scrolling stops: the next page is asked for
        listView.onScroll(listView, 0, 3, 3);
        // A stop with 3 of 3 rows visible from row 0 counts as reaching the end, so the next page
        // is asked for once.
        listView.onScrollStateChanged(listView, RefreshListView.SCROLL_STATE_IDLE);
        assertEquals(1, calls.size());
        assertEquals(activity.getString(R.string.p2refresh_doing_end_refresh), footer.getText().toString());

        // while it loads, another stop asks for nothing
        listView.onScrollStateChanged(listView, RefreshListView.SCROLL_STATE_IDLE);
        // The footer shows loading and a second stop must not ask again until finishLoadMore.
        assertEquals(1, calls.size());

        // finishLoadMore shows one end text before setData(true) and a different end text after
        // it, so the flag set by setData picks the footer text.
        listView.finishLoadMore();
        assertEquals(activity.getString(R.string.p2refresh_end_is_load_more), footer.getText().toString());
        listView.setData(true);
        listView.finishLoadMore();
        assertTrue(footer.getText().toString().equals(activity.getString(R.string.p2refresh_end_load_more)));
    }

    @Test
    public void aRefreshStartedInCodeHoldsOffLoadMoreUntilReset() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RefreshListView listView = new RefreshListView(activity);
        final List<String> calls = new ArrayList<String>();
        listView.setOnRefreshListener(() -> calls.add("refresh"));
        listView.setOnLoadListener(() -> calls.add("more"));
        listView.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, new String[] {"a"}));

        // triggerRefresh calls the refresh listener at once. A stop at the bottom during that
        // refresh must not call load-more.
        listView.triggerRefresh();
        listView.onScroll(listView, 0, 3, 3);
        listView.onScrollStateChanged(listView, RefreshListView.SCROLL_STATE_IDLE);
        assertEquals(Arrays.asList("refresh"), calls);

        listView.resetHeader();
        // After resetHeader the same stop at the bottom now asks for the next page, giving
        // "refresh" then "more".
        listView.onScrollStateChanged(listView, RefreshListView.SCROLL_STATE_IDLE);
        assertEquals(Arrays.asList("refresh", "more"), calls);
    }

    @Test
    public void aRefreshAnsweredWithAnErrorStatusStopsTheSpinner() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        PackageGoodsFragment list = new PackageGoodsFragment();
        // commitNow attaches the fragment at once, so its listView exists and already shows the
        // refreshing text.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, list).commitNow();
        TextView tips = (TextView) list.listView.findViewById(R.id.head_tipsTextView);
        assertEquals(activity.getString(R.string.p2refresh_doing_head_refresh), tips.getText().toString());

        // An answer carrying status 1 for request 2 must stop the spinner and put the header back
        // to the pull text.
        list.onResponse(new JsonResponse("{\"\":1}"), 2); // the status is under the hidden key ""
        assertEquals(activity.getString(R.string.p2refresh_pull_to_refresh), tips.getText().toString());
    }

    /**
     * Builds one page: the items in a Vector, the hasMore flag and the cursor.
     */
    private static PageList<String> page(boolean hasMore, String cursor, String... items) {
        PageList<String> page = new PageList<String>();
        page.setList(new Vector<String>(Arrays.asList(items)));
        page.setHasMore(hasMore);
        page.setCursor(cursor);
        return page;
    }

    @Test
    public void adapterAddsPagesAndKeepsOneRowPerKey() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PageListAdapter<String> adapter = new PageListAdapter<String>(activity, new PageList<String>()) {
            @Override
            public String keyOf(String item) {
                // Items are keyed by their first letter, so "b1" and "b2" count as the same row.
                return item.substring(0, 1);
            }

            @Override
            public String getEmptyHint() {
                return "";
            }

            @Override
            public String getCacheKey() {
                // The cache key is the next cursor, which shows whether a merge moved the cursor.
                return getPages().getNextCursor();
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView view = new TextView(activity);
                view.setText(getItemAt(position));
                return view;
            }
        };
        adapter.refresh(page(true, "2", "a1", "b1"));
        // The appended page brings "b2", whose key matches "b1". Only the newer "b2" is kept,
        // giving a1, b2, c2, and the cursor moves to "3".
        adapter.appendPages(page(false, "3", "b2", "c2"));

        assertEquals(Arrays.asList("a1", "b2", "c2"), new ArrayList<String>(adapter.getPages().getList()));
        assertEquals("3", adapter.getCacheKey());
        // Prepending "d0" puts it first for 4 rows, but the cursor stays "3": only appended pages
        // move it.
        adapter.prependPages(page(false, "9", "d0"));
        assertEquals(4, adapter.getCount());
        assertEquals("d0", adapter.getItem(0));
        assertEquals("3", adapter.getCacheKey());
    }
}
