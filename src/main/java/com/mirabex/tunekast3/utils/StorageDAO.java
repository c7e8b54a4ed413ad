package com.mirabex.tunekast3.utils;

/**
 * The app's local storage, handed on to the object manager by the screens.
 */
public class StorageDAO {
}
