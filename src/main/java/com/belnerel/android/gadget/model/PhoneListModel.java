/*
 * Body of a phone-list response: a TotalModel from "total" and the phones in JSON order. The list
 * starts empty, so a missing "phones" key leaves it empty.
 */
package com.belnerel.android.gadget.model;

import com.google.gson.annotations.SerializedName;
import com.belnerel.android.base.model.TotalModel;

import java.io.Serializable;
import java.util.LinkedList;

public class PhoneListModel implements Serializable {
	
	private static final long serialVersionUID = 1L;
	
	@SerializedName("total")
	public TotalModel totalModel;
	
	@SerializedName("phones")
	public LinkedList<ItemPhoneModel> listPhone = new LinkedList<ItemPhoneModel>();
	
}
