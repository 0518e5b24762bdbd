package com.belnerel.android.article.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Observable;

/**
 * One article of a list response, or one saved row. The shared instance kept by the application
 * tells its observers when a saved article is deleted.
 */
public class ArticleItemModel extends Observable implements Serializable {

	private static final long serialVersionUID = 1L;

	public static String KEY_ARTICLE_DELETED = "articleItemDeleted";

	public int _id;

	@SerializedName("id")
	public String id;

	@SerializedName("title")
	public String title;

	@SerializedName("published")
	public String published;

	@SerializedName("image")
	public String image;

	@SerializedName("weblink")
	public String weblink;

	@SerializedName("type")
	public String type;

	/**
	 * The saved content of the article, filled only from the database.
	 */
	public String desc;

	public int get_id() {
		return _id;
	}

	public void set_id(int _id) {
		this._id = _id;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getPublished() {
		return published;
	}

	public void setPublished(String published) {
		this.published = published;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public void setWeblink(String weblink) {
		this.weblink = weblink;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public void onArticleItemDeleted() {
		setChanged();
		notifyObservers(KEY_ARTICLE_DELETED);
	}
}
