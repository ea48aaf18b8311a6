/*
 * Provides one shared Gson instance that writes indented, pretty-printed JSON.
 */
package app.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/**
 * Gson工具类。
 */
public class GsonFactory {
    public static Gson gson = new GsonBuilder()
            .setPrettyPrinting()
            .create();
}
