/*
 * Stand-in for the Baidu search SDK (not to be had): plain stand-in with the members the app calls.
 */
package com.baidu.mapapi.search.sug;

public interface OnGetSuggestionResultListener {

	void onGetSuggestionResult(SuggestionResult result);
}
