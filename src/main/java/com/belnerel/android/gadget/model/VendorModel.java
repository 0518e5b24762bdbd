/*
 * Body of a vendor response: a TotalModel from "total" and vendor entries from "vendor", in JSON
 * order, with an empty list when the key is missing.
 */
package com.belnerel.android.gadget.model;

import com.google.gson.annotations.SerializedName;
import com.belnerel.android.base.model.TotalModel;

import java.io.Serializable;
import java.util.LinkedList;

public class VendorModel implements Serializable {
	private static final long serialVersionUID = 1L;

	@SerializedName("total")
	public TotalModel total;
	
	@SerializedName("vendor")
	public LinkedList<ItemVendorModel> listVendor = new LinkedList<ItemVendorModel>();
}
