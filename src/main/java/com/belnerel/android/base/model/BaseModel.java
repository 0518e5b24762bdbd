/*
 * Plain serializable holder of six string fields that Gson reads from and writes to the JSON keys
 * named in each annotation; every field is public and starts as null.
 */
package com.belnerel.android.base.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BaseModel implements Serializable {

	private static final long serialVersionUID = 1L;

	@SerializedName("cmd")
	public  String cmd;
	
	@SerializedName("errorCode")
	public  String errorCode;
	
	@SerializedName("cat")
	public  String cat;

	@SerializedName("lang")
	public  String lang;
	
	@SerializedName("last")
	public  String last;
	
	@SerializedName("load")
	public  String load;
	
	public BaseModel() {
		
	}
}
