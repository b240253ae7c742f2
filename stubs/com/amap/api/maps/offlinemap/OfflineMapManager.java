package com.amap.api.maps.offlinemap;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.location.StandInCities;
import com.amap.api.maps.AMapException;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the AMap map SDK's OfflineMapManager (AMap's offline-map download server): lists the
 * cities of StandInCities grouped by province (20 MB each). A download runs on the main looper and
 * reports onDownload LOADING 0, 20, ... 100 (one step per 100 ms), then UNZIP 100 and SUCCESS 100;
 * further cities wait (WAITING) until it ends. pause() stops it and reports PAUSE; downloading the
 * city again resumes. Finished cities are remembered in SharedPreferences.
 */
public class OfflineMapManager {
    /**
     * onCheckUpdate and onRemove are never called by this stub, and onDownload never gets ERROR or
     * an EXCEPTION_ status; the SDK's manager sends those on update checks, removals and failed
     * downloads.
     */
    public interface OfflineMapDownloadListener {
        void onDownload(int status, int completeCode, String name);

        void onCheckUpdate(boolean hasNew, String name);

        void onRemove(boolean success, String name, String describe);
    }

    private static final long CITY_SIZE = 20L * 1024 * 1024;
    private static final int STEP = 20;
    private static final long STEP_DELAY_MS = 100;

    private final SharedPreferences prefs;
    private final OfflineMapDownloadListener listener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final ArrayDeque<String> queue = new ArrayDeque<>();
    private final Map<String, Integer> progress = new HashMap<>();
    private String current;

    /**
     * Progress only advances on a timer: no map data is fetched, unzipped or written, unlike the
     * SDK, which downloads real offline map files.
     */
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            String city = current;
            if (city == null) return;
            int done = progress.containsKey(city) ? progress.get(city) : 0;
            report(OfflineMapStatus.LOADING, done, city);
            if (done < 100) {
                progress.put(city, Math.min(100, done + STEP));
                mainHandler.postDelayed(this, STEP_DELAY_MS);
                return;
            }
            report(OfflineMapStatus.UNZIP, 100, city);
            Set<String> downloaded = downloaded();
            downloaded.add(city);
            prefs.edit().putStringSet("downloaded", downloaded).apply();
            progress.remove(city);
            current = null;
            report(OfflineMapStatus.SUCCESS, 100, city);
            startNext();
        }
    };

    public OfflineMapManager(Context context, OfflineMapDownloadListener listener) {
        this.prefs = context.getSharedPreferences("amap_offline_stand_in", Context.MODE_PRIVATE);
        this.listener = listener;
    }

    /**
     * The provinces and cities come from the fixed StandInCities table, not from the city list
     * that the SDK gets from AMap's server.
     */
    public ArrayList<OfflineMapProvince> getOfflineMapProvinceList() {
        Map<String, OfflineMapProvince> provinces = new LinkedHashMap<>();
        for (String[] row : StandInCities.ROWS) {
            OfflineMapProvince province = provinces.get(row[0]);
            if (province == null) {
                province = new OfflineMapProvince();
                province.setProvinceName(row[0]);
                province.setState(OfflineMapStatus.SUCCESS);
                province.setCompleteCode(100);
                provinces.put(row[0], province);
            }
            OfflineMapCity city = city(row);
            province.getCityList().add(city);
            province.setSize(province.getSize() + city.getSize());
            if (city.getState() != OfflineMapStatus.SUCCESS) {
                province.setState(OfflineMapStatus.CHECKUPDATES);
                province.setCompleteCode(0);
            }
        }
        return new ArrayList<>(provinces.values());
    }

    public ArrayList<OfflineMapCity> getDownloadOfflineMapCityList() {
        ArrayList<OfflineMapCity> cities = new ArrayList<>();
        Set<String> downloaded = downloaded();
        for (String[] row : StandInCities.ROWS) {
            if (downloaded.contains(row[1])) cities.add(city(row));
        }
        return cities;
    }

    public void downloadByCityName(String cityName) throws AMapException {
        for (String[] row : StandInCities.ROWS) {
            if (row[1].equals(cityName)) {
                enqueue(row[1]);
                return;
            }
        }
        throw new AMapException("unknown city: " + cityName);
    }

    /** Stops the running download (reported as PAUSE) and drops the waiting ones. */
    public void pause() {
        mainHandler.removeCallbacks(tick);
        queue.clear();
        if (current != null) {
            String city = current;
            current = null;
            report(OfflineMapStatus.PAUSE, progress.containsKey(city) ? progress.get(city) : 0, city);
        }
    }

    private void enqueue(final String city) {
        if (downloaded().contains(city)) {
            post(OfflineMapStatus.SUCCESS, 100, city);
        } else if (!city.equals(current) && !queue.contains(city)) {
            queue.add(city);
            if (current == null) {
                startNext();
            } else {
                post(OfflineMapStatus.WAITING, progress.containsKey(city) ? progress.get(city) : 0, city);
            }
        }
    }

    private void startNext() {
        current = queue.poll();
        if (current != null) mainHandler.post(tick);
    }

    private OfflineMapCity city(String[] row) {
        OfflineMapCity city = new OfflineMapCity();
        city.setCity(row[1]);
        city.setSize(CITY_SIZE);
        if (downloaded().contains(row[1])) {
            city.setState(OfflineMapStatus.SUCCESS);
            city.setCompleteCode(100);
        } else if (progress.containsKey(row[1])) {
            city.setState(row[1].equals(current) ? OfflineMapStatus.LOADING : OfflineMapStatus.PAUSE);
            city.setCompleteCode(progress.get(row[1]));
        }
        return city;
    }

    private Set<String> downloaded() {
        return new HashSet<>(prefs.getStringSet("downloaded", new HashSet<String>()));
    }

    private void post(final int status, final int completeCode, final String city) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                report(status, completeCode, city);
            }
        });
    }

    private void report(int status, int completeCode, String city) {
        if (listener != null) listener.onDownload(status, completeCode, city);
    }
}
