/*
 * Builds a RecyclerView in a Robolectric activity, gives ArticleAdAdapter one item for each normal
 * and ad image layout plus one video item, and prints every laid-out row's holder class, title and
 * relative time. Cache lookups run through TaskRunner on one real background thread, so the
 * example must first let that thread finish and then idle the main looper again to apply the
 * posted results. Nothing is asserted.
 */
package com.ralreza.prototype;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ralreza.prototype.article.adapter.ArticleAdAdapter;
import com.ralreza.prototype.base.TaskRunner;
import com.ralreza.prototype.data.dao.HLDatabase;
import com.ralreza.prototype.entity.proto.ArticleModels.ArticleItem;
import com.ralreza.prototype.entity.proto.ArticleModels.ArticleKind;
import com.vdsafavl.jzw.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * The example: an ad feed with swipe-to-delete on a screen tall enough for all its rows, which it
 * prints as they show.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h3000dp-xxhdpi")
public class ArticleFeedExample {

    @Test
    public void showFeed() throws InterruptedException {
        // setup takes the activity through its start-up lifecycle so that it can take a content
        // view.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        activity.setContentView(list);

        // A real thread, so loads finish apart from the main looper.
        ExecutorService background = Executors.newSingleThreadExecutor();
        TaskRunner taskRunner = new TaskRunner(new HLDatabase(activity), background);
        ArticleAdAdapter adapter = new ArticleAdAdapter(taskRunner, ArticleKind.ArticleKindType.normal,
                view -> System.out.println("item clicked"), view -> System.out.println("delete clicked"));
        list.setAdapter(adapter);

        List<ArticleItem> items = new ArrayList<>();
        for (ArticleItem.ItemType type : new ArticleItem.ItemType[]{ArticleItem.ItemType.normal, ArticleItem.ItemType.ad}) {
            for (ArticleItem.ImageLayout layout : ArticleItem.ImageLayout.values()) {
                // Ids run 1 to 10, each one more than the list size before its add; the title is
                // type and layout joined by a space.
                items.add(ArticleItem.newBuilder().setId(items.size() + 1).setType(type).setLayout(layout)
                        .setTitle(type + " " + layout).build());
            }
        }
        // Id 11 follows the ten generated items; its layout stays empty.
        items.add(ArticleItem.newBuilder().setId(11).setType(ArticleItem.ItemType.video).setTitle("video").build());
        adapter.resetItems(items);

        // Lays the rows out, lets their cache lookups finish, then applies the results.
        shadowOf(Looper.getMainLooper()).idle();
        // shutdown lets queued lookups finish; the wait returns once each has run and posted its
        // result, or after ten seconds.
        background.shutdown();
        background.awaitTermination(10, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();

        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView title = row.findViewById(R.id.title);
            TextView time = row.findViewById(R.id.time);
            // Rows without a title or time view print a dash in that column.
            System.out.printf("%2d %-24s %-20s %s%n", i, list.getChildViewHolder(row).getClass().getSimpleName(),
                    title == null ? "-" : title.getText(), time == null ? "-" : time.getText());
        }
    }
}
