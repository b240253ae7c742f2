package com.amap.api.services.route;

/** Stand-in for the AMap search SDK's BusRouteResult; the app never asks for bus routes. */
public class BusRouteResult {
}
