package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;

/**
 * Stand-in for the AMap map SDK's CameraUpdateFactory: builds plain CameraUpdates; a bounds update
 * moves the target to the centre of the bounds and keeps the zoom.
 */
public final class CameraUpdateFactory {
    private CameraUpdateFactory() {
    }

    public static CameraUpdate newCameraPosition(final CameraPosition position) {
        return new CameraUpdate(new CameraUpdate.Rule() {
            @Override
            public CameraPosition apply(CameraPosition current) {
                return position;
            }
        });
    }

    public static CameraUpdate newLatLngZoom(final LatLng target, final float zoom) {
        return new CameraUpdate(new CameraUpdate.Rule() {
            @Override
            public CameraPosition apply(CameraPosition c) {
                return new CameraPosition(target, zoom, c.tilt, c.bearing);
            }
        });
    }

    public static CameraUpdate zoomTo(final float zoom) {
        return new CameraUpdate(new CameraUpdate.Rule() {
            @Override
            public CameraPosition apply(CameraPosition c) {
                return new CameraPosition(c.target, zoom, c.tilt, c.bearing);
            }
        });
    }

    /**
     * padding is ignored here; the AMap SDK also picks the zoom that fits the bounds inside that
     * padding.
     */
    public static CameraUpdate newLatLngBounds(final LatLngBounds bounds, int padding) {
        return new CameraUpdate(new CameraUpdate.Rule() {
            @Override
            public CameraPosition apply(CameraPosition c) {
                LatLng centre = new LatLng((bounds.southwest.latitude + bounds.northeast.latitude) / 2,
                        (bounds.southwest.longitude + bounds.northeast.longitude) / 2);
                return new CameraPosition(centre, c.zoom, c.tilt, c.bearing);
            }
        });
    }
}
