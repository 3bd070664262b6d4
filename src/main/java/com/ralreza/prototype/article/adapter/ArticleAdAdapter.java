/*
 * Keeps its own list of article items for a RecyclerView. Ad items are drawn with four ad view
 * types, and every other item is handed to BaseArticleAdapter for its view type, holder creation
 * and binding. Rows show only after resetItems has run, since getItemCount reports 0 until then.
 * updateItems puts new batches at the head with a lastLoadItem marker right after the newest
 * batch, addItems appends at the tail, and refreshItem redraws one row found by id. getItem,
 * getItemViewType and onBindViewHolder all read the same list, so every change to it must be
 * matched by a notification.
 */
package com.ralreza.prototype.article.adapter;

import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralreza.prototype.article.adapter.ad.AdImageViewHolder;
import com.ralreza.prototype.article.adapter.ad.AdMultiImagesViewHolder;
import com.ralreza.prototype.article.adapter.ad.AdVideoViewHolder;
import com.ralreza.prototype.article.adapter.holder.ArticleViewHolder;
import com.ralreza.prototype.base.TaskRunner;
import com.ralreza.prototype.entity.proto.ArticleModels;
import com.vdsafavl.jzw.R;

import java.util.ArrayList;
import java.util.List;

public class ArticleAdAdapter extends BaseArticleAdapter<ArticleViewHolder> {
    /**
     * Ad view types 89 to 92 sit apart from the base adapter's types 1 to 6 and 88, so
     * onCreateViewHolder can pick ad layouts first and pass any other value to the base.
     */
    private final int adRightImageType = 89;
    private final int adMultiImageType = 90;
    private final int adBigImageType = 91;
    private final int adVideoType = 92;
    /**
     * Held here as well as in the base class, whose copies are private; a video kind turns
     * big-image ads into video ads.
     */
    private final ArticleModels.ArticleKind.ArticleKindType articleType;
    private final View.OnClickListener itemClickListener;

    private final List<ArticleModels.ArticleItem> items;
    /**
     * Set only by resetItems; while false, getItemCount is 0 and no row is shown, even if
     * updateItems or addItems have already filled the list.
     */
    private boolean loaded;
    /**
     * Marker row built by the first non-reset updateItems and reused after that. It has type
     * lastLoadItem and id 1, so the base maps it to view type 0, a 1-pixel-high blank row, and
     * binding it starts a cache lookup for id 1.
     */
    private ArticleModels.ArticleItem lastLoadItem;


    /**
     * Returns the live list, not a copy; changes made through it send no adapter notification.
     */
    public List<ArticleModels.ArticleItem> getItems() {
        return items;
    }

    public ArticleAdAdapter(TaskRunner taskRunner, ArticleModels.ArticleKind.ArticleKindType articleType, View.OnClickListener itemClickListener, View.OnClickListener deleteClickListener) {
        super(taskRunner, articleType, itemClickListener, deleteClickListener);
        this.itemClickListener = itemClickListener;
        this.articleType = articleType;

        items = new ArrayList<>();
    }

    public void updateItems(List<ArticleModels.ArticleItem> items, boolean reset) {
        if (items == null || items.size() == 0) {
            return;
        }

        // A reset replaces the list with the batch and adds no marker. The marker object is kept,
        // so the next non-reset call finds it nowhere and simply inserts it again.
        if (reset) {
            this.items.clear();
        } else {
            if (this.lastLoadItem == null) {
                this.lastLoadItem = ArticleModels.ArticleItem.newBuilder().setId(1).setType(ArticleModels.ArticleItem.ItemType.lastLoadItem).build();
            } else {
                // The marker moves rather than repeats: its old row is removed and notified before
                // it is placed again.
                int index = this.items.indexOf(this.lastLoadItem);
                if (index >= 0) {
                    this.items.remove(index);
                    notifyItemRemoved(index);
                }
            }
            // Example: with [A, B, M] and batch [C, D], removal gives [A, B], the marker at 0
            // gives [M, A, B], and the batch at 0 then gives [C, D, M, A, B].
            this.items.add(0, this.lastLoadItem);
        }
        this.items.addAll(0, items);
        if (reset) {
            notifyDataSetChanged();
        } else {
            // The batch and the marker are inserted at the head.
            notifyItemRangeInserted(0, items.size() + 1);
        }
    }

