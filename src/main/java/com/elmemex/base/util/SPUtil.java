/*
 * A shared singleton over the private SharedPreferences file radio_sp, with typed getters and
 * setters plus Gson storage for lists. init must be called with a Context before any other method,
 * since every call goes through sp. Writes use apply, so reads see the new value at once while the
 * disk write happens in the background.
 */
package com.elmemex.base.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class SPUtil {
    private static final SPUtil INSTANCE = new SPUtil();
    private final Gson gson = new Gson();
    private SharedPreferences sp;

    public static SPUtil getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        sp = context.getSharedPreferences("radio_sp", Context.MODE_PRIVATE);
    }

    public void putBoolean(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return sp.getBoolean(key, defValue);
    }

    public void putLong(String key, long value) {
        sp.edit().putLong(key, value).apply();
    }

    public void putInt(String key, int value) {
        sp.edit().putInt(key, value).apply();
    }

    public int getInt(String key, int defValue) {
        return sp.getInt(key, defValue);
    }

    public void putString(String key, String value) {
        sp.edit().putString(key, value).apply();
    }

    public String getString(String key) {
        return sp.getString(key, "");
    }

    public String getString(String key, String defValue) {
        return sp.getString(key, defValue);
    }

    /** Stores the list as Gson JSON. */
    public <T> void putListData(String key, List<T> list) {
        putString(key, gson.toJson(list));
    }

    /** The list stored under key, or an empty list. */
    public <T> List<T> getListData(String key, Class<T> cls) {
        // The null default tells a missing key apart from a stored value, and only a missing key
        // yields the empty list.
        String json = sp.getString(key, null);
        if (json == null) {
            return new ArrayList<>();
        }
        // TypeToken.getParameterized builds ArrayList<cls> at run time, because the erased T
        // cannot name the element type; e.g. cls String turns ["a","b"] into a two-element
        // ArrayList<String>.
        return gson.fromJson(json, TypeToken.getParameterized(ArrayList.class, cls).getType());
    }

    /** Whether playback should resume on the next start. */
    public void setPlayRecord(boolean record) {
        putBoolean("play_record", record);
    }
}
