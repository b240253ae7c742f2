package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;

/** Stand-in for the AMap map SDK's CameraUpdate: a plain rule that turns the current camera into the new one. */
public final class CameraUpdate {
    interface Rule {
        CameraPosition apply(CameraPosition current);
    }

    private final Rule rule;

    CameraUpdate(Rule rule) {
        this.rule = rule;
    }

    CameraPosition apply(CameraPosition current) {
        return rule.apply(current);
    }
}
