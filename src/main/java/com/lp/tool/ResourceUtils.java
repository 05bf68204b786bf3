/*
 * Looks up resources by name in the app's own package through Resources.getIdentifier, which gives
 * 0 for an unknown name. The id-returning helpers pass that 0 back, while loadDrawable and
 * getString use the id at once, so a missing name makes the resource lookup throw. findView
 * combines getViewId with the parent's findViewById.
 */
package com.lp.tool;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * Resource utilities
 */
public class ResourceUtils {

    public static Drawable loadDrawable(Context cxt, String imgName) {
        // An unknown image name gives id 0, and getDrawable(0) then throws
        // Resources.NotFoundException.
        int assetId = cxt.getResources().getIdentifier(imgName, "drawable", cxt.getPackageName());
        Drawable drawable = cxt.getResources().getDrawable(assetId);

        return drawable;
    }

    public static int getDrawableId(Context context, String imgName) {
        trace();

        int assetId = context.getResources().getIdentifier(imgName, "drawable", context.getPackageName());
        return assetId;
    }

    public static int getViewId(Context context, String idName) {
        trace();

        int assetId = context.getResources().getIdentifier(idName, "id", context.getPackageName());
        return assetId;
    }

    public static int getLayoutId(Context context, String layoutName) {
        trace();

        int assetId = context.getResources().getIdentifier(layoutName, "layout", context.getPackageName());
        return assetId;
    }

    public static String getString(Context context, String key) {
        trace();

        // An unknown key gives id 0, so getString throws instead of returning an empty string.
        int assetId = context.getResources().getIdentifier(key, "string", context.getPackageName());
        return context.getResources().getString(assetId);
    }

    public static int getStyleId(Context context, String styleName) {
        int assetId = context.getResources().getIdentifier(styleName, "style", context.getPackageName());

        return assetId;
    }

    /**
     * The generic type is inferred at the call site; a view of another class fails with
     * ClassCastException where the result is assigned.
     */
    public static <T extends View> T findView(Context context, View parent, String viewName) {
        T v = parent.findViewById(ResourceUtils.getViewId(context, viewName));

        return v;
    }

    private static void trace() {
        System.out.println("com.lp.fgshxa.tool");
    }

}
