/*
 * Keeps latitude and longitude as strings in the private "preferences" file and parses them back
 * on read. A coordinate read before any save therefore comes back null rather than 0.
 */
package helpers;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The saved coordinates of the device; null until a location has been saved.
 */
public class Preferences {

    private SharedPreferences preferences;

    public Preferences(Context context) {
        preferences = context.getSharedPreferences("preferences", Context.MODE_PRIVATE);
    }

    public Double getLat() {
        return getDouble("lat");
    }

    public Double getLng() {
        return getDouble("lng");
    }

    public void setLat(Double lat) {
        preferences.edit().putString("lat", String.valueOf(lat)).apply();
    }

    public void setLng(Double lng) {
        preferences.edit().putString("lng", String.valueOf(lng)).apply();
    }

    private Double getDouble(String key) {
        // A saved "-34.6037" parses back to -34.6037; an absent key gives null without parsing.
        String value = preferences.getString(key, null);
        return value == null ? null : Double.valueOf(value);
    }
}
