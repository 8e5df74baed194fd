package com.lanrato.riversdk.router;

import com.lanrato.riversdk.common.log.LogHelper;
import com.lanrato.riversdk.router.annotation.model.RouteMeta;
import com.lanrato.riversdk.router.annotation.model.RouteType;
import com.lanrato.riversdk.router.template.IRouteGroup;
import com.lanrato.riversdk.router.template.IRouteHandler;
import com.lanrato.riversdk.tools.ReflectionUtils;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Finds a path's route. A path's group is its first segment ("/googleplay/purchase" is in
 * "googleplay"); the group's table, router.routes.RiverRouter$$Group$$<group>$$riversdk_<group>_sdk,
 * is loaded the first time one of its paths is asked for.
 */
public class RiverRouter {
    private static final String TAG = "RiverRouter";
    private static final String ROUTES = "com.lanrato.riversdk.router.routes.RiverRouter$$Group$$";
    private static final Map<String, RouteMeta> atlas = new HashMap<>();
    private static final Set<String> loadedGroups = new HashSet<>();
    private static final Map<String, IRouteHandler> handlers = new HashMap<>();

    /** The path's route entry, or null when no table has it. */
    public static synchronized RouteMeta find(String path) {
        String[] segments = path.split("/");
        String group = segments.length > 1 ? segments[1] : "";
        if (loadedGroups.add(group)) {
            IRouteGroup table = (IRouteGroup) ReflectionUtils.newInstance(
                    ROUTES + group + "$$riversdk_" + group + "_sdk", new Class[0], new Object[0]);
            if (table != null) {
                table.loadInto(atlas);
            }
        }
        return atlas.get(path);
    }

    /** The handler of a CUSTOM_SERVICE path, built once; null when the path has none. */
    public static synchronized IRouteHandler handler(String path) {
        IRouteHandler handler = handlers.get(path);
        if (handler == null) {
            RouteMeta route = find(path);
            if (route == null || route.getType() != RouteType.CUSTOM_SERVICE) {
                LogHelper.w(TAG, "no service at " + path);
                return null;
            }
            handler = (IRouteHandler) ReflectionUtils.newInstance(route.getDestination().getName(), new Class[0], new Object[0]);
            if (handler != null) {
                handlers.put(path, handler);
            }
        }
        return handler;
    }
}
