package com.fenralia.app.newsmodule.adaptor.basenews;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.CatalogItem;

/**
 * A list row: its context, its views by id and the page's catalog.
 */
public class ViewHolderBase extends RecyclerView.ViewHolder {
    public CatalogItem catalogItem;

    public ViewHolderBase(@NonNull View itemView) {
        super(itemView);
    }

    public Context getContext() {
        return itemView.getContext();
    }

    public View findViewById(int id) {
        return itemView.findViewById(id);
    }

    /**
     * Does nothing here; subclasses bind the article.
     */
    public void setData(ArticleItem articleItem) {
    }

    /** A rounded rectangle of the colour (a label's background). */
    public static android.graphics.drawable.Drawable generateRoundShapeDrawable(int radius, int color) {
        android.graphics.drawable.GradientDrawable drawable = new android.graphics.drawable.GradientDrawable();
        // The radius is in pixels.
        drawable.setCornerRadius(radius);
        drawable.setColor(color);
        return drawable;
    }
}
