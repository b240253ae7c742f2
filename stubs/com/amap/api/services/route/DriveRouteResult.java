package com.amap.api.services.route;

/** Stand-in for the AMap search SDK's DriveRouteResult; the app never asks for driving routes. */
public class DriveRouteResult {
}
