/*
 * Wraps one private SharedPreferences file for storing strings, ints, booleans, string lists and a
 * login flag. The constructor opens the file and creates a single editor that every write shares.
 * Scalar saves and setLogin commit synchronously, while the list save and both deletes apply
 * asynchronously. Getters read the file directly and return a fixed default when a key is missing.
 * Public string fields hold key names for banner and URL/image entries.
 */
package com.renrara.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class SharedHelper {

    private final String prefName = "ABPGlobal";
    private SharedPreferences sharedPreferences;
    Context context;
    private SharedPreferences.Editor editor;

    /**
     * With a null context, the preferences and editor stay null, so any later read or write throws
     * NullPointerException.
     */
    public SharedHelper(Context context) {
        this.context = context;
        if (context != null) {
            sharedPreferences = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
            editor = sharedPreferences.edit();
        }
    }

    public void savePreferancce(String key, String value) {
        Print.makePrint("Key===>>>" + key + "    Value===>>>" + value);
        editor.putString(key, value);
        editor.commit();
    }

    public void savePreferancce(String key, int value) {
        Print.makePrint("Key===>>>" + key + "    Value===>>>" + value);
        editor.putInt(key, value);
        editor.commit();
    }

    public void savePreferancce(String key, boolean value) {
        Print.makePrint("Key===>>>" + key + "    Value===>>>" + value);
        editor.putBoolean(key, value);
        editor.commit();
    }

    /**
     * The list is copied into a HashSet, so duplicates collapse and order is lost: [a, b, a] is
     * stored as {a, b}.
     */
    public void savePreferancce(String key, ArrayList<String> valueList) {
        Print.makePrint("Key===>>>" + key + "    Value===>>>" + valueList);
        Set<String> set = new HashSet<>();
        set.addAll(valueList);
        editor.putStringSet(key, set);
        editor.apply();
    }

    /**
     * Returns an empty list when the key is absent, and the element order follows the set's
     * iteration rather than the saved order.
     */
    public ArrayList<String> getArrayListPreference(String key) {
        ArrayList<String> arrayList = new ArrayList<>();
        Set<String> set = sharedPreferences.getStringSet(key, null);
        if (set != null) {
            for (String s : set) {
                arrayList.add(s);
            }
        }
        return arrayList;
    }

    public void deleteArrayListSharedPreference(String key) {
        editor.remove(key);
        editor.apply();
    }

    public void deletePreference(String key) {
        editor.remove(key);
        editor.apply();
    }

    public boolean getBooleanPreference(String key) {
        return sharedPreferences.getBoolean(key, false);
    }

    public int getIntPreference(String key) {
        return sharedPreferences.getInt(key, 0);
    }

    /**
     * Unlike getIntPreference, a missing key yields -9999, so an absent key can be told apart from
     * a stored 0.
     */
    public int getIntegerPreference(String key) {
        return sharedPreferences.getInt(key, -9999);
    }

    /**
     * A missing key gives an empty string, and the key and value are passed to Print, which writes
     * them to standard output.
     */
    public String getPreferancceString(String key) {
        String mValue = sharedPreferences.getString(key, "");
        Print.makePrint("KEY ==>> " + key + "    Value ==>> " + mValue);
        return mValue;
    }


    public String BANNER = "BANNER";
    public String BANNER_DISPLAY_FLAG = "BANNERDISPLAYFLAG";
    public String BANNER_ENABLE = "SESSIONBANNERENABLE";
    public String BANNER_DISPLAY_POS = "bannerdisplaypos";
    public String BANNERSIZE = "BANNERSIZE";
    public String URL1 = "URL1";
    public String IMAGE1 = "IMAGE1";
    public String URL2 = "URL2";
    public String IMAGE2 = "IMAGE2";
    public String URL3 = "URL3";
    public String IMAGE3 = "IMAGE3";

    /**
     * setLogin writes this boolean and isLoggedIn reads it, defaulting to false when it was never
     * set.
     */
    private static final String KEY_IS_LOGGEDIN = "isLoggedIn";

    public void setLogin(boolean isLoggedin) {
        editor.putBoolean(KEY_IS_LOGGEDIN, isLoggedin);
        editor.commit();
    }

    public boolean isLoggedIn() {
        return sharedPreferences.getBoolean(KEY_IS_LOGGEDIN, false);
    }

}
