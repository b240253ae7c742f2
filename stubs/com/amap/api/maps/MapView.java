package com.amap.api.maps;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.amap.api.maps.model.BitmapDescriptorFactory;

/**
 * Stand-in for the AMap map SDK's MapView: a plain FrameLayout that hands out one AMap; nothing is
 * drawn. Attaching it to a window counts as the map having loaded; touches go to the map's
 * OnMapTouchListener. The lifecycle calls do nothing except onDestroy, which drops pending map
 * callbacks.
 */
public class MapView extends FrameLayout {
    private AMap map;

    public MapView(Context context) {
        super(context);
        BitmapDescriptorFactory.setContext(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        BitmapDescriptorFactory.setContext(context);
    }

    public AMap getMap() {
        if (map == null) {
            map = new AMap(this);
            if (isAttachedToWindow()) map.onViewAttached();
        }
        return map;
    }

    /**
     * Nothing happens here, whereas the AMap SDK's MapView needs onCreate before it creates and
     * shows the map.
     */
    public void onCreate(Bundle savedInstanceState) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onDestroy() {
        if (map != null) map.destroy();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (map != null) map.onViewAttached();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (map != null) map.onViewTouched(event);
        return true;
    }
}
