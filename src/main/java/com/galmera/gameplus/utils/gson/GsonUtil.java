/*
 * Holds one shared Gson with QuoteTypeAdapter registered, so each fromJson and toJson call here
 * also uses its read rules for strings and lists.
 */
package com.galmera.gameplus.utils.gson;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.lang.reflect.Type;

public class GsonUtil {
	public static Gson gson = new GsonBuilder()
			.registerTypeAdapterFactory(new QuoteTypeAdapter()).create();

	   public static <T> T fromJson(String json, Type typeOfT){
		  return gson.fromJson(json, typeOfT);
	   }

	   public static String toJson(Object src){
			return gson.toJson(src);
	    }
}
