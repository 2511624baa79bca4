/*
 * Builds an advertisement from one JSON record and decides whether it is shown now. fromJSON fills
 * the image path, the two dates and an action link, and isValid compares the current time with
 * those dates, so a pub missing either date is never valid.
 */
package fr.velrolin.gifi.models;

import android.content.Context;

import java.util.Date;

import org.json.JSONObject;

/**
 * An advertisement: an image with an optional link, shown between two dates.
 */
public class GIFIPub extends SLLiveObject {

	private static String imageURLIdentifier = "image";
	private static String actionIdentifier = "action";
	private static String blankIdentifier = "blank";

	private static String startsOnIdentifier = "date_debut";
	private static String endsOnIdentifier = "date_fin";

	private static String dateFormatIdentifier = "yyyy-MM-d";

	private static String booleanActiveIdentifier = "1";

	private String mImageURL;

	private Date mStartsOn;
	private Date mEndsOn;

	private SLActionLink mActionLink;

	public GIFIPub(Context context, JSONObject origins) {
		super(context, origins);
	}

	@Override
	public void fromJSON(JSONObject origins) {

		GIFIHelper helper = GIFIHelper.getInstance(mApplicationContext);

		try {

			// Fields are read in order inside one try: a date that fails to parse stops the rest,
			// leaving the image, the link and any later date null.
			if (origins.has(startsOnIdentifier))
				mStartsOn = helper.stringWithFormatToDate(dateFormatIdentifier, origins.getString(startsOnIdentifier));

			if (origins.has(endsOnIdentifier))
				mEndsOn = helper.stringWithFormatToDate(dateFormatIdentifier, origins.getString(endsOnIdentifier));

			if (origins.has(imageURLIdentifier) && origins.getString(imageURLIdentifier).length() > 0)
				mImageURL = helper.tailorImagePath(origins.getString(imageURLIdentifier));

			String action = null;
			if (origins.has(actionIdentifier) && origins.getString(actionIdentifier).length() > 0)
				action = origins.getString(actionIdentifier);

			// Only the text "1" makes the link blank, which GIFIApplication opens in the browser;
			// "0", "true" or an absent key leave it false.
			boolean blank = false;
			if (origins.has(blankIdentifier))
				blank = origins.getString(blankIdentifier).equals(booleanActiveIdentifier);

			// A blank flag without a non-empty action gives no link at all.
			if (action != null)
				mActionLink = new SLActionLink(action, blank, false);

		} catch (Exception exception) {
			exception.printStackTrace();
		}

	}

	/**
	 * Both dates must be set, and each bound is exclusive.
	 */
	@Override
	public boolean isValid() {

		Date currentDate = new Date();

		return getStartsOn() != null && getEndsOn() != null && currentDate.after(getStartsOn()) && currentDate.before(getEndsOn());
	}

	public String getImageURL() {
		return mImageURL;
	}

	public Date getStartsOn() {
		return mStartsOn;
	}

	public Date getEndsOn() {
		return mEndsOn;
	}

	public SLActionLink getActionLink() {
		return mActionLink;
	}

}
