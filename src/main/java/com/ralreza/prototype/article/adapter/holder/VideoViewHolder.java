/*
 * Holder for video-type items; adds nothing to ArticleViewHolder's binding.
 */
package com.ralreza.prototype.article.adapter.holder;

import android.view.View;

public class VideoViewHolder extends ArticleViewHolder {
    public VideoViewHolder(View itemView) {
        super(itemView);
    }
}
