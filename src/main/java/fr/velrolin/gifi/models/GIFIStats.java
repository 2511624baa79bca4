/*
 * Keeps one shared record of remote content hashes and uses it to decide which cached model
 * classes to fetch again. fromJSON fills nine hash fields from a stats entry.
 * invalidateCachedObjects reads the stored stats JSON and runs fromJSON on its first entry. It
 * then compares each model class's local SHA1 with the matching remote hash and downloads that
 * class when they differ. update downloads fresh stats and, on success, repeats that comparison,
 * while mUpdating blocks a second update until the first completes.
 */
package fr.velrolin.gifi.models;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONObject;

public class GIFIStats extends SLLiveObject {
	/**
	 * Created lazily by getInstance; whichever context reaches it first is the one kept.
	 */
	private static GIFIStats sInstance = null;
	private static String homeHashIdentifier = "Home";
	private static String menuHashIdentifier = "Menu";
	private static String pubsHashIdentifier = "Pubs";
	private static String vipHashIdentifier = "Vip";
	private static String catalogHashIdentifier = "Catalogues";
	private static String configHashIdentifier = "Config";
	private static String configCountriesIdentifier = "Pays";
	private static String apeCodesIdentifier = "Ape";
	private static String shopsHashIdentifier = "Magasins";
	/**
	 * Remote hashes, one per cached class; each stays null until a stats entry carries its key.
	 */
	private String mRemoteHomeHash, mRemoteMenuHash, mRemotePubsHash, mRemoteVipHash, mRemoteCatalogHash, mRemoteConfigHash, mRemoteCountriesHash, mRemoteApeCodesHash, mRemoteShopsHash;
	/**
	 * Set for the life of one stats download, so update calls made meanwhile return at once.
	 */
	private boolean mUpdating = false;
	
