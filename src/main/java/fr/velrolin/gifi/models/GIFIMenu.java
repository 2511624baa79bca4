/*
 * Holds one menu item parsed from JSON: a placement value, a date window, an availability flag and
 * an optional action link that carries the item's title. allValidLeft and allValidTop take the
 * objects SLLiveObjects reports as valid for this class and keep those whose placement equals
 * "gauche" or "haut". isValid accepts an item only when it is available and the current time falls
 * inside its dates.
 */
package fr.velrolin.gifi.models;

import android.content.Context;

import java.util.ArrayList;
import java.util.Date;

import org.json.JSONObject;

public class GIFIMenu extends SLLiveObject {

	private static String titleIdentifier = "titre";
	private static String imageURLIdentifier = "image"; 

	private static String actionIdentifier = "action";
	private static String blankIdentifier = "blank";
	private static String locationIdentifier = "type";
	private static String authenticatedIdentifier = "authentification";
	
	/**
	 * The item is available only when this key holds the string "1"; when the key is absent the
	 * flag stays false and isValid rejects the item.
	 */
	private static String availableIdentifier = "apple";

	private static String leftPredicateFilter = "gauche";
	private static String topPredicateFilter = "haut";

	private static String startsOnIdentifier = "date_debut";
	private static String endsOnIdentifier = "date_fin";

	private static String dateFormatIdentifier = "yyyy-MM-d";

	private static String booleanActiveIdentifier = "1";

	private String mTitle;
	private String mImageURL;

	private boolean mAvailable;

	private Date mStartsOn;
	private Date mEndsOn;

	private String mLocation;

	private SLActionLink mActionLink;

	/**
	 * The comparison is exact and case-sensitive, so an item whose placement is "Gauche" appears
	 * in neither list.
	 */
	public static ArrayList<GIFIMenu> allValidLeft(Context context) {

		ArrayList<GIFIMenu> filteredMenu = new ArrayList<GIFIMenu>();

		for (GIFIMenu menu: SLLiveObjects.getInstance(context).getAllValid(GIFIMenu.class)) {
			if (menu.getLocation().equals(leftPredicateFilter))
				filteredMenu.add(menu);
		}

		return filteredMenu;
	}

	public static ArrayList<GIFIMenu> allValidTop(Context context) {

		ArrayList<GIFIMenu> filteredMenu = new ArrayList<GIFIMenu>();

		for (GIFIMenu menu: SLLiveObjects.getInstance(context).getAllValid(GIFIMenu.class)) {
			if (menu.getLocation().equals(topPredicateFilter))
				filteredMenu.add(menu);
		}

		return filteredMenu;
	}

	public GIFIMenu(Context context, JSONObject origins) {
		super(context, origins);
	}

	@Override
	public void fromJSON(JSONObject origins) {

		GIFIHelper helper = GIFIHelper.getInstance(mApplicationContext);

		// Parsing stops at the first exception, which is only printed; fields read before it keep
		// their values.
		try {

			if (origins.has(startsOnIdentifier))
				mStartsOn = helper.stringWithFormatToDate(dateFormatIdentifier, origins.getString(startsOnIdentifier));

			if (origins.has(endsOnIdentifier))
				mEndsOn = helper.stringWithFormatToDate(dateFormatIdentifier, origins.getString(endsOnIdentifier));

			// The image path goes through the two-argument tailorImagePath with false, unlike the
			// one-argument call used for home entries.
			if (origins.has(imageURLIdentifier) && origins.getString(imageURLIdentifier).length() > 0)
				mImageURL = helper.tailorImagePath(origins.getString(imageURLIdentifier), false);

			if (origins.has(availableIdentifier))
				mAvailable = origins.getString(availableIdentifier).equals(booleanActiveIdentifier);

			// Title and placement are stored even when empty, unlike the action, which must be
			// non-empty.
			if (origins.has(titleIdentifier))
				mTitle = origins.getString(titleIdentifier);
			
			if (origins.has(locationIdentifier))
				mLocation = origins.getString(locationIdentifier);
			
			String action = null;
			if (origins.has(actionIdentifier) && origins.getString(actionIdentifier).length() > 0)
				action = origins.getString(actionIdentifier);
			
			boolean blank = false;
			if (origins.has(blankIdentifier))
				blank = origins.getString(blankIdentifier).equals(booleanActiveIdentifier);
		
			// Defaults to true, so a menu link without the key requires authentication, the
			// opposite of the default used for home links.
			boolean authenticated = true;
			if (origins.has(authenticatedIdentifier))
				authenticated = origins.getString(authenticatedIdentifier).equals(booleanActiveIdentifier);
		
			// Without an action, mActionLink stays null, so callers of getActionLink must handle
			// an item with no link.
			if (action != null) {

				mActionLink = new SLActionLink(action, blank, authenticated);
				// The link takes the title parsed above; a later setTitle changes only mTitle, not
				// the link's title.
				mActionLink.setTitle(mTitle);

			}

		} catch (Exception exception) {
			exception.printStackTrace();
		}

	}

	@Override
	public boolean isValid() {

		Date currentDate = new Date();

		// Both dates are required and both bounds are exclusive.
		return this.isAvailable() && getStartsOn() != null && getEndsOn() != null && currentDate.after(getStartsOn()) && currentDate.before(getEndsOn());
	}

	public String getTitle() {
		return mTitle;
	}

	public void setTitle(String mTitle) {
		this.mTitle = mTitle;
	}

	public String getImageURL() {
		return mImageURL;
	}

	public void setImageURL(String mImageURL) {
		this.mImageURL = mImageURL;
	}

	public Date getStartsOn() {
		return mStartsOn;
	}

	public void setStartsOn(Date mStartsOn) {
		this.mStartsOn = mStartsOn;
	}

	public Date getEndsOn() {
		return mEndsOn;
	}

	public void setEndsOn(Date mEndsOn) {
		this.mEndsOn = mEndsOn;
	}

	public boolean isAvailable() {
		return mAvailable;
	}

	public void setAvailable(boolean mAvailable) {
		this.mAvailable = mAvailable;
	}

	public String getLocation() {
		return mLocation;
	}

	public void setLocation(String mLocation) {
		this.mLocation = mLocation;
	}

	public SLActionLink getActionLink() {
		return mActionLink;
	}

}
