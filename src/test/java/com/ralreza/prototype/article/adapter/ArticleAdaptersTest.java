/*
 * Exercises ArticleListAdapter and ArticleAdAdapter inside a Robolectric activity: which holder
 * each item type and image layout gets, list edits, clicks and swipe-to-delete, and the read state
 * and time taken from article_cache. Each test builds a fresh RecyclerView through show, which
 * hands the items over and idles the main looper, so layout and posted cache results are done
 * before asserting. The shared TaskRunner loads inline but still posts results to the main thread,
 * so any later rebind also needs an idle.
 */
package com.ralreza.prototype.article.adapter;

import static com.ralreza.prototype.entity.proto.ArticleModels.ArticleItem.ImageLayout.*;
import static com.ralreza.prototype.entity.proto.ArticleModels.ArticleItem.ItemType.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.bingoogolapple.swipeitemlayout.BGASwipeItemLayout;

import com.ralreza.prototype.article.adapter.holder.ArticleViewHolder;
import com.ralreza.prototype.base.TaskRunner;
import com.ralreza.prototype.data.dao.HLDatabase;
import com.ralreza.prototype.entity.proto.ArticleModels.ArticleItem;
import com.ralreza.prototype.entity.proto.ArticleModels.ArticleKind.ArticleKindType;
import com.vdsafavl.jzw.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Deque;
import java.util.List;

