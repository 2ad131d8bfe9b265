// Part of the stand-in for the Baidu map server behind com.baidu.mapapi.search (geocoding, POI and
// suggestion search) and the address part of com.baidu.location: the places it knows, read from
// the data file places.json shipped in the stubs jar (a few dozen places in Beijing, Shanghai,
// Guangzhou and Shenzhen), and the lookups the searches make on them.
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class PlaceStore {

    /** One place of the data file. */
    public static final class Place {
        public final String name;
        public final String address;
        public final String province;
        public final String city;
        public final String district;
        public final String street;
        public final String adcode;
        public final LatLng location;

        Place(JSONObject o) {
            name = o.optString("name");
            address = o.optString("address");
            province = o.optString("province");
            city = o.optString("city");
            district = o.optString("district");
            street = o.optString("street");
            adcode = o.optString("adcode");
            location = new LatLng(o.optDouble("lat"), o.optDouble("lng"));
        }

        public PoiInfo toPoiInfo() {
            PoiInfo info = new PoiInfo();
            info.name = name;
            info.address = address;
            info.province = province;
            info.city = city;
            info.area = district;
            info.location = location;
            return info;
        }
    }

    private static List<Place> places;

    private PlaceStore() {
    }

    public static synchronized List<Place> all() {
        if (places == null) {
            List<Place> list = new ArrayList<>();
            try (InputStream in = PlaceStore.class.getResourceAsStream("/places.json")) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    bytes.write(buffer, 0, n);
                }
                JSONArray array = new JSONArray(new String(bytes.toByteArray(), StandardCharsets.UTF_8));
                for (int i = 0; i < array.length(); i++) {
                    list.add(new Place(array.getJSONObject(i)));
                }
            } catch (Exception e) {
                throw new IllegalStateException("places.json cannot be read", e);
            }
            places = Collections.unmodifiableList(list);
        }
        return places;
    }

    /** The place nearest to the point, or null if none lies within maxMeters. */
    public static Place nearest(LatLng point, double maxMeters) {
        Place best = null;
        double bestDistance = maxMeters;
        for (Place place : all()) {
            double d = distance(point, place.location);
            if (d <= bestDistance) {
                best = place;
                bestDistance = d;
            }
        }
        return best;
    }

    /** Up to limit places of the city, nearest to the point first. */
    public static List<Place> nearestInCity(String city, final LatLng point, int limit) {
        List<Place> list = new ArrayList<>();
        for (Place place : all()) {
            if (sameCity(city, place.city)) {
                list.add(place);
            }
        }
        Collections.sort(list, (a, b) -> Double.compare(distance(point, a.location), distance(point, b.location)));
        return list.size() > limit ? new ArrayList<>(list.subList(0, limit)) : list;
    }

    /** Up to limit places whose name or address contains the keyword; only in the city if cityLimit. */
    public static List<Place> search(String keyword, String city, boolean cityLimit, int limit) {
        List<Place> list = new ArrayList<>();
        if (keyword == null || keyword.trim().isEmpty()) {
            return list;
        }
        String key = keyword.trim();
        for (Place place : all()) {
            if (list.size() >= limit) break;
            if (cityLimit && !sameCity(city, place.city)) continue;
            if (place.name.contains(key) || place.address.contains(key)) {
                list.add(place);
            }
        }
        return list;
    }

    /** "北京" and "北京市" name the same city. */
    public static boolean sameCity(String a, String b) {
        if (a == null || b == null || a.isEmpty() || b.isEmpty()) return false;
        return a.startsWith(b) || b.startsWith(a);
    }

    /** Great-circle distance in metres. */
    public static double distance(LatLng a, LatLng b) {
        double lat1 = Math.toRadians(a.latitude), lat2 = Math.toRadians(b.latitude);
        double dLat = lat2 - lat1, dLng = Math.toRadians(b.longitude - a.longitude);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * 6371000 * Math.asin(Math.min(1, Math.sqrt(h)));
    }
}