    /**
     * Replaces the list, possibly with nothing, and is the only method that sets loaded, so a null
     * or empty argument still clears the rows and makes the list visible.
     */
    public void resetItems(List<ArticleModels.ArticleItem> items) {
        this.loaded = true;
        this.items.clear();
        if (items != null && items.size() > 0) {
            this.items.addAll(0, items);
        }

        notifyDataSetChanged();
    }

    /**
     * Appends at the tail, or replaces when clear is true; null or empty input does nothing, so
     * this method cannot empty the list.
     */
    public void addItems(List<ArticleModels.ArticleItem> items, boolean clear) {
        if (items == null || items.size() == 0) {
            return;
        }

        if (clear) {
            this.items.clear();
            this.items.addAll(items);
            notifyDataSetChanged();
        } else {
            // The old size is the first new index; for example, 5 items plus 3 new ones notifies
            // the range 5 to 7 as inserted.
            int position = this.items.size();
            this.items.addAll(items);
            notifyItemRangeInserted(position, items.size());
        }
    }

    public ArticleModels.ArticleItem getItemAt(int pos) {
        return getItem(pos);
    }

    /**
     * Matches by id, not by reference, and notifies only the first row with that id; an id not in
     * the list does nothing.
     */
    public void refreshItem(ArticleModels.ArticleItem item) {
        int itemCount = this.items.size();
        for (int i = 0; i < itemCount; i++) {
            if (this.items.get(i).getId() == item.getId()) {
                notifyItemChanged(i);
                return;
            }
        }
    }

    @Override
    protected ArticleModels.ArticleItem getItem(int position) {
        return this.items.get(validatePosition(position));
    }

    @Override
    public int getItemCount() {
        return loaded ? items.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        ArticleModels.ArticleItem item = this.items.get(validatePosition(position));
        int type;
        // Only ad items get ad types here; every other item, the marker included, is typed by the
        // base.
        if (item.getType() == ArticleModels.ArticleItem.ItemType.ad) {
            switch (item.getLayout()) {
                case rightImage:
                    type = adRightImageType;
                    break;
                case mutilImage:
                    type = adMultiImageType;
                    break;
                case bigImage:
                    type = adBigImageType;
                    // With a video article kind, big-image ads use the video ad layout instead.
                    if (articleType != null && articleType == ArticleModels.ArticleKind.ArticleKindType.video) {
                        type = adVideoType;
                    }
                    break;
                default:
                    // An ad with any other layout gets 0, which onCreateViewHolder passes to the
                    // base, giving a blank 1-pixel-high row.
                    type = 0;
                    break;
            }
        } else {
            type = super.getItemViewType(position);
        }

        return type;
    }

    @NonNull
    @Override
    public ArticleViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        ArticleViewHolder holder;
        View view;
        switch (viewType) {
            case adRightImageType:
                view = inflater.inflate(R.layout.recycler_item_article_ad_image, parent, false);
                view.setOnClickListener(itemClickListener);

                holder = new AdImageViewHolder(view);
                break;
            case adMultiImageType:
                view = inflater.inflate(R.layout.recycler_item_article_ad_images, parent, false);
                view.setOnClickListener(itemClickListener);

                holder = new AdMultiImagesViewHolder(view);
                break;
            case adBigImageType:
                view = inflater.inflate(R.layout.recycler_item_article_ad_big_image, parent, false);
                view.setOnClickListener(itemClickListener);

                holder = new AdImageViewHolder(view);
                break;
            case adVideoType:
                view = inflater.inflate(R.layout.recycler_item_article_video_ad_big_image, parent, false);
                view.setOnClickListener(itemClickListener);

                holder = new AdVideoViewHolder(view);
                break;
            default:
                holder = super.onCreateViewHolder(parent, viewType);
        }

        return holder;
    }

    // 不做越界检查，原样返回
    private int validatePosition(int position) {
        return position;
    }

    @Override
    public void onBindViewHolder(@NonNull ArticleViewHolder holder, int position) {
        ArticleModels.ArticleItem item = this.items.get(validatePosition(position));
        // Ad rows are only bound; unlike base rows, they start no cache lookup and set no time or
        // read state.
        if (item.getType() == ArticleModels.ArticleItem.ItemType.ad) {
            holder.bind(item);
        } else {
            super.onBindViewHolder(holder, position);
        }
    }

}