	@Override
	public void fromJSON(JSONObject jsonObject) {
		// Keys missing from the entry leave the previous hash in place; a read that throws is
		// logged and stops the remaining keys.
		try {
			if(jsonObject.has(homeHashIdentifier)) {
				mRemoteHomeHash = jsonObject.getString(homeHashIdentifier);
			}
			
			if(jsonObject.has(menuHashIdentifier)) {
				mRemoteMenuHash = jsonObject.getString(menuHashIdentifier);
			}
			
			if(jsonObject.has(pubsHashIdentifier)) {
				mRemotePubsHash = jsonObject.getString(pubsHashIdentifier);
			}
			
			if(jsonObject.has(vipHashIdentifier)) {
				mRemoteVipHash = jsonObject.getString(vipHashIdentifier);
			}
			
			if(jsonObject.has(catalogHashIdentifier)) {
				mRemoteCatalogHash = jsonObject.getString(catalogHashIdentifier);
			}
			
			if(jsonObject.has(configHashIdentifier)) {
				mRemoteConfigHash = jsonObject.getString(configHashIdentifier);
			}
			
			if(jsonObject.has(configCountriesIdentifier)) {
				mRemoteCountriesHash = jsonObject.getString(configCountriesIdentifier);
			}
			
			if(jsonObject.has(apeCodesIdentifier)) {
				mRemoteApeCodesHash = jsonObject.getString(apeCodesIdentifier);
			}
			
			if(jsonObject.has(shopsHashIdentifier)) {
				mRemoteShopsHash = jsonObject.getString(shopsHashIdentifier);
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	public GIFIStats(Context aContext) {
		super(aContext);
		// Compares against whatever stats are already stored, so stale classes are fetched as soon
		// as the singleton exists, before any update.
		invalidateCachedObjects();
	}
	
	public static GIFIStats getInstance(Context aContext) {
		if(sInstance == null) {
			sInstance = new GIFIStats(aContext);
		}
		
		return sInstance;
	}
	
	public void update() {
		if(mUpdating) {
			return;
		}
		
		mUpdating = true;
		
		// Only onComplete clears the flag, so updates stay blocked until the download reports
		// completion, whether it succeeded or failed.
		SLLiveObjects.getInstance(mApplicationContext).downloadForClass(GIFIStats.class, new SLCallback() {
			@Override
			public void onSuccess() {
				// Re-reads the newly stored stats and triggers downloads for the classes whose
				// hashes changed.
				invalidateCachedObjects();
			}
			
			@Override
			public void onError() {
				
			}
			
			@Override
			public void onComplete() {
				mUpdating = false;
			}
		});
	}
	
	private void invalidateCachedObjects() {
		try {
			// Only the first element of the stored array is used; an empty array throws, which is
			// logged and skips every comparison below.
			JSONArray array = new JSONArray(SLLiveObjects.getInstance(mApplicationContext).toJSONForClass(GIFIStats.class));
			fromJSON(array.getJSONObject(0));
			
			/* Home */
			SLLiveObjects lLiveObjects = SLLiveObjects.getInstance(mApplicationContext);
			String lLocalSHA1 = lLiveObjects.getLocalSHA1ForClass(GIFIHome.class);
			
			// A missing local hash always forces a download, and so does a remote hash left null
			// by fromJSON, since equals(null) is false. Example: local "ab12" against remote
			// "cd34" downloads, while equal values skip.
			if(lLocalSHA1 == null || !lLocalSHA1.equals(mRemoteHomeHash)) {
				lLiveObjects.downloadForClass(GIFIHome.class);
			}
			
			/* Menu */
			lLocalSHA1 = SLLiveObjects.getInstance(mApplicationContext).getLocalSHA1ForClass(GIFIMenu.class);
			
			if(lLocalSHA1 == null || !lLocalSHA1.equals(mRemoteMenuHash)) {
				lLiveObjects.downloadForClass(GIFIMenu.class);
			}
			
			/* Pubs */
			lLocalSHA1 = SLLiveObjects.getInstance(mApplicationContext).getLocalSHA1ForClass(GIFIPub.class);
			
			if(lLocalSHA1 == null || !lLocalSHA1.equals(mRemotePubsHash)) {
				lLiveObjects.downloadForClass(GIFIPub.class);
			}
			
			/* Vip */
			lLocalSHA1 = SLLiveObjects.getInstance(mApplicationContext).getLocalSHA1ForClass(GIFIVipGroup.class);
			
			if(lLocalSHA1 == null || !lLocalSHA1.equals(mRemoteVipHash)) {
				lLiveObjects.downloadForClass(GIFIVipGroup.class);
			}
			
			/* Catalogs */
			lLocalSHA1 = SLLiveObjects.getInstance(mApplicationContext).getLocalSHA1ForClass(GIFICatalog.class);
			
			if(lLocalSHA1 == null || !lLocalSHA1.equals(mRemoteCatalogHash)) {
				lLiveObjects.downloadForClass(GIFICatalog.class);
			}
			
			/* Config */
			lLocalSHA1 = SLLiveObjects.getInstance(mApplicationContext).getLocalSHA1ForClass(GIFIConfig.class);
			
			if(lLocalSHA1 == null || !lLocalSHA1.equals(mRemoteConfigHash)) {
				// Unlike the other classes, Config gets a callback so that GIFIConfig refreshes
				// after a successful download.
				lLiveObjects.downloadForClass(GIFIConfig.class, new SLCallback() {
					@Override
					public void onSuccess() {
						// Force l'actualisation du GIFIConfig
						GIFIConfig.getInstance(mApplicationContext).refresh();
					}
					
					@Override
					public void onError() {
						
					}
					
					@Override
					public void onComplete() {
						
					}
				});
			}
			
			/* Countries */
			lLocalSHA1 = SLLiveObjects.getInstance(mApplicationContext).getLocalSHA1ForClass(GIFICountry.class);
			
			if(lLocalSHA1 == null || !lLocalSHA1.equals(mRemoteCountriesHash)) {
				lLiveObjects.downloadForClass(GIFICountry.class);
			}
			
			/* Ape Codes */
			lLocalSHA1 = SLLiveObjects.getInstance(mApplicationContext).getLocalSHA1ForClass(GIFIApeCode.class);
			
			if(lLocalSHA1 == null || !lLocalSHA1.equals(mRemoteApeCodesHash)) {
				lLiveObjects.downloadForClass(GIFIApeCode.class);
			}
			
			/* Shops */
			lLocalSHA1 = SLLiveObjects.getInstance(mApplicationContext).getLocalSHA1ForClass(GIFIShop.class);
			
			if(lLocalSHA1 == null || !lLocalSHA1.equals(mRemoteShopsHash)) {
				lLiveObjects.downloadForClass(GIFIShop.class);
			}
		} catch(Exception e) {
			// Any exception ends the pass, so classes after the failing step are not checked until
			// the next run.
			e.printStackTrace();
		}
	}
}
