package com.amap.api.maps.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Stand-in for the AMap map SDK's BitmapDescriptorFactory: turns a bitmap, a drawable resource or
 * a view (measured, laid out and drawn into a bitmap) into a BitmapDescriptor.
 */
public final class BitmapDescriptorFactory {
    private static Context context;

    private BitmapDescriptorFactory() {
    }

    /** Stand-in hook: MapView hands over its context here so that fromResource can decode. */
    public static void setContext(Context c) {
        context = c.getApplicationContext() != null ? c.getApplicationContext() : c;
    }

    public static BitmapDescriptor fromBitmap(Bitmap bitmap) {
        return bitmap == null ? null : new BitmapDescriptor(bitmap);
    }

    public static BitmapDescriptor fromResource(int resId) {
        if (context == null) return null;
        return fromBitmap(BitmapFactory.decodeResource(context.getResources(), resId));
    }

    public static BitmapDescriptor fromView(View view) {
        FrameLayout holder = null;
        if (view.getParent() == null) {
            holder = new FrameLayout(view.getContext());
            holder.addView(view);
        }
        View drawn = holder != null ? holder : view;
        int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        drawn.measure(unspecified, unspecified);
        drawn.layout(0, 0, drawn.getMeasuredWidth(), drawn.getMeasuredHeight());
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, drawn.getMeasuredWidth()),
                Math.max(1, drawn.getMeasuredHeight()), Bitmap.Config.ARGB_8888);
        drawn.draw(new Canvas(bitmap));
        if (holder != null) holder.removeView(view);
        return new BitmapDescriptor(bitmap);
    }
}
