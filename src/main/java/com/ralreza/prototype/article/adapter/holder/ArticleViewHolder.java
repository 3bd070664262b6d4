package com.ralreza.prototype.article.adapter.holder;

import android.support.v7.widget.RecyclerView;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.TextView;

import com.ralreza.prototype.entity.proto.ArticleModels;
import com.vdsafavl.jzw.R;

/**
 * Shows an item's title and time. Rows without those views, such as the empty row, skip them.
 */
public class ArticleViewHolder extends RecyclerView.ViewHolder {
    private final TextView title;
    private final TextView time;

    public ArticleViewHolder(View itemView) {
        super(itemView);
        title = itemView.findViewById(R.id.title);
        time = itemView.findViewById(R.id.time);
    }

    public void bind(ArticleModels.ArticleItem item) {
        if (title != null) {
            title.setText(item.getTitle());
        }
    }

    public void bindTime(ArticleModels.ArticleItem item, long time) {
        if (this.time != null) {
            this.time.setText(DateUtils.getRelativeTimeSpanString(time, System.currentTimeMillis(),
                    DateUtils.MINUTE_IN_MILLIS));
        }
    }

    /**
     * A read title is shown dimmer than an unread one.
     */
    public void setRead(boolean read) {
        if (title != null) {
            title.setAlpha(read ? 0.5F : 1F);
        }
    }
}
