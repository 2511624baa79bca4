/*
 * Holds a shop's id, name, postcode and coordinates read from one JSON object, and builds a label
 * from the postcode and name.
 */
package fr.velrolin.gifi.models;

import android.content.Context;

import org.json.JSONObject;

public class GIFIShop extends SLLiveObject {
	
	private static String identifierIdentifier = "id";
	
	private static String nameIdentifier = "nom";
	private static String zipcodeIdentifier = "cp";
	
	private static String latitudeIdentifier = "latitute";
	private static String longitudeIdentifier = "longitude";
	
	private String mIdentifier;
	
	private String mName;
	private String mZipcode;

	private double mLatitude;
	private double mLongitude;

	public GIFIShop(Context context, JSONObject origins) {
		super(context, origins);
	}

	@Override
	public void fromJSON(JSONObject origins) {
		
		try {
			
			// Each key is optional: absent coordinates stay 0.0, and name and postcode stay null
			// unless non-empty. An exception stops the parse and is only printed.
			if (origins.has(identifierIdentifier))
				mIdentifier = origins.getString(identifierIdentifier);
			
			if (origins.has(latitudeIdentifier))
				mLatitude = origins.getDouble(latitudeIdentifier);

			if (origins.has(longitudeIdentifier))
				mLongitude = origins.getDouble(longitudeIdentifier);
			
			if (origins.has(nameIdentifier) && origins.getString(nameIdentifier).length() > 0)
				mName = origins.getString(nameIdentifier);

			if (origins.has(zipcodeIdentifier) && origins.getString(zipcodeIdentifier).length() > 0)
				mZipcode = origins.getString(zipcodeIdentifier);
			
		} catch (Exception exception) {
			exception.printStackTrace();
		}
		
	}

	public String getIdentifier() {
		return mIdentifier;
	}

	public double getLatitude() {
		return mLatitude;
	}

	public double getLongitude() {
		return mLongitude;
	}

	public String getName() {
		return mName;
	}

	public String getZipcode() {
		return mZipcode;
	}

	/**
	 * A postcode of "13001" and a name of "Marseille" give "13001 - Marseille"; a field left null
	 * prints as "null".
	 */
	public String getZipcodeAndName() {
		return String.format("%s - %s", getZipcode(), getName());
	}

}
