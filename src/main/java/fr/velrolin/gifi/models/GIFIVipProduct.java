/*
 * Models one product inside a VIP theme: text, images, prices, taxes, a date window and an
 * optional link, all read from JSON by fromJSON. Besides the raw fields, fromJSON derives a total
 * tax and a lowercased search string from the title and details, which contains matches against.
 * isValid uses the date window as its validity test, and makeSerializable copies the parsed values
 * into a separate holder object.
 */
package fr.velrolin.gifi.models;

import android.content.Context;

import fr.velrolin.gifi.config.GIFISettings;

import java.math.BigDecimal;
import java.util.Date;

import org.json.JSONObject;

public class GIFIVipProduct extends SLLiveObject {
	private static String productCodeIdentifier = "code_produit";
	private static String titleIdentifier = "designation";
	private static String detailsIdentifier = "description";
	private static String longDescriptionIdentifier = "description_longue";
	private static String imageURLIdentifier = "image1";
	private static String detailImageURLIdentifier = "image2";
	private static String originalPriceIdentifier = "prix_barre";
	private static String discountPriceIdentifier = "prix_promo";
	private static String discountPercentageIdentifier = "taux";
	private static String furnitureTaxIdentifier = "montant_eco_mobilier";
	private static String ecoTaxIdentifier = "montant_eco_part";
	private static String actionIdentifier = "url";
	private static String startsOnIdentifier = "date_debut";
	private static String endsOnIdentifier = "date_fin";
	private static String availableInShopOnlyIdentifier = "magasin";
	/**
	 * Public, unlike the keys: the string value that marks the shop-only flag as set.
	 */
	public static String booleanActiveIdentifier = "1";
	private static String dateFormatIdentifier = "yyyy-MM-d";
	/**
	 * mMetadata is the search text built in fromJSON; it stays null until parsing reaches that
	 * step.
	 */
	private String mProductCode, mTitle, mDetails, mLongDescription, mImageURL, mDetailImageURL, mMetadata;
	private SLActionLink mActionLink;
	private float mOriginalPrice, mDiscountPrice, mFurnitureTax, mEcoTax, mTotalEcoTax;
	private int mDiscountPercentage;
	private boolean mAvailableInShopOnly;
	private Date mStartsOn, mEndsOn;

	@Override
	public void fromJSON(JSONObject jsonObject) {
		GIFIHelper lHelper = GIFIHelper.getInstance(mApplicationContext);
		// The link URL is held back until the end so the link can take the final title.
		String lAction = null;
		
		try {
			// Grows with each text field present, each part followed by a space that the final
			// trim removes.
			String lMetadata = "";
			
			if(jsonObject.has(actionIdentifier) && jsonObject.getString(actionIdentifier).length() > 0) {
				lAction = jsonObject.getString(actionIdentifier);
			}
			
			if(jsonObject.has(productCodeIdentifier) && jsonObject.getString(productCodeIdentifier).length() > 0) {
				mProductCode = jsonObject.getString(productCodeIdentifier);
			}
			
			if(jsonObject.has(titleIdentifier) && jsonObject.getString(titleIdentifier).length() > 0) {
				mTitle = jsonObject.getString(titleIdentifier);
				lMetadata = GIFIHelper.stripAccents(mTitle) + " ";
			} else {
				// Title and details default to empty strings, unlike the long description and
				// image URLs, which stay null when absent or empty.
				mTitle = "";
			}
			
			if(jsonObject.has(detailsIdentifier) && jsonObject.getString(detailsIdentifier).length() > 0) {
				mDetails = jsonObject.getString(detailsIdentifier);
				lMetadata = lMetadata + GIFIHelper.stripAccents(mDetails) + " ";
			} else {
				mDetails = "";
			}
			
			if(jsonObject.has(longDescriptionIdentifier) && jsonObject.getString(longDescriptionIdentifier).length() > 0) {
				mLongDescription = jsonObject.getString(longDescriptionIdentifier);
			}
			
			// Dates are read whenever the key exists, even if empty, and the result of an
			// unparseable string is up to the helper. Without both dates, isValid is false.
			if(jsonObject.has(startsOnIdentifier)) {
				mStartsOn = lHelper.stringWithFormatToDate(dateFormatIdentifier, jsonObject.getString(startsOnIdentifier));
			}
			
			if(jsonObject.has(endsOnIdentifier)) {
				mEndsOn = lHelper.stringWithFormatToDate(dateFormatIdentifier, jsonObject.getString(endsOnIdentifier));
			}
			
			if(jsonObject.has(imageURLIdentifier) && jsonObject.getString(imageURLIdentifier).length() > 0) {
				// Images are always tailored here, with false as the helper's second argument,
				// unlike the group's flag-driven choice.
				mImageURL = lHelper.tailorImagePath(jsonObject.getString(imageURLIdentifier), false);
			}
			
			if(jsonObject.has(detailImageURLIdentifier) && jsonObject.getString(detailImageURLIdentifier).length() > 0) {
				mDetailImageURL = lHelper.tailorImagePath(jsonObject.getString(detailImageURLIdentifier), false);
			}
			
			// Prices and taxes share one rule: an absent or empty value becomes 0, otherwise the
			// number is read as a double and narrowed to float. A non-numeric string throws and
			// ends parsing.
			if(jsonObject.has(originalPriceIdentifier) && jsonObject.getString(originalPriceIdentifier).length() > 0) {
				mOriginalPrice = BigDecimal.valueOf(jsonObject.getDouble(originalPriceIdentifier)).floatValue();
			} else {
				mOriginalPrice = 0;
			}
			
			if(jsonObject.has(discountPriceIdentifier) && jsonObject.getString(discountPriceIdentifier).length() > 0) {
				mDiscountPrice = BigDecimal.valueOf(jsonObject.getDouble(discountPriceIdentifier)).floatValue();
			} else {
				mDiscountPrice = 0;
			}
			
			if(jsonObject.has(discountPercentageIdentifier) && jsonObject.getString(discountPercentageIdentifier).length() > 0) {
				mDiscountPercentage = jsonObject.getInt(discountPercentageIdentifier);
			} else {
				mDiscountPercentage = 0;
			}
			
			if(jsonObject.has(furnitureTaxIdentifier) && jsonObject.getString(furnitureTaxIdentifier).length() > 0) {
				mFurnitureTax = BigDecimal.valueOf(jsonObject.getDouble(furnitureTaxIdentifier)).floatValue();
			} else {
				mFurnitureTax = 0;
			}
			
			if(jsonObject.has(ecoTaxIdentifier) && jsonObject.getString(ecoTaxIdentifier).length() > 0) {
				mEcoTax = BigDecimal.valueOf(jsonObject.getDouble(ecoTaxIdentifier)).floatValue();
			} else {
				mEcoTax = 0;
			}
			
			// Example: a furniture tax of 2.5 and an eco tax of 0.5 give a total of 3.0.
			mTotalEcoTax = mFurnitureTax + mEcoTax;
			
			mAvailableInShopOnly = false;
			
			// Only the exact string "1" marks the product as shop-only; any other value, or no
			// key, leaves it false.
			if(jsonObject.has(availableInShopOnlyIdentifier)) {
				mAvailableInShopOnly = jsonObject.getString(availableInShopOnlyIdentifier).equals(booleanActiveIdentifier);
			}
			
			// Example: if stripAccents returns title Lampe and details Bleue unchanged, the text
			// "Lampe Bleue " becomes "lampe bleue". Lowercasing uses the settings locale, matching
			// the filter in getFilteredValidProducts.
			mMetadata = lMetadata.toLowerCase(GIFISettings.getInstance(mApplicationContext).getLocale()).trim();
			
			/* Création action link */
			if(lAction != null) {
				// Built only when a non-empty url was present; otherwise no link is created.
				mActionLink = new SLActionLink(lAction, false, false);
				mActionLink.setTitle(mTitle);
				mActionLink.setFromRoot(false);
			}
		} catch(Exception e) {
			// A failure leaves every field not yet reached at its previous value, which on a new
			// object is the default.
			e.printStackTrace();
		}
	}
	
