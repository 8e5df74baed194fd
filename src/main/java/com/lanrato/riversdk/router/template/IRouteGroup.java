package com.lanrato.riversdk.router.template;

import com.lanrato.riversdk.router.annotation.model.RouteMeta;

import java.util.Map;

/**
 * A group's route table: puts each of its paths with its route entry into the atlas.
 */
public interface IRouteGroup {
    void loadInto(Map<String, RouteMeta> atlas);
}
