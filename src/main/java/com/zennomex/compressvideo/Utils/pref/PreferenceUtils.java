/*
 * Reads and writes booleans, ints, longs and strings in one preferences file named by PREFS_NAME,
 * through a shared instance returned by create(). Every getter and setter fetches the
 * SharedPreferences again from the stored context into mSharedPreferences before use, so it needs
 * an instance whose context create() supplied. Writes go through commit(), which saves
 * synchronously and returns whether the save succeeded.
 */
package com.zennomex.compressvideo.Utils.pref;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceUtils {
    private static final String PREFS_NAME = "APP_PREFS";
    public static final String PREF_IS_WALKTHROUGH_DONE = "iswalkthroughdone";
    public static final String PREF_IS_WALKTHROUGH_COMPRESS_VIDEO_DONE = "isCompressVideo";

    /**
     * Process-wide instance. It keeps the application context of the first context given to
     * create(), so no activity is held after it is destroyed.
     */
    static PreferenceUtils prefs;

    /**
     * Reassigned by every accessor, so it holds only the handle fetched last, or the one given to
     * the public constructor.
     */
    SharedPreferences mSharedPreferences;


    /**
     * Set only through create(); every accessor below reads it.
     */
    private Context _context;

    /**
     * Only the first call builds the instance; later calls ignore their context and return the
     * same object.
     */
    public static PreferenceUtils create(Context context){
        if(prefs == null)
            prefs = new PreferenceUtils(context.getApplicationContext());

        return prefs;
    }


    /**
     * hide default constructor
     */
    private PreferenceUtils() {

    }

    private PreferenceUtils(Context context) {
        _context = context;
    }

    public PreferenceUtils(SharedPreferences sharedPreferences) {
        mSharedPreferences = sharedPreferences;
    }


    /**
     * commit() blocks until the write finishes and returns false if it fails; the other
     * saveAttribute overloads work the same way.
     */
    public boolean saveAttribute(String key, Boolean value) {
        mSharedPreferences = _context.getSharedPreferences(PREFS_NAME,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putBoolean(key, value);
        return editor.commit();

    }

    public boolean saveAttribute(String key, int value) {
        mSharedPreferences = _context.getSharedPreferences(PREFS_NAME,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putInt(key, value);
        return editor.commit();

    }

    public boolean saveAttribute(String key, long value) {
        mSharedPreferences = _context.getSharedPreferences(PREFS_NAME,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putLong(key, value);
        return editor.commit();

    }

    public boolean saveAttribute(String key, String value) {
        mSharedPreferences = _context.getSharedPreferences(PREFS_NAME,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putString(key, value);
        return editor.commit();

    }




    /**
     * A missing key reads as true here but as false in getBooleanAttribute; for example, an unset
     * walkthrough flag returns true from this method.
     */
    public boolean getAttribute(String key) {

        mSharedPreferences = _context.getSharedPreferences(PREFS_NAME,
                Context.MODE_PRIVATE);
        return mSharedPreferences.getBoolean(key, true);

    }

    public boolean getBooleanAttribute(String key) {

        mSharedPreferences = _context.getSharedPreferences(PREFS_NAME,
                Context.MODE_PRIVATE);
        return mSharedPreferences.getBoolean(key, false);

    }

    /**
     * Unlike the other accessors, opens the file with MODE_MULTI_PROCESS instead of MODE_PRIVATE;
     * a missing key yields an empty string.
     */
    public String getStringAttribute(String key) {

        mSharedPreferences = _context.getSharedPreferences(PREFS_NAME,
                Context.MODE_MULTI_PROCESS);
        return mSharedPreferences.getString(key, "");

    }

    /**
     * A missing key reads as 0, as it does in getLongAttribute.
     */
    public int getIntAttribute(String key) {

        mSharedPreferences = _context.getSharedPreferences(PREFS_NAME,
                Context.MODE_PRIVATE);
        return mSharedPreferences.getInt(key, 0);

    }

    public long getLongAttribute(String key) {

        mSharedPreferences = _context.getSharedPreferences(PREFS_NAME,
                Context.MODE_PRIVATE);
        return mSharedPreferences.getLong(key, 0);

    }

    /**
     * Maps null to an empty string and anything else to its toString(); for example, Integer 5
     * becomes "5".
     */
    public String checkNull(Object obj) {
        return obj == null ? "" : obj.toString();

    }

    /**
     * Overwrites only the "userid" key with an empty string; all other stored keys are kept.
     */
    public void clearSharedPreferences() {
        SharedPreferences.Editor editor = _context.getSharedPreferences(
                PREFS_NAME, Context.MODE_PRIVATE).edit();

        editor.putString("userid", "");
        editor.commit();
    }

}
