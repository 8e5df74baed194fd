package com.lanrato.riversdk.router.annotation.model;

/**
 * The kind of a route's destination. CUSTOM_SERVICE: a handler (IRouteHandler) the router builds.
 */
public enum RouteType {
    CUSTOM_SERVICE
}
