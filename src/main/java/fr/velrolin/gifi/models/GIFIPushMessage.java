/*
 * Models a push message kept as a live object. fromJSON reads its action, text, date window and
 * optional geographic zones, then restores its read and deleted state from GIFIFilteredMessages
 * using the parsed id. refreshInContext starts a download for this class, guarded by the static
 * sUpdating flag. getValidFilteredMessages keeps the valid messages that are not deleted, and
 * getUnreadCountInContext counts those still marked new. isValid combines the date window with a
 * zone check against the customer's last known position.
 */
package fr.velrolin.gifi.models;

import android.content.Context;
import android.location.Location;

import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

public class GIFIPushMessage extends SLLiveObject {

	/**
	 * Shared by all instances; it is true from the start of a download until its onComplete
	 * callback, and refresh calls made in between start nothing.
	 */
	private static boolean sUpdating;

	static String dateFormatIdentifier = "yyyy-MM-d";

	private static String identifierIdentifier = "id";
	private static String actionIdentifier = "action";
	private static String messageIdentifier = "message";

	private static String startsOnIdentifier = "datedeb";
	private static String endsOnIdentifier = "datefin";

	/**
	 * Holds an array of objects with "lat", "long" and "rayon" keys, where "rayon" is the zone's
	 * range.
	 */
	private static String validForLocationsIdentifier = "ville";

	private int mIdentifier;

	private SLActionLink mActionLink;
	private String mMessage;

	private Date mStartsOn;
	private Date mEndsOn;

	/**
	 * Null means no zone restriction; a non-null list requires the customer to be inside at least
	 * one zone.
	 */
	private ArrayList<SLLocationWithRange> mValidForLocations;
	
	/**
	 * Read and deleted state come from the locally stored filter for this id, not from the JSON.
	 */
	private boolean mNewMessage;
	private boolean mDeleted;

	public static void refreshInContext(Context context) {

		if (!sUpdating) {

			sUpdating = true;

			SLLiveObjects.getInstance(context).downloadForClass(GIFIPushMessage.class, new SLCallback() {

				@Override
				public void onSuccess() {
				}

				@Override
				public void onError() {
				}

				@Override
				public void onComplete() {
					// The flag is cleared here whatever the outcome, so the next refresh can start
					// once this download completes.
					sUpdating = false;
				}

			});

		}

	}

	public static ArrayList<GIFIPushMessage> getValidFilteredMessages(Context context) {

		SLLiveObjects liveObjects = SLLiveObjects.getInstance(context);

		ArrayList<GIFIPushMessage> all = liveObjects.getAllValid(GIFIPushMessage.class);

		ArrayList<GIFIPushMessage> allFiltered = new ArrayList<GIFIPushMessage>();

		// Deleted messages are still valid live objects; they are dropped only at this step.
		for (GIFIPushMessage message : all) {

			if (! message.mDeleted)
				allFiltered.add(message);

		}

		return allFiltered;

	}
	
	public static int getUnreadCountInContext(Context context) {
		
		int count = 0;
		ArrayList<GIFIPushMessage> messages = getValidFilteredMessages(context);
		
		if (messages != null)
			for (GIFIPushMessage message : messages) 
				if (message.isNewMessage())
					++ count;
		
		return count;
	}

	public GIFIPushMessage(Context context, JSONObject origins) {
		super(context, origins);
	}

