/*
 * Ad row holder used in video-kind feeds; title, time and read state bind through
 * ArticleViewHolder.
 */
package com.ralreza.prototype.article.adapter.ad;

import android.view.View;

import com.ralreza.prototype.article.adapter.holder.ArticleViewHolder;

public class AdVideoViewHolder extends ArticleViewHolder {
    public AdVideoViewHolder(View itemView) {
        super(itemView);
    }
}
