/*
 * Reads and writes typed key-value settings through Android SharedPreferences. Every generic
 * getter and setter opens a private preferences file named by the name() of the value
 * UpdateUtils.Application.fromContext returns for the given context, so a value written through
 * one Context is read back only through a context that resolves to the same value. The user type
 * lives instead in the default shared preferences, a separate file, as an integer id under
 * NEW_USER_TYPE. Setters call apply(), which updates the in-memory copy at once and writes to disk
 * in the background, so a getter called right after already sees the new value.
 */
package com.weldanor.utils;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

import com.weldanor.utils.db.UpdateUtils;

import java.util.Set;

public class SharedPreferencesUtils {

   /**
    * Key for the user type id in the default preferences, not in the per-application file that the
    * generic methods use.
    */
   public static final String NEW_USER_TYPE = "NEW_USER_TYPE";

   /**
    * Each key keeps a single type: reading a key with a getter of another type, such as
    * getPreferencesIntValue on a key written here, makes SharedPreferences throw
    * ClassCastException.
    */
   public static void setPreferencesStringValue(Context context, String key, String value){
      SharedPreferences preferences = context.getSharedPreferences(UpdateUtils.Application.fromContext(context).name(), Context.MODE_PRIVATE);
      SharedPreferences.Editor editor = preferences.edit();
      editor.putString(key, value);
      editor.apply();
   }
   public static String getPreferencesStringValue(Context context, String key, String defaultValue){
      SharedPreferences preferences = context.getSharedPreferences(UpdateUtils.Application.fromContext(context).name(), Context.MODE_PRIVATE);
      return preferences.getString(key, defaultValue);
   }
   public static boolean getPreferencesBooleanValue(Context context, String key, boolean defaultValue){
      SharedPreferences preferences = context.getSharedPreferences(UpdateUtils.Application.fromContext(context).name(), Context.MODE_PRIVATE);
      return preferences.getBoolean(key, defaultValue);
   }
   public static void setPreferencesBooleanValue(Context context, String key, boolean value){
      SharedPreferences preferences = context.getSharedPreferences(UpdateUtils.Application.fromContext(context).name(), Context.MODE_PRIVATE);
      SharedPreferences.Editor editor = preferences.edit();
      editor.putBoolean(key, value);
      editor.apply();
   }

   public static void setPreferencesIntValue(Context context, String key, int value){
      SharedPreferences preferences = context.getSharedPreferences(UpdateUtils.Application.fromContext(context).name(), Context.MODE_PRIVATE);
      SharedPreferences.Editor editor = preferences.edit();
      editor.putInt(key, value);
      editor.apply();
   }
   public static int getPreferencesIntValue(Context context, String key, int defaultValue){
      SharedPreferences preferences = context.getSharedPreferences(UpdateUtils.Application.fromContext(context).name(), Context.MODE_PRIVATE);
      return preferences.getInt(key, defaultValue);
   }


   public static void setUserType(Context context, UserType value){
      SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
      SharedPreferences.Editor editor = preferences.edit();
      // Only the numeric id from getUserTypeId is stored, and getUserType maps it back through
      // getUserTypeById.
      editor.putInt(NEW_USER_TYPE, value.getUserTypeId());
      editor.apply();
   }
   public static UserType getUserType(Context context){
      SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
      // When nothing has been stored yet, the id of UserType.NO_TYPE serves as the default and
      // goes through the same id lookup.
      return UserType.getUserTypeById(preferences.getInt(NEW_USER_TYPE,UserType.NO_TYPE.getUserTypeId()));
   }

   /**
    * When the key is absent, the defaultValue passed in is returned as it is.
    */
   public static Set<String> getPreferencesStringSetValue(Context context, String key, Set<String> defaultValue){
      SharedPreferences preferences = context.getSharedPreferences(UpdateUtils.Application.fromContext(context).name(), Context.MODE_PRIVATE);
      return preferences.getStringSet(key, defaultValue);
   }
   public static void setPreferencesStringSetValue(Context context, String key, Set<String> value){
      SharedPreferences preferences = context.getSharedPreferences(UpdateUtils.Application.fromContext(context).name(), Context.MODE_PRIVATE);
      SharedPreferences.Editor editor = preferences.edit();
      editor.putStringSet(key, value);
      editor.apply();
   }

   /**
    * The value is stored as a long, so it must be read with getPreferencesLongValue; an int getter
    * on the same key fails with ClassCastException.
    */
   public static void setPreferencesLongValue(Context context, String key, long value){
      SharedPreferences preferences = context.getSharedPreferences(UpdateUtils.Application.fromContext(context).name(), Context.MODE_PRIVATE);
      SharedPreferences.Editor editor = preferences.edit();
      editor.putLong(key, value);
      editor.apply();
   }
   public static long getPreferencesLongValue(Context context, String key, long defaultValue){
      SharedPreferences preferences = context.getSharedPreferences(UpdateUtils.Application.fromContext(context).name(), Context.MODE_PRIVATE);
      return preferences.getLong(key, defaultValue);
   }


}
