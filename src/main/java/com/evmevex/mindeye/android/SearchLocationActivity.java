/*
 * Lets the user pick a place and returns its coordinates to the calling activity. Typing requests
 * online suggestions for a fixed city, and each suggestion result rebuilds the list below the text
 * field. Tapping a list row geocodes that row's city and address, and tapping the confirm text
 * geocodes the typed text in the fixed city. The first successful geocode result sets RESULT_OK
 * with "latitude" and "longitude" extras and closes the screen. Failed or empty results are
 * ignored, so the user can keep searching.
 */
package com.evmevex.mindeye.android;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.baidu.mapapi.search.sug.SuggestionSearchOption;
import com.evmevex.mindeye.android.adapter.ListViewAdapterLocation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 功能：位置搜索功能
 */
public class SearchLocationActivity extends BaseActivity implements
        View.OnClickListener {

    private SuggestionSearch mSuggestionSearch;
    private AutoCompleteTextView mAutoCompleteTextView;
    private TextView textview;
    private ListView mSuggestionList;
    private ListViewAdapterLocation locationAdapter;
    /**
     * Replaced as a whole on each suggestion result; list positions index into this list, which
     * always matches the adapter set with it.
     */
    private List<Map<String, Object>> mStrSuggestions;
    /**
     * Keeps 0.0 until a geocode succeeds, and is written just before the result intent is built.
     */
    private double latitude = 0.0;
    private double longitude = 0.0;
    private GeoCoder mSearch;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_location);
        // Both search objects must exist before event() attaches their result listeners.
        mSuggestionSearch = SuggestionSearch.newInstance();
        mSearch = GeoCoder.newInstance();
        initView();
        event();
    }

    @Override
    protected void onDestroy() {
        // Releases both search objects created in onCreate before the base class tears the
        // activity down.
        mSuggestionSearch.destroy();
        mSearch.destroy();
        super.onDestroy();
    }

    @Override
    public void initView() {
        super.initView();
        mAutoCompleteTextView = (AutoCompleteTextView) findViewById(R.id.location_searchkey);
        textview = (TextView) findViewById(R.id.text_common_textconfi);
        mSuggestionList = (ListView) findViewById(R.id.text_listview);
    }

    @Override
    public void event() {
        super.event();
        // 注册文本框变化监听事件
        mAutoCompleteTextView.addTextChangedListener(new MyTextWatch());

        textview.setOnClickListener(this);

        // 添加建议查询结果监听
        mSuggestionSearch
                .setOnGetSuggestionResultListener(new MyGetSuggestionResultListener());

        // 列表监听
        mSuggestionList.setOnItemClickListener(new MyItemClikListner());

        // 地理编码结果监听
        mSearch.setOnGetGeoCodeResultListener(new MyGetGeoCoderResultListener());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.text_common_textconfi:
                // Geocodes the trimmed typed text in the fixed city, bypassing the suggestion
                // list.
                mSearch.geocode(new GeoCodeOption().city("厦门")
                        .address(
                                mAutoCompleteTextView.getText().toString()
                                        .trim()));
                break;
            default:
                break;
        }
    }

    // 改变内容时开始显示列表
    private class MyTextWatch implements TextWatcher {

        /**
         * A suggestion request is sent for each text change, with the full trimmed field text as
         * the keyword rather than only the changed part.
         */
        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            // 请求在线建议检索
            mSuggestionSearch
                    .requestSuggestion((new SuggestionSearchOption())
                            .keyword(mAutoCompleteTextView.getText().toString()
                                    .trim()).city("厦门"));
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }

    // 返回对象添加到显示列表
    private class MyGetSuggestionResultListener implements
            OnGetSuggestionResultListener {

        @Override
        public void onGetSuggestionResult(SuggestionResult res) {
            // A null result or a null suggestion list leaves the current list and adapter
            // unchanged.
            if (res == null || res.getAllSuggestions() == null) {
                return;
            }
            // 获取在线建议检索结果

            int nSize = res.getAllSuggestions().size();
            // Each row map holds a fixed icon plus the suggestion's city and key; the item click
            // listener reads the "city" and "address" entries.
            mStrSuggestions = new ArrayList<Map<String, Object>>();
            for (int i = 0; i < nSize; i++) {
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("icon", R.drawable.image_map_image);
                map.put("city", res.getAllSuggestions().get(i).city);
                map.put("address", res.getAllSuggestions().get(i).key);
                mStrSuggestions.add(map);
            }
            // A new adapter is created for each result instead of updating the old one.
            locationAdapter = new ListViewAdapterLocation(SearchLocationActivity.this,
                    mStrSuggestions);
            mSuggestionList.setAdapter(locationAdapter);
        }
    }

    private class MyItemClikListner implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view,
                                int position, long id) {
            // Calls toString() on the stored city and key, so the row's values are sent as they
            // came back in the suggestion.
            mSearch.geocode(new GeoCodeOption().city(
                    mStrSuggestions.get(position).get("city").toString())
                    .address(
                            mStrSuggestions.get(position).get("address")
                                    .toString()));
        }
    }

    private class MyGetGeoCoderResultListener implements
            OnGetGeoCoderResultListener {

        @Override
        public void onGetGeoCodeResult(GeoCodeResult result) {
            // Results with any error code other than NO_ERROR are dropped silently, and the screen
            // stays open.
            if (result == null
                    || result.error != SearchResult.ERRORNO.NO_ERROR) {
                return;
            }
            latitude = result.getLocation().latitude;
            longitude = result.getLocation().longitude;
            Intent intent = new Intent();
            intent.putExtra("latitude", latitude);
            intent.putExtra("longitude", longitude);
            // The caller reads the coordinates from the "latitude" and "longitude" double extras,
            // set only on this success path.
            setResult(RESULT_OK, intent);
            finish();
        }

        @Override
        public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
            // Reverse geocoding is never requested here, and its callback does nothing beyond this
            // check.
            if (result == null
                    || result.error != SearchResult.ERRORNO.NO_ERROR) {
                return;
            }
        }
    }
}
