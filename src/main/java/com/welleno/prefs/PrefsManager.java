/*
 * Keeps five company string values (name, address, website, image, server) in one private
 * SharedPreferences file, which the constructor opens once. Each setter puts one key and commits
 * it at once, and each getter returns null until that key has been set.
 */
package com.welleno.prefs;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsManager {

	private Context mContext;
	/**
	 * Public, so other code can read these preferences directly, without the getters.
	 */
	public SharedPreferences mPrefs;
	private SharedPreferences.Editor mEditor;

	public PrefsManager(Context context) {
		mContext = context;
		mPrefs = mContext.getSharedPreferences(
				"nalli_silks_shared_preferences", Context.MODE_PRIVATE);
		// Every setter reuses this one editor instead of calling edit() for each write.
		mEditor = mPrefs.edit();
	}

	public String getCompanyName() {
		return mPrefs.getString("company_name", null);
	}

	public void setCompanyName(String companyName) {
		mEditor.putString("company_name", companyName);
		// commit() writes synchronously on the calling thread; its boolean result is ignored here.
		mEditor.commit();
	}

	public String getCompanyAddress() {
		return mPrefs.getString("company_address", null);
	}

	public void setCompanyAddress(String companyAddress) {
		mEditor.putString("company_address", companyAddress);
		mEditor.commit();
	}

	public void setCompanyWebsite(String companyWebsite) {
		mEditor.putString("company_website", companyWebsite);
		mEditor.commit();
	}

	public String getCompanyWebsite() {
		return mPrefs.getString("company_website", null);
	}

	public void setCompanyImage(String companyImage) {
		mEditor.putString("company_image", companyImage);
		mEditor.commit();
	}

	public String getCompanyImage() {
		return mPrefs.getString("company_image", null);
	}

	public String getCompanyServer() {
		return mPrefs.getString("company_server", null);
	}

	public void setCompanyServer(String companyServer) {
		mEditor.putString("company_server", companyServer);
		mEditor.commit();
	}

}
