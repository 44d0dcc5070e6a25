/*
 * Stand-in for the Baidu search SDK (not to be had): plain stand-in with the members the app calls.
 */
package com.baidu.mapapi.search.sug;

import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class SuggestionResult extends SearchResult {

	private final List<SuggestionInfo> suggestions;

	SuggestionResult(List<SuggestionInfo> suggestions) {
		this.suggestions = suggestions;
	}

	public List<SuggestionInfo> getAllSuggestions() {
		return suggestions;
	}

	public static class SuggestionInfo {
		public String key;
		public String city;

		SuggestionInfo(String key, String city) {
			this.key = key;
			this.city = city;
		}
	}
}