	public GIFIVipProduct(Context aContext, JSONObject aJSONObject) {
		super(aContext, aJSONObject);
	}
	
	@Override
	public boolean isValid() {
		// Both bounds are strict: a product is not valid at the exact start or end instant, nor
		// without both dates.
		Date lToday = new Date();
		return getStartsOn() != null && getEndsOn() != null && lToday.after(getStartsOn()) && lToday.before(getEndsOn());
	}
	
	public SLActionLink getActionLink() {
		return mActionLink;
	}
	
	public String getProductCode() {
		return mProductCode;
	}
	
	public String getTitle() {
		return mTitle;
	}
	
	public String getDetails() {
		return mDetails;
	}
	
	public String getLongDescription() {
		return mLongDescription;
	}
	
	public Date getStartsOn() {
		return mStartsOn;
	}
	
	public Date getEndsOn() {
		return mEndsOn;
	}
	
	public String getImageURL() {
		return mImageURL;
	}
	
	public String getDetailImageURL() {
		return mDetailImageURL;
	}
	
	public float getOriginalPrice() {
		return mOriginalPrice;
	}
	
	public float getDiscountPrice() {
		return mDiscountPrice;
	}
	
	public int getDiscountPercentage() {
		return mDiscountPercentage;
	}
	
	public float getFurnitureTax() {
		return mFurnitureTax;
	}
	
	public float getEcoTax() {
		return mEcoTax;
	}
	
	public float getTotalEcoTax() {
		return mTotalEcoTax;
	}
	
	public boolean isAvailableInShopOnly() {
		return mAvailableInShopOnly;
	}
	
	public String getMetadata() {
		return mMetadata;
	}
	
	/**
	 * Copies every parsed value except the action link and the search metadata.
	 */
	public GIFIVipProductSerializable makeSerializable() {
		GIFIVipProductSerializable serializable = new GIFIVipProductSerializable();
		serializable.setProductCode(getProductCode());
		serializable.setTitle(getTitle());
		serializable.setDetails(getDetails());
		serializable.setLongDescription(getLongDescription());
		serializable.setStartsOn(getStartsOn());
		serializable.setEndsOn(getEndsOn());
		serializable.setImageURL(getImageURL());
		serializable.setDetailImageURL(getDetailImageURL());
		serializable.setOriginalPrice(getOriginalPrice());
		serializable.setDiscountPrice(getDiscountPrice());
		serializable.setDiscountPercentage(getDiscountPercentage());
		serializable.setFurnitureTax(getFurnitureTax());
		serializable.setEcoTax(getEcoTax());
		serializable.setTotalEcoTax(getTotalEcoTax());
		serializable.setAvailableInShopOnly(isAvailableInShopOnly());
		return serializable;
	}
	
	/**
	 * Plain substring match on the stored metadata. Callers must pass a lowercased,
	 * accent-stripped search, as getFilteredValidProducts does. A product whose parsing stopped
	 * before the metadata was built matches no search.
	 */
	public boolean contains(String aSearch) {
		/* version la plus simple => des optimisations pourrait être faites */
		return getMetadata() != null && getMetadata().contains(aSearch);
	}
}
