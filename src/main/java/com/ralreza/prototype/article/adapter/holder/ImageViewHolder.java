/*
 * Holder for normal rightImage and bigImage rows; all binding is inherited.
 */
package com.ralreza.prototype.article.adapter.holder;

import android.view.View;

public class ImageViewHolder extends ArticleViewHolder {
    public ImageViewHolder(View itemView) {
        super(itemView);
    }
}
