/*
 * Sets RoboGuice's global injection mode in a static initializer, which runs when the class loads
 * and so before any activity is injected.
 */
package com.mirabex.tunekast3;

import android.app.Application;

import roboguice.RoboGuice;

/**
 * The app. RoboGuice scans the classes for injection points at run time, as this build makes no
 * annotation databases.
 */
public class TunekastApplication extends Application {
    static {
        RoboGuice.setUseAnnotationDatabases(false);
    }
}
