/*
 * Holder for normal items in videoLayout; all binding is inherited unchanged.
 */
package com.ralreza.prototype.article.adapter.holder;

import android.view.View;

public class JjtokVideoViewHolder extends ArticleViewHolder {
    public JjtokVideoViewHolder(View itemView) {
        super(itemView);
    }
}
