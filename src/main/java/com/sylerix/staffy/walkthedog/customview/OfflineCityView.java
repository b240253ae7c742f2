/*
 * Builds a vertical white card in code with three rows: the city title, a horizontal progress bar
 * on a 0 to 100 scale, and a status line. The constructor builds the views at once. setCity must
 * run before startDownload, because the download asks for the city by name. The progress and state
 * setters only change the bar and the text and keep no state of their own, so the last call wins.
 */
package com.sylerix.staffy.walkthedog.customview;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.amap.api.maps.AMapException;
import com.amap.api.maps.offlinemap.OfflineMapCity;
import com.amap.api.maps.offlinemap.OfflineMapManager;
import com.sylerix.staffy.walkthedog.R;

import app.utils.ScreenAdapter;

/**
 * Download card for the offline map of one city. It is not a View itself: getContentView returns
 * the card, and MainActivity passes in the states OfflineMapManager reports to onDownload.
 */
public class OfflineCityView {

    private Context context;
    private OfflineMapManager offlineMapManager;
    /**
     * Turns the card's padding and margin sizes into pixels through scaleValue.
     */
    private ScreenAdapter adapter;
    /**
     * Null until setCity runs; startDownload reads its name.
     */
    private OfflineMapCity city;

    private LinearLayout contentView;
    private TextView cityText;
    private ProgressBar progressBar;
    private TextView stateText;

    public OfflineCityView(Context context, OfflineMapManager offlineMapManager, ScreenAdapter adapter) {
        this.context = context;
        this.offlineMapManager = offlineMapManager;
        this.adapter = adapter;
        initViews();
    }

    private void initViews() {
        contentView = new LinearLayout(context);
        contentView.setOrientation(LinearLayout.VERTICAL);
        contentView.setBackgroundColor(Color.WHITE);
        contentView.setPadding(adapter.scaleValue(30), adapter.scaleValue(30), adapter.scaleValue(30), adapter.scaleValue(30));

        cityText = new TextView(context);
        cityText.setTextSize(16);
        cityText.setTextColor(context.getResources().getColor(R.color.main_font_black));
        contentView.addView(cityText);

        // The horizontal style gives a bar instead of the default spinner, so setProgress has a
        // visible effect.
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(100);
        LinearLayout.LayoutParams progressParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        progressParams.topMargin = adapter.scaleValue(20);
        progressBar.setLayoutParams(progressParams);
        contentView.addView(progressBar);

        stateText = new TextView(context);
        stateText.setTextSize(12);
        stateText.setTextColor(context.getResources().getColor(R.color.main_font_green));
        contentView.addView(stateText);
    }

    /**
     * The card shows the city name with its package size in megabytes and the progress stored
     * for it.
     */
    public void setCity(OfflineMapCity city) {
        this.city = city;
        // Example: a size of 52428800 bytes is divided by 1024 twice to give 50.0, so the text
        // ends in "50.0M".
        cityText.setText("离线地图  " + city.getCity() + "  "
                + String.format("%.1fM", city.getSize() / 1024.0 / 1024.0));
        // The bar's max is 100, so the stored complete code shows as a percentage of the bar.
        progressBar.setProgress(city.getcompleteCode());
    }

    public View getContentView() {
        return contentView;
    }

    /**
     * Asks the manager for the city's package; progress arrives through MainActivity.onDownload.
     * A refused request shows the paused state.
     */
    public void startDownload() {
        try {
            offlineMapManager.downloadByCityName(city.getCity());
            // On success only the text changes; the bar keeps the value that setCity or a later
            // update gave it.
            stateText.setText("等待下载");
        } catch (AMapException e) {
            e.printStackTrace();
            showPaused();
        }
    }

    public void showPaused() {
        stateText.setText("已暂停");
    }

    /**
     * Moves only the bar, while updateProgressText changes only the text, so showing download
     * progress takes both calls.
     */
    public void setDownloadProgress(int completeCode) {
        progressBar.setProgress(completeCode);
    }

    public void updateProgressText(int completeCode) {
        stateText.setText("正在下载 " + completeCode + "%");
    }

    public void setUnzipProgress(int completeCode) {
        progressBar.setProgress(completeCode);
        stateText.setText("正在解压 " + completeCode + "%");
    }

    public void setWaiting(int completeCode) {
        progressBar.setProgress(completeCode);
        stateText.setText("等待下载");
    }

    /**
     * Sets the bar to full whatever value was last reported.
     */
    public void onDownloadFinished() {
        progressBar.setProgress(100);
        stateText.setText("下载完成");
    }
}
