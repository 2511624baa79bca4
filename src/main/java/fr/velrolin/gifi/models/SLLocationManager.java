/*
 * Keeps one shared cache of the device location and fills it on request. updateToLastLocation
 * works only when the GPS provider is enabled and fine-location permission is granted. It takes
 * the most accurate last-known fix among enabled providers, or asks GPS for one update if none
 * exists. Once a location is cached, later calls report success at once without refreshing it.
 * Reports end with onSuccess then onComplete, or onError then onComplete.
 */
package fr.velrolin.gifi.models;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import androidx.core.app.ActivityCompat;

import java.util.List;

public class SLLocationManager {

    private static SLLocationManager sLocationManager = null;
    private Context mAppContext;
    private LocationManager mLocationManager;
    private Location mLastLocation;

    /**
     * Holds the first caller's context as given; later arguments are ignored.
     */
    public static SLLocationManager getInstance(Context applicationContext) {
        if (sLocationManager == null) {
            sLocationManager = new SLLocationManager(applicationContext);
        }
        return sLocationManager;
    }

    private SLLocationManager(Context applicationContext) {
        this.mAppContext = applicationContext;
        this.mLocationManager = (LocationManager) this.mAppContext.getSystemService(Context.LOCATION_SERVICE);
        this.mLastLocation = null;
    }

    public void updateToLastLocation(final SLCallback callback) {
        // The cache is never cleared here, so only the first successful call does any lookup.
        if (this.mLastLocation == null) {
            boolean success = false;
            if (this.mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                if (ActivityCompat.checkSelfPermission(mAppContext, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    List<String> matchingProviders = this.mLocationManager.getProviders(true);
                    for (String provider : matchingProviders) {
                        Location location = this.mLocationManager.getLastKnownLocation(provider);
                        if (location != null) {
                            // Lower accuracy values are better, e.g. between fixes reporting 30
                            // and 12, the one at 12 is kept.
                            if (this.mLastLocation == null || location.getAccuracy() < this.mLastLocation.getAccuracy()) {
                                this.mLastLocation = location;
                            }
                        }
                    }
                    if (this.mLastLocation != null) {
                        callback.onSuccess();
                        callback.onComplete();
                    } else {
                        // A null looper makes Android deliver the fix on the calling thread's
                        // looper. The callbacks come later, after this method returns, and only if
                        // a fix arrives.
                        this.mLocationManager.requestSingleUpdate(LocationManager.GPS_PROVIDER, new LocationListener() {
                            @Override
                            public void onLocationChanged(Location location) {
                                SLLocationManager.this.mLastLocation = location;
                                callback.onSuccess();
                                callback.onComplete();
                            }

                            @Override
                            public void onStatusChanged(String provider, int status, Bundle extras) {}

                            @Override
                            public void onProviderEnabled(String provider) {}

                            @Override
                            public void onProviderDisabled(String provider) {}
                        }, null);
                    }
                    // Set on both branches, so waiting for a fresh fix is not treated as an error.
                    success = true;
                }
            }
            // Reached when GPS is disabled or the permission is missing.
            if (!success) {
                callback.onError();
                callback.onComplete();
            }
        } else {
            callback.onSuccess();
            callback.onComplete();
        }
    }

    /**
     * Null until a fix has been cached.
     */
    public Location getLastLocation() {
        return this.mLastLocation;
    }
}
