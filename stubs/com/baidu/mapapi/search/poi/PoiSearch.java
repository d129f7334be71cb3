// Stand-in for the Baidu search SDK's PoiSearch (a search server): searches the places of com/baidu/places.json
// (see core.Places) by city and keyword, or by keyword within a radius ordered by distance, and returns the asked
// page. The result reaches the listener asynchronously on the main looper; no match, or a page past the last one,
// gives RESULT_NOT_FOUND.
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.Places;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class PoiSearch {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetPoiSearchResultListener listener;

    private PoiSearch() {
    }

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        this.listener = listener;
    }

    public boolean searchInCity(PoiCitySearchOption option) {
        List<PoiInfo> found = new ArrayList<PoiInfo>();
        for (Places.Place place : Places.load()) {
            if ((place.poi.city.equals(option.city) || place.poi.city.equals(option.city + "市"))
                    && Places.matches(place, option.keyword)) {
                found.add(place.poi);
            }
        }
        deliver(found, option.pageNum, option.pageCapacity);
        return true;
    }

    public boolean searchNearby(final PoiNearbySearchOption option) {
        List<PoiInfo> found = new ArrayList<PoiInfo>();
        for (Places.Place place : Places.load()) {
            if (Places.distance(option.location, place.poi.location) <= option.radius
                    && Places.matches(place, option.keyword)) {
                found.add(place.poi);
            }
        }
        Collections.sort(found, new Comparator<PoiInfo>() {
            @Override
            public int compare(PoiInfo a, PoiInfo b) {
                return Double.compare(Places.distance(option.location, a.location),
                        Places.distance(option.location, b.location));
            }
        });
        deliver(found, option.pageNum, option.pageCapacity);
        return true;
    }

    private void deliver(List<PoiInfo> found, int pageNum, int pageCapacity) {
        int from = pageNum * pageCapacity;
        int totalPages = (found.size() + pageCapacity - 1) / pageCapacity;
        final PoiResult result;
        if (pageNum < 0 || from >= found.size()) {
            result = new PoiResult(SearchResult.ERRORNO.RESULT_NOT_FOUND, null, pageNum, totalPages, found.size());
        } else {
            List<PoiInfo> page = new ArrayList<PoiInfo>(found.subList(from, Math.min(from + pageCapacity, found.size())));
            result = new PoiResult(SearchResult.ERRORNO.NO_ERROR, page, pageNum, totalPages, found.size());
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetPoiResult(result);
                }
            }
        });
    }
}
