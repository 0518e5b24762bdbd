/*
 * Gson target for a phone-list response: the top-level "phones-list" object becomes a
 * PhoneListModel of a total and phones.
 */
package com.belnerel.android.gadget.model;

import com.google.gson.annotations.SerializedName;
import com.belnerel.android.base.model.BaseModel;

import java.io.Serializable;

public class BasePhoneList extends BaseModel implements Serializable {

	private static final long serialVersionUID = 1L;

	@SerializedName("phones-list")
	public PhoneListModel phoneListModel;
}
