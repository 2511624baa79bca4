/*
 * Serializable data holder for one VIP product offer: code, title and texts, start and end dates,
 * two image URLs, prices, a discount percentage, three tax amounts and a shop-only flag. Every
 * field is public and is also reachable through a getter and setter pair that read and write the
 * same storage. There are no checks and no derived values, so the discount price and percentage
 * are never recomputed from the original price.
 */
package fr.velrolin.gifi.models;

import java.io.Serializable;
import java.util.Date;

public class GIFIVipProductSerializable implements Serializable {

    public String mProductCode;
    public String mTitle;
    public String mDetails;
    public String mLongDescription;
    /**
     * Dates are held by reference: the getters return, and the setters store, the same Date
     * object, so changing it elsewhere changes this product.
     */
    public Date mStartsOn;
    public Date mEndsOn;
    public String mImageURL;
    public String mDetailImageURL;
    /**
     * Prices and taxes are plain float fields; nothing here rounds them or ties one to another.
     */
    public float mOriginalPrice;
    public float mDiscountPrice;
    /**
     * Stored as a whole number independent of the two prices, e.g. 30 stays 30 even if both prices
     * are changed.
     */
    public int mDiscountPercentage;
    public float mFurnitureTax;
    public float mEcoTax;
    public float mTotalEcoTax;
    public boolean mAvailableInShopOnly;

    /**
     * Leaves every String and Date null, every number 0 and the shop-only flag false until the
     * setters or fields fill them.
     */
    public GIFIVipProductSerializable() {}

    public String getProductCode() {
        return mProductCode;
    }

    public void setProductCode(String productCode) {
        this.mProductCode = productCode;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        this.mTitle = title;
    }

    public String getDetails() {
        return mDetails;
    }

    public void setDetails(String details) {
        this.mDetails = details;
    }

    public String getLongDescription() {
        return mLongDescription;
    }

    public void setLongDescription(String longDescription) {
        this.mLongDescription = longDescription;
    }

    public Date getStartsOn() {
        return mStartsOn;
    }

    public void setStartsOn(Date startsOn) {
        this.mStartsOn = startsOn;
    }

    public Date getEndsOn() {
        return mEndsOn;
    }

    public void setEndsOn(Date endsOn) {
        this.mEndsOn = endsOn;
    }

    public String getImageURL() {
        return mImageURL;
    }

    public void setImageURL(String imageURL) {
        this.mImageURL = imageURL;
    }

    public String getDetailImageURL() {
        return mDetailImageURL;
    }

    public void setDetailImageURL(String detailImageURL) {
        this.mDetailImageURL = detailImageURL;
    }

    public float getOriginalPrice() {
        return mOriginalPrice;
    }

    public void setOriginalPrice(float originalPrice) {
        this.mOriginalPrice = originalPrice;
    }

    public float getDiscountPrice() {
        return mDiscountPrice;
    }

    public void setDiscountPrice(float discountPrice) {
        this.mDiscountPrice = discountPrice;
    }

    public int getDiscountPercentage() {
        return mDiscountPercentage;
    }

    public void setDiscountPercentage(int discountPercentage) {
        this.mDiscountPercentage = discountPercentage;
    }

    public float getFurnitureTax() {
        return mFurnitureTax;
    }

    public void setFurnitureTax(float furnitureTax) {
        this.mFurnitureTax = furnitureTax;
    }

    public float getEcoTax() {
        return mEcoTax;
    }

    public void setEcoTax(float ecoTax) {
        this.mEcoTax = ecoTax;
    }

    public float getTotalEcoTax() {
        return mTotalEcoTax;
    }

    public void setTotalEcoTax(float totalEcoTax) {
        this.mTotalEcoTax = totalEcoTax;
    }

    public boolean isAvailableInShopOnly() {
        return mAvailableInShopOnly;
    }

    public void setAvailableInShopOnly(boolean availableInShopOnly) {
        this.mAvailableInShopOnly = availableInShopOnly;
    }
}
