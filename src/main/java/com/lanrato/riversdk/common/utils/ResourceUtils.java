package com.lanrato.riversdk.common.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

/**
 * Looks the SDK's resources up by name in the app's package, so SDK code needs no R class.
 * A name that is not found gives id 0.
 */
public class ResourceUtils {

    private static int getId(Context context, String name, String type) {
        if (context == null || name == null) {
            return 0;
        }
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getLayoutId(Context context, String name) {
        return getId(context, name, "layout");
    }

    /** The id of a view (resource type "id"). */
    public static int getResourceId(Context context, String name) {
        return getId(context, name, "id");
    }

    public static int getColorId(Context context, String name) {
        return getId(context, name, "color");
    }

    public static int getDrawableId(Context context, String name) {
        return getId(context, name, "drawable");
    }

    public static int getStyleId(Context context, String name) {
        return getId(context, name, "style");
    }

    public static int getAnimId(Context context, String name) {
        return getId(context, name, "anim");
    }

    /** The string of that name, or "" when there is none. */
    public static String getString(Context context, String name) {
        int id = getId(context, name, "string");
        return id == 0 ? "" : context.getString(id);
    }

    /** The string of that name filled with the format args, or "" when there is none. */
    public static String getString(Context context, String name, Object... formatArgs) {
        int id = getId(context, name, "string");
        return id == 0 ? "" : context.getString(id, formatArgs);
    }

    /** A drawable showing the pressed one while pressed and the normal one otherwise. */
    public static Drawable addStateDrawable(Context context, String normalName, String pressedName) {
        StateListDrawable drawable = new StateListDrawable();
        Drawable normal = context.getResources().getDrawable(getDrawableId(context, normalName));
        Drawable pressed = context.getResources().getDrawable(getDrawableId(context, pressedName));
        drawable.addState(new int[]{android.R.attr.state_pressed}, pressed);
        drawable.addState(new int[]{}, normal);
        return drawable;
    }
}