	@Override
	public void fromJSON(JSONObject origins) {

		GIFIHelper helper = GIFIHelper.getInstance(mApplicationContext);

		try {

			String action = null;

			if (origins.has(actionIdentifier) && origins.getString(actionIdentifier).length() > 0)
				action = origins.getString(actionIdentifier);

			if (action != null) {

				// Push actions never open blank, never require authentication, and are marked as
				// starting from the root.
				mActionLink = new SLActionLink(action, false, false);
				mActionLink.setFromRoot(true);

			}

			if (origins.has(identifierIdentifier))
				mIdentifier = origins.getInt(identifierIdentifier);

			if (origins.has(messageIdentifier) && origins.getString(messageIdentifier).length() > 0)
				mMessage = origins.getString(messageIdentifier);

			if (origins.has(startsOnIdentifier))
				mStartsOn = helper.stringWithFormatToDate(dateFormatIdentifier, origins.getString(startsOnIdentifier));

			if (origins.has(endsOnIdentifier))
				mEndsOn = helper.stringWithFormatToDate(dateFormatIdentifier, origins.getString(endsOnIdentifier));

			// Reset first, so a re-parse without zones drops any earlier restriction.
			mValidForLocations = null;

			if (origins.has(validForLocationsIdentifier) && ! origins.isNull(validForLocationsIdentifier)) {

				// An empty array leaves the list null, which isValid treats as valid everywhere.
				if (origins.getJSONArray(validForLocationsIdentifier).length() > 0) {

					mValidForLocations = new ArrayList<SLLocationWithRange>();

					JSONArray validLocations = origins.getJSONArray(validForLocationsIdentifier);

					for (int k = 0; k < validLocations.length(); ++k) {

						JSONObject location = validLocations.getJSONObject(k);

						SLLocationWithRange locationWithRange = new SLLocationWithRange();

						// A zone such as lat 43.3, long 5.4, rayon 10 becomes a location with a
						// range of 10, checked later as 10000 metres.
						locationWithRange.setLocation(location.getDouble("lat"), location.getDouble("long"));
						locationWithRange.setRange((float) location.getDouble("rayon"));

						mValidForLocations.add(locationWithRange);

					}

				}

			}
			
			// Must run after mIdentifier is parsed; a message with no id looks up identifier 0.
			GIFIFilteredMessage filter = GIFIFilteredMessages.getInstance(mApplicationContext).getFilteredMessageByIdentifier(mIdentifier);
			if (filter != null) {
				mNewMessage = filter.newMessage;
				mDeleted = filter.deleted;
			}
			else {
				// A message with no stored filter is treated as unread and not deleted.
				mNewMessage = true;
				mDeleted = false;
			}

		} catch (Exception exception) {
			exception.printStackTrace();
		}

	}

	@Override
	public boolean isValid() {

		Date currentDate = new Date();

		// Without both dates a message is not valid.
		boolean validForDate = getStartsOn() != null && getEndsOn() != null && currentDate.after(getStartsOn()) && currentDate.before(getEndsOn());
		boolean validForLocation = true;

		if (mValidForLocations != null) {

			// Once zones are set, an anonymous customer, or one without a known position, never
			// matches.
			validForLocation = false;

			if (GIFICustomer.getInstance(mApplicationContext).isAuthenticated() && GIFICustomer.locationAvailable) {

				Location customerLocation = new Location("");
				customerLocation.setLatitude(GIFICustomer.latitude);
				customerLocation.setLongitude(GIFICustomer.longitude);

				// Range is expressed in kilometers, distanceTo returns meters
				for (SLLocationWithRange locationWithRange : mValidForLocations)
					if (locationWithRange.getLocation().distanceTo(customerLocation) < locationWithRange.getRange() * 1000)
						validForLocation = true;

			}

		}

		return validForDate && validForLocation;
	}

	public int getIdentifier() {
		return mIdentifier;
	}

	public SLActionLink getActionLink() {
		return mActionLink;
	}

	public String getMessage() {
		return mMessage;
	}

	public Date getStartsOn() {
		return mStartsOn;
	}

	public Date getEndsOn() {
		return mEndsOn;
	}

	public boolean isNewMessage() {
		return mNewMessage;
	}

	public void setNewMessage(boolean newMessage) {
		this.mNewMessage = newMessage;
	}

	/**
	 * Outside a session the placeholders are removed, and runs of whitespace then collapse. For
	 * example, "Bonjour #prenom #nom !" becomes "Bonjour   !" and then "Bonjour !". A message
	 * without text gives "".
	 */
	public String getParsedMessage(GIFICustomer customer) {
		
		String parsedMessage = getMessage() != null ? getMessage() : "";
		
		String customerFirstName = "";
		String customerLastName = "";
		
		if (customer.isAuthenticated()) {
		
			customerFirstName = customer.getFirstName();
			customerLastName = customer.getLastName();
		
		}
		
		parsedMessage = parsedMessage.replaceAll("#prenom", customerFirstName);
		parsedMessage = parsedMessage.replaceAll("#nom", customerLastName);
		parsedMessage = parsedMessage.replaceAll("\\s{2,}", " ");
		
		return parsedMessage;
	}

}
