/*
 * Builds a home-screen entry from one JSON object and decides whether it applies now to the
 * current customer. fromJSON reads the date window, colour, image, the two display ratios, the
 * account type and up to four action links into fields. It fills the templated key strings with a
 * digit suffix for each link. The ratio for the device is chosen once at the end of parsing.
 * isValid later combines an account-type match with the date window.
 */
package fr.velrolin.gifi.models;

import android.content.Context;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONObject;

public class GIFIHome extends SLLiveObject {

	/**
	 * Templated keys: the #X# marker is replaced with an empty suffix for the first link and with
	 * 2, 3 or 4 for the others.
	 */
	public static String titleIdentifier = "titre#X#";
	public static String actionIdentifier = "action#X#";
	public static String blankIdentifier = "blank#X#";
	public static String authenticatedIdentifier = "authentification#X#";
	
	public static String actionDigitIdentifier = "#X#";

	public static String startsOnIdentifier = "date_debut";
	public static String endsOnIdentifier = "date_fin";
	public static String backgroundColorIdentifier = "couleur";
	public static String imageURLIdentifier = "fichier";
	public static String accountTypeIdentifier = "type";
	public static String mobileRatioIdentifier = "ratioMob";
	public static String tabletRatioIdentifier = "ratioTab";

	public static String dateFormatIdentifier = "yyyy-MM-d";

	/**
	 * A JSON flag counts as true only when its string form equals this exactly; any other value,
	 * such as "true" or "0", reads as false.
	 */
	public static String booleanActiveIdentifier = "1";

	private String mBackgroundColor;

	private Date mStartsOn;
	private Date mEndsOn;

	private String mImageURL;
	private float mMobileRatio;
	private float mTabletRatio;

	/**
	 * Holds either the tablet or the mobile ratio, as chosen at the end of fromJSON.
	 */
	private float mRatio;
	/**
	 * 0 means the entry is shown to every customer; any other value must match the authenticated
	 * customer's account type.
	 */
	private int mAccountType;

	private ArrayList<SLActionLink> mActionLinks;

	public GIFIHome(Context context, JSONObject origins) {
		super(context, origins);
	}

	@Override
	public void fromJSON(JSONObject origins) {

		GIFIHelper helper = GIFIHelper.getInstance(mApplicationContext);

		// An exception ends the rest of the parse and is only printed, so fields after the failing
		// key keep their previous values; if it happens before the list is created, getActionLinks
		// returns null.
		try {

			// Only a six-character value is accepted, and it gets a leading hash, e.g. "FF8800"
			// becomes "#FF8800"; other lengths leave the colour unset.
			if (origins.has(backgroundColorIdentifier) && origins.getString(backgroundColorIdentifier).length() == 6)
				mBackgroundColor = String.format("#%s", origins.getString(backgroundColorIdentifier));

			if (origins.has(startsOnIdentifier))
				mStartsOn = helper.stringWithFormatToDate(dateFormatIdentifier, origins.getString(startsOnIdentifier));

			if (origins.has(endsOnIdentifier))
				mEndsOn = helper.stringWithFormatToDate(dateFormatIdentifier, origins.getString(endsOnIdentifier));

			// An absent ratio stays at 0.0f; the double goes through BigDecimal.valueOf before
			// narrowing to float.
			if (origins.has(mobileRatioIdentifier))
				mMobileRatio = BigDecimal.valueOf(origins.getDouble(mobileRatioIdentifier)).floatValue();
			if (origins.has(tabletRatioIdentifier))
				mTabletRatio = BigDecimal.valueOf(origins.getDouble(tabletRatioIdentifier)).floatValue();

			if (origins.has(imageURLIdentifier) && origins.getString(imageURLIdentifier).length() > 0)
				mImageURL = helper.tailorImagePath(origins.getString(imageURLIdentifier));

			// A missing, JSON null or empty type falls back to 0, the match-all value; a
			// non-numeric string makes getInt throw and ends the parse.
			if (origins.has(accountTypeIdentifier) && ! origins.isNull(accountTypeIdentifier) && origins.getString(accountTypeIdentifier).length() > 0)
				mAccountType = origins.getInt(accountTypeIdentifier);
			else
				mAccountType = 0;

			mActionLinks = new ArrayList<SLActionLink>();

			// Reads up to four links: index 1 uses the keys "action", "titre", "blank" and
			// "authentification", while index 3 uses "action3", "titre3" and so on.
			for (int index = 1; index <= 4; ++ index) {

				String suffix = index == 1 ? "" : String.valueOf(index);

				String action = null;

				if (origins.has(actionIdentifier.replace(actionDigitIdentifier, suffix)) && origins.getString(actionIdentifier.replace(actionDigitIdentifier, suffix)).length() > 0)
					action = origins.getString(actionIdentifier.replace(actionDigitIdentifier, suffix));

				String title = null;

				if (origins.has(titleIdentifier.replace(actionDigitIdentifier, suffix)) && origins.getString(titleIdentifier.replace(actionDigitIdentifier, suffix)).length() > 0)
					title = origins.getString(titleIdentifier.replace(actionDigitIdentifier, suffix));

				boolean blank = false;

				// Defaults to false when the key is absent; only the string "1" turns it on.
				if (origins.has(blankIdentifier.replace(actionDigitIdentifier, suffix)))
					blank = origins.getString(blankIdentifier.replace(actionDigitIdentifier, suffix)).equals(booleanActiveIdentifier);

				
				boolean authenticated = false;

				if (origins.has(authenticatedIdentifier.replace(actionDigitIdentifier, suffix)))
					authenticated = origins.getString(authenticatedIdentifier.replace(actionDigitIdentifier, suffix)).equals(booleanActiveIdentifier);

				// A slot without a non-empty action is skipped even if it has a title, so the list
				// holds zero to four links in slot order.
				if (action != null) {

					SLActionLink actionLink = new SLActionLink(action, blank, authenticated);
					actionLink.setTitle(title);

					mActionLinks.add(actionLink);

				}

			}

			// Runs after both ratios are read; getRatio keeps this choice and does not recheck the
			// device.
			mRatio = helper.isTabletDevice() ? mTabletRatio : mMobileRatio;

		} catch (Exception exception) {
			exception.printStackTrace();
		}

	}

	@Override
	public boolean isValid() {

		// An entry of type 0 matches everyone; a typed entry matches only a logged-in customer of
		// that same type, so anonymous users never see it.
		boolean accountTypeMatches = getAccountType() == 0;

		if (GIFICustomer.getInstance(mApplicationContext).isAuthenticated() && getAccountType() != 0) {
			accountTypeMatches = getAccountType() == GIFICustomer.getInstance(mApplicationContext).getAccountType();
		}

		Date currentDate = new Date();
		

		// Both dates are required and both bounds are exclusive, so an entry whose dates are
		// missing or failed to parse is never valid.
		return accountTypeMatches && getStartsOn() != null && getEndsOn() != null && currentDate.after(getStartsOn()) && currentDate.before(getEndsOn());
	}

	public String getBackgroundColor() {
		return mBackgroundColor;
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

	public float getMobileRatio() {
		return mMobileRatio;
	}

	public float getTabletRatio() {
		return mTabletRatio;
	}

	public float getRatio() {
		return mRatio;
	}

	public int getAccountType() {
		return mAccountType;
	}

	public ArrayList<SLActionLink> getActionLinks() {
		return mActionLinks;
	}

}
