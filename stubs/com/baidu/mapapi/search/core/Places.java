// Not a Baidu class: the place list behind the stand-ins of the Baidu search SDK (PoiSearch, GeoCoder). It reads
// com/baidu/places.json from the class path, or else the file named by the Java system property
// uzuoo.places.file (default stubs/com/baidu/places.json, relative to the working directory).
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public final class Places {
    public static final class Place {
        public final PoiInfo poi;
        public final String district;
        public final String tag;

        Place(PoiInfo poi, String district, String tag) {
            this.poi = poi;
            this.district = district;
            this.tag = tag;
        }
    }

    private Places() {
    }

    public static List<Place> load() {
        try {
            InputStream in = Places.class.getResourceAsStream("/com/baidu/places.json");
            if (in == null) {
                in = new FileInputStream(System.getProperty("uzuoo.places.file", "stubs/com/baidu/places.json"));
            }
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try {
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    bytes.write(buffer, 0, n);
                }
            } finally {
                in.close();
            }
            JSONArray array = new JSONObject(bytes.toString("UTF-8")).getJSONArray("places");
            List<Place> places = new ArrayList<Place>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject o = array.getJSONObject(i);
                PoiInfo poi = new PoiInfo();
                poi.name = o.getString("name");
                poi.address = o.getString("address");
                poi.city = o.getString("city");
                poi.location = new LatLng(o.getDouble("latitude"), o.getDouble("longitude"));
                poi.type = PoiInfo.POITYPE.POINT;
                places.add(new Place(poi, o.getString("district"), o.getString("tag")));
            }
            return places;
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("place data for the search stand-in can't be read", e);
        }
    }

    /** Great-circle distance in metres. */
    public static double distance(LatLng a, LatLng b) {
        double lat1 = Math.toRadians(a.latitude);
        double lat2 = Math.toRadians(b.latitude);
        double dLat = lat2 - lat1;
        double dLng = Math.toRadians(b.longitude - a.longitude);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * 6378137.0 * Math.asin(Math.sqrt(h));
    }

    /** True when the keyword is in the place's name, address or category tag. */
    public static boolean matches(Place place, String keyword) {
        return place.poi.name.contains(keyword) || place.poi.address.contains(keyword) || place.tag.contains(keyword);
    }
}
