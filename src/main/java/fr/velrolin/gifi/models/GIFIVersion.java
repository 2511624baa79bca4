/*
 * Holds the minimum and latest app versions read from stored live-object data, alongside the
 * installed version name. The context-only constructor loads the stored values at once, and
 * reloadVersionInformation can reread them later.
 */
package fr.velrolin.gifi.models;

import android.content.Context;
import android.content.pm.PackageInfo;

import org.json.JSONArray;
import org.json.JSONObject;

public class GIFIVersion extends SLLiveObject {
	private static GIFIVersion sInstance = null;
	private static String minimumVersionIdentifier = "version_minimum";
	private static String lastVersionIdentifier = "derniere_version";
	private String mMinimumVersion, mLastVersion;
	
	@Override
	public void fromJSON(JSONObject jsonObject) {
		try {
			// Empty strings are skipped, so a blank value never overwrites a version already read.
			if(jsonObject.has(minimumVersionIdentifier) && jsonObject.getString(minimumVersionIdentifier).length() > 0) {
				mMinimumVersion = jsonObject.getString(minimumVersionIdentifier);
			}
			
			if(jsonObject.has(lastVersionIdentifier) && jsonObject.getString(lastVersionIdentifier).length() > 0) {
				mLastVersion = jsonObject.getString(lastVersionIdentifier);
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	public static GIFIVersion getInstance(Context aContext) {
		if(sInstance == null) {
			sInstance = new GIFIVersion(aContext);
		}
		
		return sInstance;
	}
	
	/**
	 * Skips reloadVersionInformation, unlike the context-only constructor.
	 */
	public GIFIVersion(Context aContext, JSONObject aJSONObject) {
		super(aContext, aJSONObject);
	}
	
	public GIFIVersion(Context aContext) {
		super(aContext);
		reloadVersionInformation();
	}
	
	public void reloadVersionInformation() {
		try {
			JSONArray array = new JSONArray(SLLiveObjects.getInstance(mApplicationContext).toJSONForClass(GIFIVersion.class));
			
			// Every stored entry is applied in order, so a later entry's non-empty values replace
			// earlier ones.
			for(int i=0; i<array.length(); i++) {
				fromJSON(array.getJSONObject(i));
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	public String getMinimumVersion() {
		return mMinimumVersion;
	}
	
	public String getLastVersion() {
		return mLastVersion;
	}
	
	public String getCurrentVersion() {
		try {
			// Reads versionName of this app's own package; any failure is logged and yields null.
			PackageInfo pInfo = mApplicationContext.getPackageManager().getPackageInfo(mApplicationContext.getPackageName(), 0);
			return pInfo.versionName;
		} catch(Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
