/*
 * Ad row holder for rightImage and bigImage ads; all binding comes from ArticleViewHolder.
 */
package com.ralreza.prototype.article.adapter.ad;

import android.view.View;

import com.ralreza.prototype.article.adapter.holder.ArticleViewHolder;

public class AdImageViewHolder extends ArticleViewHolder {
    public AdImageViewHolder(View itemView) {
        super(itemView);
    }
}
