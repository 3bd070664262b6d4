/*
 * Ad row holder for the mutilImage layout; title, time and read state bind through
 * ArticleViewHolder unchanged.
 */
package com.ralreza.prototype.article.adapter.ad;

import android.view.View;

import com.ralreza.prototype.article.adapter.holder.ArticleViewHolder;

public class AdMultiImagesViewHolder extends ArticleViewHolder {
    public AdMultiImagesViewHolder(View itemView) {
        super(itemView);
    }
}
