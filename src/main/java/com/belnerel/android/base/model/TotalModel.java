/*
 * Empty class with no fields or methods, so it holds no state.
 */
package com.belnerel.android.base.model;

public class TotalModel {

}
