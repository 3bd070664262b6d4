/*
 * Plain list adapter that only stores items, while view types, holders and binding come from
 * BaseArticleAdapter, which reads rows through getItem. Batches are appended at the tail, the
 * whole list can be cleared, and single items can be removed.
 */
package com.ralreza.prototype.article.adapter;

import android.view.View;

import com.ralreza.prototype.article.adapter.holder.ArticleViewHolder;
import com.ralreza.prototype.base.TaskRunner;
import com.ralreza.prototype.entity.proto.ArticleModels;

import java.util.ArrayList;
import java.util.List;

public class ArticleListAdapter extends BaseArticleAdapter<ArticleViewHolder> {

    private final List<ArticleModels.ArticleItem> items;

    public ArticleListAdapter(TaskRunner taskRunner, ArticleModels.ArticleKind.ArticleKindType articleType, View.OnClickListener itemClickListener, View.OnClickListener deleteClickListener) {
        super(taskRunner, articleType, itemClickListener, deleteClickListener);
        this.items = new ArrayList<>();
    }

    public void appendItems(List<ArticleModels.ArticleItem> items) {
        if (items == null || items.size() == 0) {
            return;
        }

        int position = this.items.size();
        this.items.addAll(items);
        // A first batch into an empty list is reported as inserted from 0. Later batches
        // refresh the whole list.
        if (position == 0) {
            notifyItemRangeInserted(position, items.size());
        } else {
            notifyDataSetChanged();
        }
    }

    @Override
    protected ArticleModels.ArticleItem getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void clearItems() {
        this.items.clear();
        notifyDataSetChanged();
    }

    /**
     * Removes the first entry that is the same object as item, compared with == rather than
     * equals; a distinct but equal item, or one not in the list, leaves the list unchanged.
     */
    public void removeItem(ArticleModels.ArticleItem item) {
        int itemCount = this.items.size();
        for (int i = 0; i < itemCount; i++) {
            if (this.items.get(i) == item) {
                this.items.remove(i);
                notifyItemRemoved(i);
                break;
            }
        }
    }
}
