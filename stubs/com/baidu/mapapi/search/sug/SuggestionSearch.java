/*
 * Stand-in for the Baidu search SDK (not to be had): plain stand-in with the members the app calls.
 * Suggestions are made from the keyword: the keyword itself and the keyword followed by a few
 * kinds of place, each in the city asked for; an empty keyword gives an empty list. The result
 * reaches the listener through the main looper, like the SDK's.
 */
package com.baidu.mapapi.search.sug;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class SuggestionSearch {

	private static final String[] PLACES = { "", "路", "广场", "大厦" };

	private OnGetSuggestionResultListener listener;

	public static SuggestionSearch newInstance() {
		return new SuggestionSearch();
	}

	public void setOnGetSuggestionResultListener(OnGetSuggestionResultListener listener) {
		this.listener = listener;
	}

	public boolean requestSuggestion(SuggestionSearchOption option) {
		List<SuggestionResult.SuggestionInfo> list = new ArrayList<SuggestionResult.SuggestionInfo>();
		String keyword = option.keyword == null ? "" : option.keyword.trim();
		if (!keyword.isEmpty()) {
			for (String place : PLACES) {
				if (!keyword.endsWith(place) || place.isEmpty()) {
					list.add(new SuggestionResult.SuggestionInfo(keyword + place, option.city));
				}
			}
		}
		final SuggestionResult result = new SuggestionResult(list);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onGetSuggestionResult(result);
				}
			}
		});
		return true;
	}

	public void destroy() {
		listener = null;
	}
}
