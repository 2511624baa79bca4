/*
 * Pairs a location with a float range. The location is null until setLocation, which builds a new
 * Location with an empty provider name and only latitude and longitude set.
 */
package fr.velrolin.gifi.models;

import android.location.Location;

public class SLLocationWithRange {

    private Location mLocation;
    private float mRange;

    public float getRange() {
        return this.mRange;
    }

    public void setRange(float range) {
        this.mRange = range;
    }

    public void setLocation(double lat, double lng) {
        this.mLocation = new Location("");
        this.mLocation.setLatitude(lat);
        this.mLocation.setLongitude(lng);
    }

    public Location getLocation() {
        return this.mLocation;
    }
}
