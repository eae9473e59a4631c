// Stand-in helper (not an AMap class) shared by the AMap search and location stand-ins: the small list of
// places in the class-path resource amap-places.txt (stubs/resources), and distances between points.
package com.amap.api.services.core;

import android.os.Handler;
import android.os.Looper;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class Places {
    /** Result code of a request the stand-in could not send or read (the nearby service unreachable). */
    public static final int CODE_IO_ERROR = 1902;

    public static final class City {
        public String name, cityCode, adCode, province;
        public double lat, lon;

        /** True when key is this city's name (with or without 市), its city code or its adcode. */
        public boolean matches(String key) {
            return key != null && !key.isEmpty()
                    && (name.equals(key) || name.equals(key + "市") || cityCode.equals(key) || adCode.equals(key));
        }
    }

    public static final class Place {
        public String title, typeCode, address, district, adCode;
        public City city;
        public double lat, lon;

        public PoiItem toPoiItem() {
            return new PoiItem(title, new LatLonPoint(lat, lon), city.name, city.cityCode, district);
        }
    }

    private static List<City> cities;
    private static List<Place> places;

    private Places() {
    }

    public static synchronized List<City> cities() {
        load();
        return cities;
    }

    public static synchronized List<Place> places() {
        load();
        return places;
    }

    private static void load() {
        if (places != null) {
            return;
        }
        cities = new ArrayList<>();
        places = new ArrayList<>();
        try (BufferedReader in = new BufferedReader(new InputStreamReader(
                Places.class.getClassLoader().getResourceAsStream("amap-places.txt"), StandardCharsets.UTF_8))) {
            String line;
            while ((line = in.readLine()) != null) {
                String[] f = line.split("\t");
                if (f[0].equals("city")) {
                    City c = new City();
                    c.name = f[1];
                    c.cityCode = f[2];
                    c.adCode = f[3];
                    c.province = f[4];
                    c.lat = Double.parseDouble(f[5]);
                    c.lon = Double.parseDouble(f[6]);
                    cities.add(c);
                } else if (f[0].equals("poi")) {
                    Place p = new Place();
                    p.title = f[1];
                    p.typeCode = f[2];
                    p.lat = Double.parseDouble(f[3]);
                    p.lon = Double.parseDouble(f[4]);
                    p.address = f[5];
                    p.district = f[6];
                    p.adCode = f[7];
                    p.city = city(f[8]);
                    places.add(p);
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("amap-places.txt unreadable", e);
        }
    }

    /** The city that key names (name, city code or adcode), or null. */
    public static City city(String key) {
        for (City c : cities()) {
            if (c.matches(key)) {
                return c;
            }
        }
        return null;
    }

    /** The place nearest to the point. */
    public static Place nearest(double lat, double lon) {
        List<Place> all = new ArrayList<>(places());
        sortByDistance(all, lat, lon);
        return all.get(0);
    }

    public static void sortByDistance(List<Place> list, final double lat, final double lon) {
        Collections.sort(list, (a, b) -> Double.compare(distance(lat, lon, a.lat, a.lon), distance(lat, lon, b.lat, b.lon)));
    }

    /**
     * True when types (type codes joined by "|"; empty means any) takes in code. A code is 6 digits: big
     * category xx0000, middle xxxx00, small xxxxxx.
     */
    public static boolean typeMatches(String types, String code) {
        if (types == null || types.isEmpty()) {
            return true;
        }
        for (String t : types.split("\\|")) {
            String prefix = t.endsWith("0000") ? t.substring(0, 2) : t.endsWith("00") ? t.substring(0, 4) : t;
            if (code.startsWith(prefix)) {
                return true;
            }
        }
        return false;
    }

    /** Great-circle distance in metres. */
    public static double distance(double lat1, double lon1, double lat2, double lon2) {
        double p1 = Math.toRadians(lat1), p2 = Math.toRadians(lat2);
        double dp = p2 - p1, dl = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
        return 2 * 6371000 * Math.asin(Math.min(1, Math.sqrt(a)));
    }

    /** Runs the answer on the main thread, after the caller has returned (as the SDK answers asynchronously). */
    public static void post(Runnable answer) {
        new Handler(Looper.getMainLooper()).post(answer);
    }
}
