/*
 * Turns resource names into resource ids at runtime. Each lookup searches only the app's own
 * package, as given by the Context, and most go through Resources.getIdentifier with a fixed
 * resource type. Styleable entries are instead read by reflection from the generated R class,
 * through one shared private helper.
 */
package com.velrizo.gshare.util;

import android.content.Context;

import java.lang.reflect.Field;

/**
 * Used for find the resource ids.
 */
public class ResourceFinder {

	/**
	 * The private constructor stops instances from being made, since every member is static.
	 */
	private ResourceFinder() {
	}

	/**
	 * getIdentifier returns 0 when no resource of that type and name exists, so callers must check
	 * for 0 before using the id.
	 */
	public static int getAnimId(Context context, String aName) {
		return context.getResources().getIdentifier(aName, "anim", context.getPackageName());
	}

	public static int getArrayId(Context context, String aName) {
		return context.getResources().getIdentifier(aName, "array", context.getPackageName());
	}

	public static int getAttrId(Context context, String aName) {
		return context.getResources().getIdentifier(aName, "attr", context.getPackageName());
	}

	public static int getBoolId(Context context, String aName) {
		return context.getResources().getIdentifier(aName, "bool", context.getPackageName());
	}

	public static int getColorId(Context context, String aName) {
		return context.getResources().getIdentifier(aName, "color", context.getPackageName());
	}

	public static int getDimenId(Context context, String aName) {
		return context.getResources().getIdentifier(aName, "dimen", context.getPackageName());
	}

	public static int getDrawableId(Context context, String aName) {
		return context.getResources().getIdentifier(aName, "drawable", context.getPackageName());
	}


	public static int getId(Context context, String aName) {
		return context.getResources().getIdentifier(aName, "id", context.getPackageName());
	}

	/**
	 * Lets the caller pass any type name, such as "menu", that has no method of its own here.
	 */
	public static int getId(Context context, String type, String aName) {
		return context.getResources().getIdentifier(aName, type, context.getPackageName());
	}

	public static int getIntegerId(Context context, String aName) {
		return context.getResources().getIdentifier(aName, "integer", context.getPackageName());
	}

	public static int getLayoutId(Context context, String aName) {
		return context.getResources().getIdentifier(aName, "layout", context.getPackageName());
	}

	public static int getRawId(Context context, String aName) {
		return context.getResources().getIdentifier(aName, "raw", context.getPackageName());
	}

	// Reads a field of a nested class of the app's R class by reflection; null if not found.
	private static Object getResourceId(Context context, String aName, String aClass) {
		// This class name is only right when the generated R class lives in a package with the
		// same name as the app's package.
		String R = context.getPackageName() + ".R";
		try {
			Class<?> cls = Class.forName(R);
			Class<?>[] clss = cls.getClasses();
			for (Class<?> tempClass : clss) {
				// Nested classes are matched by simple name, so "styleable" selects R.styleable.
				if (tempClass.getSimpleName().equals(aClass)) {
					Field[] fields = tempClass.getFields();
					for (Field f : fields) {
						if (f.getName().equals(aName)) {
							// R fields are static, so no instance is needed to read them.
							return f.get(null);
						}
					}
				}
			}
		} catch (Exception e) {
			// Any reflection failure is printed and then falls through to return null.
			e.printStackTrace();
		}
		return null;
	}

	public static String getString(Context context, String aName) {
		// An unknown name gives id 0, which getString rejects with Resources.NotFoundException.
		return context.getString((context.getResources().getIdentifier(aName, "string", context.getPackageName())));
	}

	public static int getStringId(Context context, String aName) {
		return context.getResources().getIdentifier(aName, "string", context.getPackageName());
	}

	public static int getStyleId(Context context, String aName) {
		return context.getResources().getIdentifier(aName, "style", context.getPackageName());
	}

	/**
	 * Styleable ids are fields generated in R, so this goes through reflection rather than
	 * getIdentifier.
	 */
	public static int getStyleable(Context context, String aName) {
		return (Integer) getResourceId(context, aName, "styleable");
	}

	public static int[] getStyleableArray(Context context, String aName) {
		return (int[]) getResourceId(context, aName, "styleable");
	}
}
