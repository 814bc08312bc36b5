/*
 * Keeps string values and lists in the app's default SharedPreferences through one shared
 * instance. A list is stored as a single string, its elements joined by a fixed separator, and
 * read back by splitting on that separator. A list of ListObject goes through Gson, each object
 * becoming one JSON element of such a string list. Writes go through apply(), so the in-memory
 * preferences change at once while the disk write happens later.
 */
package com.velbetec.notessticky.DB;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.velbetec.notessticky.DataModel.ListObject;
import com.velbetec.notessticky.Utils.MyApplication;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

public class TinyDB {


    private SharedPreferences preferences;
    private String lastImagePath = "";

    private String DEFAULT_APP_IMAGEDATA_DIRECTORY;
    /**
     * Created lazily by getInstance; the constructor calls MyApplication.getContext(), which must
     * return a usable context at that moment.
     */
    private static TinyDB instance;

    public static TinyDB getInstance() {
        if (instance == null) {
            instance = new TinyDB();
        }
        return instance;
    }

    private TinyDB() {
        preferences = PreferenceManager.getDefaultSharedPreferences(MyApplication.getContext());

    }

    //region Getters

    public ArrayList<String> getListString(String key) {
        // A missing key reads as an empty string, which TextUtils.split turns into an empty list;
        // elements must not contain the separator, or they come back split into several.
        return new ArrayList<>(Arrays.asList(TextUtils.split(preferences.getString(key, ""), "‚‗‚")));
    }

    public ArrayList<ListObject> getListObject(String key) {

        Gson gson = new Gson();
        ArrayList<String> objStrings = getListString(key);
        ArrayList<ListObject> objects = new ArrayList<>();
        for (String jObjString : objStrings) {
            objects.add(gson.fromJson(jObjString, ListObject.class));
        }
        return objects;
    }

    //endregion

    //region Setters

    public void putString(String key, String value) {
        checkForNullKey(key);
        checkForNullValue(value);
        preferences.edit().putString(key, value).apply();
    }

    public void putListString(String key, ArrayList<String> stringList) {
        checkForNullKey(key);
        String[] myStringList = stringList.toArray(new String[stringList.size()]);
        // An empty list is stored as an empty string, and so is a list holding one empty string;
        // both read back as an empty list.
        preferences.edit().putString(key, TextUtils.join("‚‗‚", myStringList)).apply();
    }


    public void putListObject(String key, ArrayList<ListObject> objArray) {
        checkForNullKey(key);
        Gson gson = new Gson();
        ArrayList<String> objStrings = new ArrayList<>();
        for (Object obj : objArray) {
            objStrings.add(gson.toJson(obj));
        }
        putListString(key, objStrings);
    }


    public void remove(String key) {
        preferences.edit().remove(key).apply();
    }

    public Map<String, ?> getAll() {
        return preferences.getAll();
    }

    //endregion

    public void checkForNullKey(String key) {
        if (key == null) {
            throw new NullPointerException();
        }
    }

    public void checkForNullValue(String value) {
        if (value == null) {
            throw new NullPointerException();
        }
    }
}
