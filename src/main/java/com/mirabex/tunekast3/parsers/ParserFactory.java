package com.mirabex.tunekast3.parsers;

/**
 * The app's feed parsers, injected into the screens that read feeds.
 */
public class ParserFactory {
}
