/*
 * Resolves Android resource IDs from their names at runtime instead of from compile-time R
 * constants. Most methods pass a fixed resource type and the context's package name to
 * Resources.getIdentifier, which returns 0 when nothing matches. The styleable lookups instead
 * read fields of the package's R class through reflection.
 */
package com.galmera.gameplus.utils;

import android.content.Context;

import java.lang.reflect.Field;

public class ResourceFinder {

    private ResourceFinder() {
    }

    public static int getAnimId(Context context, String name) {
        return context.getResources().getIdentifier(name, "anim", context.getPackageName());
    }

    public static int getArrayId(Context context, String name) {
        return context.getResources().getIdentifier(name, "array", context.getPackageName());
    }

    public static int getAttrId(Context context, String name) {
        return context.getResources().getIdentifier(name, "attr", context.getPackageName());
    }

    public static int getBoolId(Context context, String name) {
        return context.getResources().getIdentifier(name, "bool", context.getPackageName());
    }

    public static int getColorId(Context context, String name) {
        return context.getResources().getIdentifier(name, "color", context.getPackageName());
    }

    public static int getDimenId(Context context, String name) {
        return context.getResources().getIdentifier(name, "dimen", context.getPackageName());
    }

    public static int getDrawableId(Context context, String name) {
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }

    public static int getId(Context context, String name) {
        return context.getResources().getIdentifier(name, "id", context.getPackageName());
    }

    /**
     * Generic form of the helpers above: the caller supplies the type name, such as "layout" or
     * "id".
     */
    public static int getId(Context context, String type, String name) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getIntegerId(Context context, String name) {
        return context.getResources().getIdentifier(name, "integer", context.getPackageName());
    }

    public static int getLayoutId(Context context, String name) {
        return context.getResources().getIdentifier(name, "layout", context.getPackageName());
    }

    public static int getRawId(Context context, String name) {
        return context.getResources().getIdentifier(name, "raw", context.getPackageName());
    }

    public static int getStringId(Context context, String name) {
        return context.getResources().getIdentifier(name, "string", context.getPackageName());
    }

    public static int getStyleId(Context context, String name) {
        return context.getResources().getIdentifier(name, "style", context.getPackageName());
    }

    public static String getString(Context context, String name) {
        // An unknown name yields ID 0, for which Context.getString throws
        // Resources.NotFoundException rather than returning null.
        return context.getString(context.getResources().getIdentifier(name, "string", context.getPackageName()));
    }

    public static int getStyleable(Context context, String name) {
        // A styleable attribute index is stored as an Integer field; if the lookup returns null,
        // unboxing it here throws NullPointerException.
        return (Integer) getResourceId(context, name, "styleable");
    }

    public static int[] getStyleableArray(Context context, String name) {
        // A styleable group is an int[] field; a failed lookup comes back as null rather than
        // throwing.
        return (int[]) getResourceId(context, name, "styleable");
    }

    private static Object getResourceId(Context context, String name, String type) {
        try {
            // The R class is loaded by the runtime package name, so resources are found only when
            // R sits in a package of that name; any failure is printed and ends in null.
            String packgeName = context.getPackageName() + ".R";
            Class<?> r = Class.forName(packgeName);
            Class<?>[] classes = r.getClasses();

            for (Class<?> clazz : classes) {
                // Nested classes of R are named by resource type, e.g. R.styleable, and their
                // public static fields are read with a null receiver.
                if (!clazz.getSimpleName().equals(type)) {
                    continue;
                }
                Field[] fields = clazz.getFields();
                for (Field field : fields) {
                    if (field.getName().equals(name)) {
                        return (field.get(null));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
