/*
 * Lets a user find a place and returns its coordinates to the calling screen. Each keystroke
 * requests suggestions for the typed keyword within one fixed city, and each result rebuilds the
 * list shown under the input. Tapping a suggestion geocodes that suggestion's city and address;
 * tapping the confirm text geocodes the typed text in the same fixed city. A successful geocode
 * puts latitude and longitude in the result intent with RESULT_OK and closes the screen.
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
import com.evmevex.mindeye.android.adapter.EvmevexListViewAdapterLocation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 搜索位置界面
 */
public class EvmevexSearchLocationActivity extends EvmevexBaseActivity implements View.OnClickListener{

    private AutoCompleteTextView mAutoCompleteTextView;//输入框控件
    private TextView textview;
    private ListView mSuggestionList;
    private SuggestionSearch mSuggestionSearch;
    /**
     * Rebuilt on every suggestion result; each map holds "icon", "city" and "address" keys in the
     * same order as the rows given to the adapter, so a clicked position indexes it directly.
     */
    private List<Map<String,Object>> mStrSuggestions;
    private GeoCoder mSearch;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.evmevex_activity_search_location);
        // Both search objects are created before event runs, because event registers their
        // listeners.
        mSuggestionSearch = SuggestionSearch.newInstance();
        mSearch = GeoCoder.newInstance();
        initView();
        event();
    }

    @Override
    protected void onDestroy() {
        // The search objects are released here, since onCreate creates them.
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
        mAutoCompleteTextView.addTextChangedListener(new MyTextWatch());
        textview.setOnClickListener(this);
        mSuggestionSearch.setOnGetSuggestionResultListener(new MyGetSuggestionResultListener());
        mSuggestionList.setOnItemClickListener(new MyItemClikListner());
        mSearch.setOnGetGeoCodeResultListener(new MyGetGeoCoderResultListener());
    }
    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.text_common_textconfi:
                // Geocodes the trimmed input in the fixed city; nothing happens on this screen
                // unless the result listener receives a successful result.
                mSearch.geocode(new GeoCodeOption().city("厦门").address(mAutoCompleteTextView.getText().toString().trim()));
                break;
            default:
                break;
        }

    }

    private class MyTextWatch implements TextWatcher
    {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Fires on every text change, including deletions, using the whole trimmed field as
            // the keyword.
            mSuggestionSearch.requestSuggestion((new SuggestionSearchOption()).keyword(mAutoCompleteTextView.getText().toString().trim())
                    .city("厦门"));
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }
    private class MyGetSuggestionResultListener implements OnGetSuggestionResultListener
    {
        @Override
        public void onGetSuggestionResult(SuggestionResult res) {
            // A null result or suggestion list is ignored, so the list on screen and
            // mStrSuggestions keep their previous contents.
            if(res == null || res.getAllSuggestions() == null)
                return;
            int nSize = res.getAllSuggestions().size();
            mStrSuggestions = new ArrayList<>();
            for(int i = 0; i < nSize ; i++)
            {
                Map<String,Object> map = new HashMap<String, Object>();
                map.put("icon",R.drawable.evmevex_image_map_image);
                map.put("city",res.getAllSuggestions().get(i).city);
                map.put("address",res.getAllSuggestions().get(i).key);
                mStrSuggestions.add(map);
            }
            EvmevexListViewAdapterLocation locationAdapter = new EvmevexListViewAdapterLocation(EvmevexSearchLocationActivity.this,mStrSuggestions);
            mSuggestionList.setAdapter(locationAdapter);
        }
    }
    private class MyItemClikListner implements AdapterView.OnItemClickListener
    {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Uses the suggestion's own city rather than the fixed one, so a suggestion from
            // another city is geocoded there.
            mSearch.geocode(new GeoCodeOption().city(mStrSuggestions.get(position).get("city").toString())
                    .address(mStrSuggestions.get(position).get("address").toString()));
        }
    }

    private class MyGetGeoCoderResultListener implements OnGetGeoCoderResultListener
    {

        @Override
        public void onGetGeoCodeResult(GeoCodeResult result) {
            // Only an error-free result closes the screen; a failed or empty geocode leaves the
            // user on the search screen with no message.
            if(result!=null&& result.error== SearchResult.ERRORNO.NO_ERROR)
            {
                double latitude= result.getLocation().latitude;
                double longitude=result.getLocation().longitude;
                Intent intent = new Intent();
                // The caller reads the coordinates from these two double extras after RESULT_OK.
                intent.putExtra("latitude",latitude);
                intent.putExtra("longitude",longitude);
                EvmevexSearchLocationActivity.this.setResult(RESULT_OK, intent);
                EvmevexSearchLocationActivity.this.finish();
            }
        }

        @Override
        public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {

        }
    }
}
