/*
 * Lazily creates and caches one private SharedPreferences wrapper under the name "spUtils".
 * AppContextHolder must hold a context before first use.
 */
package app.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import app.base.AppContextHolder;

import java.util.HashMap;
import java.util.Map;

@SuppressLint("ApplySharedPref")
public final class SpUtils {

    public static final Map<String, SpUtils> instances = new HashMap<>();

    public SharedPreferences prefs;

    public SpUtils(String name, int mode) {
        prefs = AppContextHolder.instance.getSharedPreferences(name, mode);
    }

    /**
     * A second lookup inside the lock ensures that two racing callers create and store only one
     * instance.
     */
    public static SpUtils getInstance() {
        SpUtils instance = instances.get("spUtils");
        if (null == instance) {
            synchronized (SpUtils.class) {
                instance = instances.get("spUtils");
                if (null == instance) {
                    instance = new SpUtils("spUtils", Context.MODE_PRIVATE);
                    instances.put("spUtils", instance);
                }
            }
        }
        return instance;
    }
}
