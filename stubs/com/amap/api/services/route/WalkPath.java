package com.amap.api.services.route;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the AMap search SDK's WalkPath: its steps and total length (m). */
public class WalkPath {
    private final List<WalkStep> steps;

    public WalkPath(List<WalkStep> steps) {
        this.steps = new ArrayList<>(steps);
    }

    public List<WalkStep> getSteps() {
        return steps;
    }

    /**
     * Adds up the steps' lengths on every call, whereas the SDK's WalkPath returns the distance it
     * was given with the route.
     */
    public float getDistance() {
        float total = 0;
        for (WalkStep step : steps) total += step.getDistance();
        return total;
    }
}
