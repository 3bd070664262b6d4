/*
 * Holder for normal mutilImage rows; adds nothing to the inherited binding.
 */
package com.ralreza.prototype.article.adapter.holder;

import android.view.View;

public class MultiImageViewHolder extends ArticleViewHolder {
    public MultiImageViewHolder(View itemView) {
        super(itemView);
    }
}
