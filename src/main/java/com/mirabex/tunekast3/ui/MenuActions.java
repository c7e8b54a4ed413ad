/*
 * Pairs each menu's name with the analytics event logged for it, for weather and for traffic; the
 * class holds constants only.
 */
package com.mirabex.tunekast3.ui;

/**
 * The names and analytics events of the app's menus.
 */
public final class MenuActions {
    public static final String WEATHER_MENU_NAME = "weather";
    public static final String EVENT_WEATHER = "menu_weather";
    public static final String TRAFFIC_NAME = "traffic";
    public static final String EVENT_TRAFFIC = "menu_traffic";
}
