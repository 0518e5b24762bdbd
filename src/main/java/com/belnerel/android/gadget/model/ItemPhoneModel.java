/*
 * Holds one phone entry from a list response, filled by Gson from its JSON keys and exposed
 * through public fields and matching getters and setters. It extends java.util.Observable so other
 * objects can register with addObserver, and onPhoneItemDeleted tells each of them about a
 * deletion.
 */
package com.belnerel.android.gadget.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Observable;

/**
 * Observable is not Serializable, so Java serialization keeps the fields declared here but not the
 * observers, and a deserialized copy starts with none registered.
 */
public class ItemPhoneModel extends Observable implements Serializable {

	private static final long serialVersionUID = 1L;
	
	/**
	 * The argument that each observer's update receives from onPhoneItemDeleted.
	 */
	public static String KEY_PHONE_ITEM_DELETED = "phoneItemDeleted";
	
	public int _id;
	
	@SerializedName("id")
	public String id;
	
	@SerializedName("title")
	public String title;
	
	@SerializedName("image")
	public String image;
	
	@SerializedName("baru")
	public String hargaBaru;
	
	@SerializedName("second")
	public String hargaSecond;
	
	@SerializedName("weblink")
	public String weblink;
	
	@SerializedName("mlink")
	public String mlink;
	
	public String info;

	public String getHargaBaru() {
		return hargaBaru;
	}

	public void setHargaBaru(String hargaBaru) {
		this.hargaBaru = hargaBaru;
	}

	public String getHargaSecond() {
		return hargaSecond;
	}

	public void setHargaSecond(String hargaSecond) {
		this.hargaSecond = hargaSecond;
	}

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

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getWebLink() {
		return weblink;
	}

	public void setWebLink(String webLink) {
		this.weblink = webLink;
	}

	public String getInfo() {
		return info;
	}

	public void setInfo(String info) {
		this.info = info;
	}
	
	/**
	 * setChanged must come first: notifyObservers does nothing unless the changed flag is set, and
	 * it clears the flag afterwards.
	 */
	public void onPhoneItemDeleted() {
		setChanged();
		notifyObservers(KEY_PHONE_ITEM_DELETED);
	}
}
