package com.belnerel.android.article.model;

import java.io.Serializable;

/**
 * A category of articles: the name shown in the action bar and the id sent with each request.
 */
public class ArticleCategoryModel implements Serializable {
    private static final long serialVersionUID = 1L;

    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
