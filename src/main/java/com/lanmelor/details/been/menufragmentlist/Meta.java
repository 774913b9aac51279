package com.lanmelor.details.been.menufragmentlist;

import com.fenralia.app.model.news.ArticleItem;

import java.util.ArrayList;
import java.util.List;

/** The rows of an author-page tab: {"article": [article]}, read as articles. */
public class Meta {
    private List<IMenuItemList> article = new ArrayList<>();

    public List<IMenuItemList> getArticle() { return article; }
    /**
     * The articles are copied into a new list typed as rows; a null argument throws.
     */
    public void setArticle(List<ArticleItem> article) { this.article = new ArrayList<>(article); }
}
