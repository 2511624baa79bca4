/*
 * Models one VIP theme parsed from JSON: title, two image URLs, display ratios and its list of
 * products. fromJSON fills the fields, rebuilds the product list from the nested array and picks
 * the ratio for the current device type. The two product getters then filter that list by each
 * product's date window and, optionally, by a search text.
 */
package fr.velrolin.gifi.models;

import android.content.Context;

import fr.velrolin.gifi.config.GIFISettings;

import java.math.BigDecimal;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class GIFIVipGroup extends SLLiveObject {
	private static String identifierIdentifier = "id";
	private static String titleIdentifier = "nom_theme";
	private static String imageURLIdentifier = "img1_theme";
	private static String detailImageURLIdentifier = "img2_themes";
	private static String mobileRatioIdentifier = "ratioMob";
	private static String tabletRatioIdentifier = "ratioTab";
	private static String productsIdentifier = "lst_prod";
	private static String tailorImagesIdentifier = "tailor";
	/**
	 * The string value a flag field must equal to count as set.
	 */
	private static String booleanActiveIdentifier = "1";
	private int mIdentifier;
	private String mTitle, mImageURL, mDetailImageURL;
	private boolean mTailorImages;
	/**
	 * mRatio holds whichever of the two ratios matches the device, fixed at parse time.
	 */
	private float mMobileRatio, mTabletRatio, mRatio;
	private ArrayList<GIFIVipProduct> mVipProducts;
	
	public GIFIVipGroup(Context aContext, JSONObject aJSONObject) {
		super(aContext, aJSONObject);
	}
	
	@Override
	public void fromJSON(JSONObject jsonObject) {
		GIFIHelper lHelper = GIFIHelper.getInstance(mApplicationContext);
		
		try {
			if(jsonObject.has(identifierIdentifier)) {
				mIdentifier = jsonObject.getInt(identifierIdentifier);
			}
			
			if(jsonObject.has(titleIdentifier) && jsonObject.getString(titleIdentifier).length() > 0) {
				mTitle = jsonObject.getString(titleIdentifier);
			}
			
			// Absent ratios fall back to 1.5 on phones and 1.9 on tablets.
			if(jsonObject.has(mobileRatioIdentifier)) {
				mMobileRatio = BigDecimal.valueOf(jsonObject.getDouble(mobileRatioIdentifier)).floatValue();
			} else {
				mMobileRatio = 1.5f;
			}
			
			if(jsonObject.has(tabletRatioIdentifier)) {
				mTabletRatio = BigDecimal.valueOf(jsonObject.getDouble(tabletRatioIdentifier)).floatValue();
			} else {
				mTabletRatio = 1.9f;
			}
			
			// An explicit tailor flag wins, and only the string "1" enables it. Without the flag,
			// tailoring is enabled when the main image URL contains the fixed host path below, and
			// that choice covers both images.
			if(jsonObject.has(tailorImagesIdentifier)) {
				mTailorImages = jsonObject.getString(tailorImagesIdentifier).equals(booleanActiveIdentifier);
			} else {
				mTailorImages = false;
				
				if(jsonObject.has(imageURLIdentifier) && jsonObject.getString(imageURLIdentifier).length() > 0) {
					mTailorImages = jsonObject.getString(imageURLIdentifier).contains("app.store.example/images");
				}
			}
			
			/* Images */
			if(jsonObject.has(imageURLIdentifier) && jsonObject.getString(imageURLIdentifier).length() > 0) {
				if(mTailorImages) {
					mImageURL = lHelper.tailorImagePath(jsonObject.getString(imageURLIdentifier));
				} else {
					mImageURL = jsonObject.getString(imageURLIdentifier);
				}
			}
			
			if(jsonObject.has(detailImageURLIdentifier) && jsonObject.getString(detailImageURLIdentifier).length() > 0) {
				if(mTailorImages) {
					mDetailImageURL = lHelper.tailorImagePath(jsonObject.getString(detailImageURLIdentifier));
				} else {
					mDetailImageURL = jsonObject.getString(detailImageURLIdentifier);
				}
			}
			
			// Depends on the device, not the JSON, so it is recomputed on every parse.
			mRatio = GIFIHelper.getInstance(mApplicationContext).isTabletDevice() ? mTabletRatio : mMobileRatio;
			
			/* Products */
			mVipProducts = new ArrayList<GIFIVipProduct>();
			
			// The list was replaced just above, so products from an earlier parse are dropped
			// rather than merged; without the key it stays empty.
			if(jsonObject.has(productsIdentifier)) {
				JSONArray lProductsArray = jsonObject.getJSONArray(productsIdentifier);
				
				for(int i=0; i<lProductsArray.length(); i++) {
					GIFIVipProduct lVipProduct = new GIFIVipProduct(mApplicationContext, lProductsArray.getJSONObject(i));
					mVipProducts.add(lVipProduct);
				}
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	public int getIdentifier() {
		return mIdentifier;
	}
	
	public String getTitle() {
		return mTitle;
	}
	
	public float getMobileRatio() {
		return mMobileRatio;
	}
	
	public float getTabletRatio() {
		return mTabletRatio;
	}
	
	public float getRatio() {
		return mRatio;
	}
	
	public String getImageURL() {
		return mImageURL;
	}
	
	public String getDetailImageURL() {
		return mDetailImageURL;
	}
	
	/**
	 * Returns a new list of the products whose date window includes now, in source order; the
	 * stored list is not changed.
	 */
	public ArrayList<GIFIVipProduct> getValidProducts() {
		ArrayList<GIFIVipProduct> lProducts = new ArrayList<GIFIVipProduct>();
		
		for(GIFIVipProduct lVipProduct : mVipProducts) {
			if(lVipProduct.isValid()) {
				lProducts.add(lVipProduct);
			}
		}
		
		return lProducts;
	}
	
	/**
	 * A null or empty filter returns all valid products. Otherwise the filter is accent-stripped,
	 * lowercased with the settings locale and matched as a substring of each product's metadata.
	 * For example, "Lampe" becomes "lampe" and matches metadata "lampe bleue".
	 */
	public ArrayList<GIFIVipProduct> getFilteredValidProducts(String aFilter) {
		if(aFilter == null || aFilter.equals("")) {
			return getValidProducts();
		}
		
		ArrayList<GIFIVipProduct> lProducts = new ArrayList<GIFIVipProduct>();
		
		for(GIFIVipProduct lVipProduct : getValidProducts()) {
			GIFIHelper.getInstance(mApplicationContext);
			if(lVipProduct.contains(GIFIHelper.stripAccents(aFilter).toLowerCase(GIFISettings.getInstance(mApplicationContext).getLocale()))) {
				lProducts.add(lVipProduct);
			}
		}
		
		return lProducts;
	}
}
