/*
 * Abstract RecyclerView adapter that turns article items into rows. getItemViewType maps an item's
 * type and layout to a view type, onCreateViewHolder inflates the matching layout and wires click
 * listeners, and onBindViewHolder fills the holder and then restores cached read state and time.
 * Subclasses own the list and supply getItem and getItemCount. A non-null deleteClickListener
 * switches most layouts to swipe-to-delete versions, and the cache lookup runs as an ItemLoadTask
 * on the TaskRunner, with setPaused deciding whether its result may change the read state.
 */
package com.ralreza.prototype.article.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.bingoogolapple.swipeitemlayout.BGASwipeItemLayout;

import com.ralreza.prototype.article.adapter.holder.ArticleViewHolder;
import com.ralreza.prototype.article.adapter.holder.ImageViewHolder;
import com.ralreza.prototype.article.adapter.holder.JjtokVideoViewHolder;
import com.ralreza.prototype.article.adapter.holder.MultiImageViewHolder;
import com.ralreza.prototype.article.adapter.holder.VideoViewHolder;
import com.ralreza.prototype.base.DatabaseTask;
import com.ralreza.prototype.base.TaskRunner;
import com.ralreza.prototype.data.dao.HLDatabase;
import com.ralreza.prototype.entity.CacheEntry;
import com.ralreza.prototype.entity.proto.ArticleModels;
import com.vdsafavl.jzw.R;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseArticleAdapter<T extends ArticleViewHolder> extends RecyclerView.Adapter<T> {
    private final String TAG = "BaseArticleAdapter";
    private final int viewTypeImage = 1;
    private final int viewTypeMultiImages = 2;
    private final int viewTypeBigImage = 3;
    private final int viewTypeVideo = 4;
    private final int viewTypeJjtokVideo = 5;
    private final int viewTypeEmpty = 6;
    protected final int defaultViewType = 88;

    private final TaskRunner taskRunner;
    private ArticleModels.ArticleKind.ArticleKindType articleType;

    private final View.OnClickListener itemClickListener;
    private final View.OnClickListener deleteClickListener;

    /**
     * Thumbnail width in pixels, shared by every row; it is 0 until applyItemWidth first computes
     * it and is reused after that.
     */
    private int imageWidth;
    /**
     * While true, finished cache lookups still set the time but leave the read state as it is.
     */
    private boolean paused;


    public BaseArticleAdapter(TaskRunner taskRunner, ArticleModels.ArticleKind.ArticleKindType articleType, View.OnClickListener itemClickListener, View.OnClickListener deleteClickListener) {
        this.taskRunner = taskRunner;
        this.articleType = articleType;
        this.itemClickListener = itemClickListener;
        this.deleteClickListener = deleteClickListener;
    }

    protected abstract ArticleModels.ArticleItem getItem(int position);

    /**
     * The share, R.id.f and R.id.w children are optional in a layout, so each is wired only when
     * found; all of them report to the same itemClickListener as the row itself.
     */
    private void bindActionClicks(View itemView) {
        // 分享
        View share = itemView.findViewById(R.id.share);
        if (share != null) {
            share.setOnClickListener(itemClickListener);
        }

        View fuck = itemView.findViewById(R.id.f);
        if (fuck != null) {
            fuck.setOnClickListener(itemClickListener);
        }

        View like = itemView.findViewById(R.id.w);
        if (like != null) {
            like.setOnClickListener(itemClickListener);
        }
    }

    @Override
    public int getItemViewType(int position) {
        ArticleModels.ArticleItem item = getItem(position);
        // A normal item is typed by its layout and a video item is always type 4. Any other item
        // type, or an unlisted layout, gives 0, which onCreateViewHolder turns into a 1-pixel-high
        // blank row.
        switch (item.getType()) {
            case normal:
                switch (item.getLayout()) {
                    case empty:
                        return viewTypeEmpty;
                    case rightImage:
                        return viewTypeImage;
                    case mutilImage:
                        return viewTypeMultiImages;
                    case bigImage:
                        return viewTypeBigImage;
                    case videoLayout:
                        return viewTypeJjtokVideo;
                    default:
                        return 0;
                }
            case video:
                return viewTypeVideo;
            default:
                break;
        }
        return 0;
    }

    /**
     * Builds count placeholder items of normal type and empty layout, which getItemViewType maps
     * to the empty-view row. The one builder is reused, with each build giving a new item, and a
     * count of 0 or less gives an empty list.
     */
    protected List<ArticleModels.ArticleItem> createEmptyItems(int count) {
        ArticleModels.ArticleItem.ArticleItemBuilder builder = ArticleModels.ArticleItem.newBuilder();
        builder.setType(ArticleModels.ArticleItem.ItemType.normal);
        builder.setLayout(ArticleModels.ArticleItem.ImageLayout.empty);

        List<ArticleModels.ArticleItem> items = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            items.add(builder.build());
        }

        return items;
    }

    @NonNull
    @Override
    public T onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view;
        ArticleViewHolder holder;
        switch (viewType) {
            case viewTypeImage:
                // Swipe-delete layouts are used only when a delete listener exists. Their root
                // must be a BGASwipeItemLayout and they must contain R.id.delete, or the cast or
                // the listener call fails.
                if (deleteClickListener != null) {
                    view = inflater.inflate(R.layout.recycler_item_article_image_swipe_delete, parent, false);
                    view.setOnClickListener(itemClickListener);
                    view.findViewById(R.id.delete).setOnClickListener(deleteClickListener);
                    ((BGASwipeItemLayout) view).setSwipeAble(true);
                } else {
                    view = inflater.inflate(R.layout.recycler_item_article_image, parent, false);
                    view.setOnClickListener(itemClickListener);
                }
                bindActionClicks(view);

                // Only the right-image and multi-image rows get the shared thumbnail width;
                // big-image rows keep the width from their layout.
                applyItemWidth(view.findViewById(R.id.icon));
                holder = new ImageViewHolder(view);
                break;
            case viewTypeMultiImages:
                if (deleteClickListener != null) {
                    view = inflater.inflate(R.layout.recycler_item_article_images_swipe_delete, parent, false);
                    view.setOnClickListener(itemClickListener);
                    view.findViewById(R.id.delete).setOnClickListener(deleteClickListener);
                    ((BGASwipeItemLayout) view).setSwipeAble(true);
                } else {
                    view = inflater.inflate(R.layout.recycler_item_article_images, parent, false);
                    view.setOnClickListener(itemClickListener);
                }
                bindActionClicks(view);

                applyItemWidth(view.findViewById(R.id.icon1));
                applyItemWidth(view.findViewById(R.id.icon2));
                applyItemWidth(view.findViewById(R.id.icon3));
                holder = new MultiImageViewHolder(view);
                break;
            case viewTypeBigImage:
                if (deleteClickListener != null) {
                    view = inflater.inflate(R.layout.recycler_item_article_big_img_swipe_delete, parent, false);
                    view.setOnClickListener(itemClickListener);
                    view.findViewById(R.id.delete).setOnClickListener(deleteClickListener);
                    ((BGASwipeItemLayout) view).setSwipeAble(true);
                } else {
                    view = inflater.inflate(R.layout.recycler_item_article_big_img, parent, false);
                    view.setOnClickListener(itemClickListener);
                }
                bindActionClicks(view);

                holder = new ImageViewHolder(view);
                break;
            case viewTypeVideo:
                // Only the normal article kind has a swipe-delete video layout, and other kinds
                // always use the plain video layout. The row click listener is set after the
                // branch because every path needs it.
                if (articleType == ArticleModels.ArticleKind.ArticleKindType.normal) {
                    if (deleteClickListener != null) {
                        view = inflater.inflate(R.layout.recycler_item_article_video2_swipe_delete, parent, false);
                        view.findViewById(R.id.delete).setOnClickListener(deleteClickListener);
                        ((BGASwipeItemLayout) view).setSwipeAble(true);
                    } else {
                        view = inflater.inflate(R.layout.recycler_item_article_video2, parent, false);
                    }

                } else {
                    // 沒有刪除按鈕
                    view = inflater.inflate(R.layout.recycler_item_article_video, parent, false);
                }
                view.setOnClickListener(itemClickListener);
                bindActionClicks(view);

                holder = new VideoViewHolder(view);
                break;
            case viewTypeJjtokVideo:
                if (deleteClickListener != null) {
                    view = inflater.inflate(R.layout.recycler_item_article_big_img_swipe_delete, parent, false);
                    view.setOnClickListener(itemClickListener);
                    view.findViewById(R.id.delete).setOnClickListener(deleteClickListener);
                    ((BGASwipeItemLayout) view).setSwipeAble(true);
                } else {
                    view = inflater.inflate(R.layout.recycler_item_jjtok_video, parent, false);
                    view.setOnClickListener(itemClickListener);
                }
                bindActionClicks(view);

                holder = new JjtokVideoViewHolder(view);
                break;
            case viewTypeEmpty:
                view = inflater.inflate(R.layout.recycler_item_empty_view, parent, false);
                view.setOnClickListener(itemClickListener);

                holder = new ArticleViewHolder(view);
                break;
            default:
                // View type 0 and any unknown value get a bare view 1 pixel high and as wide as
                // the parent, so unmatched items take almost no space.
                view = new View(parent.getContext());
                view.setLayoutParams(new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        1));
                holder = new ArticleViewHolder(view);
        }

        // Unchecked cast: it holds when T is ArticleViewHolder itself, as in ArticleListAdapter
        // and ArticleAdAdapter, but a narrower T would fail where the holder is used.
        return (T) holder;
    }

    private void applyItemWidth(View child) {
        Context context = child.getContext();
        if (context != null) {
            // Computed once from the screen width and then reused for every later child; if the
            // result comes out 0, the child is left alone and the next call tries again.
            if (this.imageWidth == 0) {
                Resources resources = context.getResources();
                DisplayMetrics displayMetrics = resources.getDisplayMetrics();
                float spacing = resources.getDimensionPixelSize(R.dimen.spacing14dp);
                float gap = resources.getDimensionPixelSize(R.dimen.dimen4dp);

                // 设置宽度
                this.imageWidth = (int) ((displayMetrics.widthPixels - (2 * spacing) - (gap * 2)) / 3.0F);
            }
            if (this.imageWidth != 0) {
                ViewGroup.LayoutParams lp = child.getLayoutParams();
                lp.width = this.imageWidth;
                child.setLayoutParams(lp);
            }
        }
    }

    /**
     * 有 id 的条目从数据库恢复其缓存数据，否则直接使用默认值。
     */
    @Override
    public void onBindViewHolder(@NonNull T holder, int position) {
        ArticleModels.ArticleItem item = getItem(position);
        // Binding runs first so the row shows its content at once, and the time and read state are
        // filled in after it, later on for items with an id.
        holder.bind(item);

        // Only positive ids are looked up in the cache; any other item gets the current time and
        // is marked unread right away.
        if (item.getId() > 0) {
            this.taskRunner.execute(new ItemLoadTask(holder, item));
        } else {
            holder.bindTime(item, System.currentTimeMillis());

            holder.setRead(false);
        }
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    /**
     * Looks up one item's cache entry through DatabaseTask and applies it to the holder it was
     * started for; getTargetView hands DatabaseTask that holder's itemView.
     */
    private class ItemLoadTask extends DatabaseTask {
        private final T holder;
        private final ArticleModels.ArticleItem item;
        private CacheEntry cacheEntry;

        private ItemLoadTask(T holder, ArticleModels.ArticleItem item) {
            this.holder = holder;
            this.item = item;
        }

        @Override
        protected void loadFromDatabase(HLDatabase database) {
            // Stays null when no entry has the item's id, and applyResult then treats the item as
            // unread with the current time.
            cacheEntry = database.articleCacheDao().findById(item.getId());
        }

        @Override
        protected void applyResult() {
            if (cacheEntry != null) {
                // A paused result keeps the holder's current read state, while the time is bound
                // in every case.
                if (!paused) {
                    holder.setRead(cacheEntry.isRead());
                }
                holder.bindTime(item, cacheEntry.getTime());
            } else {
                if (!paused) {
                    holder.setRead(false);
                }
                holder.bindTime(item, System.currentTimeMillis());
            }
        }

        @Override
        protected Object getTargetView() {
            return holder.itemView;
        }
    }

}
