package com.mirabex.tunekast3.parsers;

/**
 * The app's feed parsers; the screens here take it injected and parse nothing yet.
 */
public class ParserFactory {
}
