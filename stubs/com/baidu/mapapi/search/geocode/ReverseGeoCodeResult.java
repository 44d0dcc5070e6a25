/*
 * Stand-in for the Baidu search SDK (not to be had): plain stand-in with the members the app calls.
 * The app never asks for a reverse geocode, so none is ever delivered.
 */
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

public class ReverseGeoCodeResult extends SearchResult {
}
