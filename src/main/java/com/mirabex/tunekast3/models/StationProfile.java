/*
 * Reads the weather and traffic addresses once, in the constructor, so the getters later return
 * those values without touching resources.
 */
package com.mirabex.tunekast3.models;

import android.content.Context;

import com.mirabex.tunekast3.R;
import com.google.inject.Inject;

/**
 * The station's profile, from the station settings shipped as resources.
 */
public class StationProfile {
    private final String weatherUrl;
    private final String trafficUrl;

    @Inject
    public StationProfile(Context context) {
        weatherUrl = context.getString(R.string.station_weather_url);
        trafficUrl = context.getString(R.string.station_traffic_url);
    }

    public String getWeatherUrl() {
        return weatherUrl;
    }

    public String getTrafficUrl() {
        return trafficUrl;
    }
}
