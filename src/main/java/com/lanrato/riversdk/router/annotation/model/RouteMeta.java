package com.lanrato.riversdk.router.annotation.model;

import java.util.Map;

/**
 * One route of a route table: its type, the class it leads to, its path and group, and the types
 * of its parameters (null when it has none).
 */
public class RouteMeta {
    private final RouteType type;
    private final Class<?> destination;
    private final String path;
    private final String group;
    private final Map<String, Integer> paramsType;

    private RouteMeta(RouteType type, Class<?> destination, String path, String group, Map<String, Integer> paramsType) {
        this.type = type;
        this.destination = destination;
        this.path = path;
        this.group = group;
        this.paramsType = paramsType;
    }

    public static RouteMeta build(RouteType type, Class<?> destination, String path, String group, Map<String, Integer> paramsType) {
        return new RouteMeta(type, destination, path, group, paramsType);
    }

    public RouteType getType() {
        return type;
    }

    public Class<?> getDestination() {
        return destination;
    }

    public String getPath() {
        return path;
    }
}