/**
 * The adapters on a screen 1080px wide at 3x (as in the comment on applyItemWidth) and tall enough
 * for every row, as the example puts them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h3000dp-xxhdpi")
public class ArticleAdaptersTest {
    /**
     * Three hours before the class loads, so a cached time prints differently from the current
     * time shown by rows that have no entry.
     */
    private static final long HOURS_AGO = System.currentTimeMillis() - 3 * DateUtils.HOUR_IN_MILLIS;
    /**
     * The runner and cache both use this helper, so rows written by cache are what the adapters
     * read.
     */
    private final HLDatabase database = new HLDatabase(RuntimeEnvironment.getApplication());
    /** Loads at once; results still come on the main thread. */
    private final TaskRunner taskRunner = new TaskRunner(database, Runnable::run);
    /**
     * Each listener call appends the clicked view, so the tests can check both order and identity.
     */
    private final List<View> clicks = new ArrayList<>();
    private final List<View> deletes = new ArrayList<>();

    /**
     * Sets the adapter before the items, so insert notifications drive the first layout; the ad
     * adapter takes items through resetItems, the list adapter through appendItems.
     */
    private static RecyclerView show(RecyclerView.Adapter<?> adapter, List<ArticleItem> items) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        activity.setContentView(list);
        if (adapter instanceof ArticleAdAdapter) {
            ((ArticleAdAdapter) adapter).resetItems(items);
        } else {
            ((ArticleListAdapter) adapter).appendItems(items);
        }
        idle();
        return list;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static ArticleViewHolder row(RecyclerView list, int position) {
        // Null if the position has no attached holder.
        return (ArticleViewHolder) list.findViewHolderForAdapterPosition(position);
    }

    /** The rows on screen, each as its title ("-" where it has none), after its holder if asked. */
    private static List<String> rows(RecyclerView list, boolean holders) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView title = row.findViewById(R.id.title);
            String holder = holders ? list.getChildViewHolder(row).getClass().getSimpleName() + " " : "";
            rows.add(holder + (title == null ? "-" : title.getText()));
        }
        return rows;
    }

    private static ArticleItem item(long id, ArticleItem.ItemType type, ArticleItem.ImageLayout layout) {
        // Titles join type and layout, e.g. item(1, normal, rightImage) is titled normal
        // rightImage, which rows compares against.
        return ArticleItem.newBuilder().setId(id).setType(type).setLayout(layout).setTitle(type + " " + layout).build();
    }

    private static ArticleItem item(String title) {
        // Id stays 0 and type normal, so such items differ only by title; rightImage gives their
        // rows a title view.
        return ArticleItem.newBuilder().setLayout(rightImage).setTitle(title).build();
    }

    private RecyclerView showArticles(ArticleKindType kind, View.OnClickListener deleteListener) {
        ArticleListAdapter adapter = new ArticleListAdapter(taskRunner, kind, clicks::add, deleteListener);
        // The single empty item shows as the first, titleless row.
        List<ArticleItem> items = adapter.createEmptyItems(1);
        items.addAll(Arrays.asList(item(1, normal, rightImage), item(2, normal, mutilImage), item(3, normal, bigImage),
                item(4, normal, videoLayout), item(5, video, rightImage), item(6, ad, bigImage)));
        return show(adapter, items);
    }

    @Test
    public void rowsFollowTypeAndLayout() {
        RecyclerView list = showArticles(ArticleKindType.normal, null);
        // Position 6, the ad item, gets a plain titleless holder in the list adapter.
        assertEquals(Arrays.asList("ArticleViewHolder -", "ImageViewHolder normal rightImage",
                "MultiImageViewHolder normal mutilImage", "ImageViewHolder normal bigImage",
                "JjtokVideoViewHolder normal videoLayout", "VideoViewHolder video rightImage", "ArticleViewHolder -"), rows(list, true));
        // The video row of the normal kind is video2, whose image comes before the title.
        assertEquals(R.id.icon, ((ViewGroup) row(list, 5).itemView).getChildAt(0).getId());
        // That ad row is laid out only one pixel high.
        assertEquals(1, row(list, 6).itemView.getHeight());
        // (1080 - 2 * 42 - 2 * 12) / 3
        for (int id : new int[]{R.id.icon1, R.id.icon2, R.id.icon3}) {
            // 972 / 3 gives each of the three icons 324 px.
            assertEquals(324, row(list, 2).itemView.findViewById(id).getLayoutParams().width);
        }
    }

    @Test
    public void editsTheList() {
        ArticleListAdapter adapter = new ArticleListAdapter(taskRunner, ArticleKindType.normal, null, null);
        ArticleItem b = item("b");
        RecyclerView list = show(adapter, Arrays.asList(item("a"), b));
        adapter.appendItems(Collections.singletonList(item("c")));
        // A null batch adds nothing, as the next assertion shows.
        adapter.appendItems(null);
        idle();
        assertEquals(Arrays.asList("a", "b", "c"), rows(list, false));
        // Only the very instance is removed, not another item that looks the same.
        adapter.removeItem(item("b"));
        adapter.removeItem(b);
        idle();
        assertEquals(Arrays.asList("a", "c"), rows(list, false));
        adapter.clearItems();
        idle();
        assertEquals(0, list.getChildCount());
    }

    private static void drag(View row, float fromX, float toX) {
        long now = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            // Down at fromX, then a single move and up at toX, all at y 50 with one timestamp; one
            // move makes the slide jump straight to its clamped offset.
            MotionEvent event = MotionEvent.obtain(now, now, action, action == MotionEvent.ACTION_DOWN ? fromX : toX, 50, 0);
            row.dispatchTouchEvent(event);
            event.recycle();
        }
        // The idle runs the click that a tap posts on release.
        idle();
    }

    @Test
    public void clicksAndSwipeToDelete() {
        RecyclerView list = showArticles(ArticleKindType.normal, deletes::add);
        // Positions 1 to 5 are the article rows; the first click goes to index 0, so row i sits at
        // i - 1.
        for (int i = 1; i < 6; i++) {
            View row = row(list, i).itemView;
            assertTrue(row instanceof BGASwipeItemLayout);
            row.performClick();
            assertEquals(row, clicks.get(i - 1));
        }
        for (int id : new int[]{R.id.share, R.id.f, R.id.w}) {
            // Row 5's share, f and w views report themselves to the item click listener too.
            row(list, 5).itemView.findViewById(id).performClick();
            assertEquals(id, clicks.get(clicks.size() - 1).getId());
        }

        ViewGroup row = (ViewGroup) row(list, 1).itemView;
        View delete = row.findViewById(R.id.delete);
        // Child 0 is the delete button underneath, child 1 the sliding content.
        View content = row.getChildAt(1);
        int clickCount = clicks.size();
        // A tap is the row's click; a swipe shorter than half the button leaves it closed.
        drag(row, 900, 880);
        // A 20 px move is still a tap, so exactly one click is added.
        assertEquals(clickCount + 1, clicks.size());
        drag(row, 900, 800);
        assertEquals(0, content.getTranslationX(), 0);
        drag(row, 900, 100);
        // 800 px exceeds the button width, so the offset clamps at minus that width and the row
        // stays open.
        assertEquals(-delete.getWidth(), content.getTranslationX(), 0);
        delete.performClick();
        // The open button's click goes only to the delete listener.
        assertEquals(Collections.singletonList(delete), deletes);
        drag(row, 100, 900);
        assertEquals(0, content.getTranslationX(), 0);
        // The swipes back and forth added no row clicks.
        assertEquals(clickCount + 1, clicks.size());
    }

    private void cache(long id, boolean read) {
        ContentValues values = new ContentValues();
        values.put("id", id);
        values.put("read", read);
        values.put("time", HOURS_AGO);
        // replace inserts or overwrites the row with this id, always with HOURS_AGO as its time.
        database.getWritableDatabase().replace("article_cache", null, values);
    }

    private static void assertRow(ArticleViewHolder row, float titleAlpha, long time) {
        assertEquals(titleAlpha, row.itemView.findViewById(R.id.title).getAlpha(), 0);
        // Builds the expected text with the same call that ArticleViewHolder.bindTime makes.
        assertEquals(DateUtils.getRelativeTimeSpanString(time, System.currentTimeMillis(), DateUtils.MINUTE_IN_MILLIS),
                ((TextView) row.itemView.findViewById(R.id.time)).getText());
    }

    @Test
    public void rowsTakeReadStateAndTimeFromTheCache() {
        cache(1, true);
        ArticleListAdapter adapter = new ArticleListAdapter(taskRunner, ArticleKindType.normal, null, null);
        // Only id 1 has an entry; id 2 and the id-0 item have none.
        RecyclerView list = show(adapter, Arrays.asList(item(1, normal, rightImage), item(2, normal, rightImage), item("no id")));
        // Cached as read: dimmed title and the cached time.
        assertRow(row(list, 0), 0.5F, HOURS_AGO);
        // No entry: full alpha and the current time.
        assertRow(row(list, 1), 1F, System.currentTimeMillis());
        assertRow(row(list, 2), 1F, System.currentTimeMillis());

        // While paused, rows bound again take the cached time but keep their read state.
        cache(1, false);
        cache(2, true);
        adapter.setPaused(true);
        adapter.notifyDataSetChanged();
        idle();
        // Id 1, now cached as unread, still shows dimmed.
        assertRow(row(list, 0), 0.5F, HOURS_AGO);
        // Id 2, now cached as read, keeps full alpha but takes the cached time.
        assertRow(row(list, 1), 1F, HOURS_AGO);
    }

    @Test
    public void aRowBoundAgainDropsTheOlderResult() {
        cache(1, true);
        Deque<Runnable> loads = new ArrayDeque<>();
        // loads::push queues each load at the head, so popping runs the newest load first.
        ArticleListAdapter adapter = new ArticleListAdapter(new TaskRunner(database, loads::push), ArticleKindType.normal, null, null);
        // Position 1 holds item 2, which has no cache entry.
        ArticleViewHolder row = row(show(adapter, Arrays.asList(item(1, normal, rightImage), item(2, normal, rightImage))), 1);
        // Drops the loads from the first layout, keeping only the two rebinds below.
        loads.clear();
        adapter.onBindViewHolder(row, 1);
        // Rebinding the same holder to item 2 and then item 1 gives one target view two tasks; the
        // one for item 1 is newest.
        adapter.onBindViewHolder(row, 0);
        // The newer lookup finishes first; the older one, for the item shown before, comes after it.
        while (!loads.isEmpty()) {
            loads.pop().run();
        }
        idle();
        // Item 1's cached read state and time show that the later-arriving result for item 2 was
        // dropped.
        assertRow(row, 0.5F, HOURS_AGO);
    }

    @Test
    public void adRowsByAdLayout() {
        ArticleAdAdapter adapter = new ArticleAdAdapter(taskRunner, ArticleKindType.normal, clicks::add, deletes::add);
        RecyclerView list = show(adapter, Arrays.asList(item(1, ad, rightImage), item(2, ad, mutilImage),
                item(3, ad, bigImage), item(4, ad, videoLayout), item(5, normal, rightImage)));
        // In the normal kind, the videoLayout ad becomes a titleless plain row.
        assertEquals(Arrays.asList("AdImageViewHolder ad rightImage", "AdMultiImagesViewHolder ad mutilImage",
                "AdImageViewHolder ad bigImage", "ArticleViewHolder -", "ImageViewHolder normal rightImage"), rows(list, true));
        // The three image ad rows have no delete button and send their click to the item listener,
        // filling clicks at indices 0 to 2.
        for (int i = 0; i < 3; i++) {
            View row = row(list, i).itemView;
            assertNull(row.findViewById(R.id.delete));
            row.performClick();
            assertEquals(row, clicks.get(i));
        }
        // The article row falls through to the base adapter, which gives it the swipe layout.
        assertTrue(row(list, 4).itemView instanceof BGASwipeItemLayout);

        // In a video list: video ads, and video rows in the plain video layout, without delete.
        adapter = new ArticleAdAdapter(taskRunner, ArticleKindType.video, clicks::add, deletes::add);
        list = show(adapter, Arrays.asList(item(1, ad, bigImage), item(2, video, bigImage)));
        // Under the video kind a bigImage ad takes AdVideoViewHolder instead of AdImageViewHolder.
        assertEquals(Arrays.asList("AdVideoViewHolder ad bigImage", "VideoViewHolder video bigImage"), rows(list, true));
        ViewGroup video = (ViewGroup) row(list, 1).itemView;
        assertNull(video.findViewById(R.id.delete));
        // The title is the first child here, unlike the video row checked in
        // rowsFollowTypeAndLayout, whose image comes first.
        assertEquals(R.id.title, video.getChildAt(0).getId());
    }

    @Test
    public void editsTheAdFeedOnceReset() {
        ArticleAdAdapter adapter = new ArticleAdAdapter(taskRunner, ArticleKindType.normal, null, null);
        // x and y, given before any reset with items, do not show after show resets with null.
        adapter.updateItems(Collections.singletonList(item("x")), false);
        adapter.addItems(Collections.singletonList(item("y")), false);
        RecyclerView list = show(adapter, null);
        assertEquals(0, list.getChildCount());

        adapter.resetItems(Arrays.asList(item("a"), item("b")));
        // Each update with false puts its batch in front of the rows already there: c, d before a,
        // b, then e before c.
        adapter.updateItems(Arrays.asList(item("c"), item("d")), false);
        idle();
        adapter.updateItems(Collections.singletonList(item("e")), false);
        idle();
        adapter.updateItems(null, true);
        // addItems with false appends at the end, so f comes last.
        adapter.addItems(Collections.singletonList(item("f")), false);
        idle();
        // One marker, the 1px blank row, sits before the batches of earlier updates.
        assertEquals(Arrays.asList("e", "-", "c", "d", "a", "b", "f"), rows(list, false));
        // Position 1 is the marker item.
        assertEquals(lastLoadItem, adapter.getItemAt(1).getType());

        List<Integer> changed = new ArrayList<>();
        // Records the start position of every change notification from here on.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                changed.add(positionStart);
            }
        });
        // With true the two ads replace all seven rows, as the two children below show.
        adapter.addItems(Arrays.asList(item(1, ad, empty), item(2, ad, empty)), true);
        // Matched by id 2, this refresh notifies a change at position 1 alone.
        adapter.refreshItem(item(2, normal, bigImage));
        // No row has id 3, so this refresh notifies nothing.
        adapter.refreshItem(item(3, ad, empty));
        idle();
        assertEquals(2, list.getChildCount());
        assertEquals(Collections.singletonList(1), changed);
    }
}
