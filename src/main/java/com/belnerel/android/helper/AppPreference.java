/*
 * Wraps an app-private SharedPreferences file that holds a registration flag and two counters.
 * Each setter writes through one shared Editor and calls commit, so the value is stored before it
 * returns. Getters read the preferences directly and fall back to false or 0 when a key is absent.
 */
package com.belnerel.android.helper;

import android.content.Context;
import android.content.SharedPreferences;

public class AppPreference {
	
	SharedPreferences preferences;
	SharedPreferences.Editor editor;
	Context activity;
	
	private String KEY_IS_REGISTER = "isRegister";
	private String KEY_PREF_NAME = "belnerel";
	private String KEY_ARTICLE_COUNT = "articleCount";
	private String KEY_PHONE_SPEC_COUNT = "phoneSpec";

	/**
	 * Any Context works here; getSharedPreferences with MODE_PRIVATE opens the file named by
	 * KEY_PREF_NAME and creates it if it does not exist yet.
	 */
	public AppPreference(Context activity) {
		this.activity = activity;
		preferences = this.activity.getSharedPreferences(
				KEY_PREF_NAME, Context.MODE_PRIVATE);
		// The Editor is created once and shared by the setters and clear. Each of them commits
		// right after its own change, so no edit waits on a later call.
		editor = preferences.edit();
	}
	
	public void setIsRegister(boolean isRegister) {
		editor.putBoolean(KEY_IS_REGISTER, isRegister);
		editor.commit();
	}
	
	public boolean isRegister() {
		return preferences.getBoolean(KEY_IS_REGISTER, false);
	}
	
	public void setArticleCount(int articleCount) {
		editor.putInt(KEY_ARTICLE_COUNT, articleCount);
		editor.commit();
	}
	
	public int getArticleCount() {
		return preferences.getInt(KEY_ARTICLE_COUNT, 0);
	}
	
	public void setPhoneSpecCount(int phoneSpecCount) {
		editor.putInt(KEY_PHONE_SPEC_COUNT, phoneSpecCount);
		editor.commit();
	}
	
	public int getPhoneSpecCount() {
		return preferences.getInt(KEY_PHONE_SPEC_COUNT, 0);
	}
	
	/**
	 * Removes every key in the "belnerel" file. Afterwards isRegister reads false and both
	 * counts read 0.
	 */
	public void clear() {
		editor.clear();
		editor.commit();
	}
}
