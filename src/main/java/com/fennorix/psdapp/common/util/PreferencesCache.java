/*
 * Stores objects as Gson JSON strings in one private SharedPreferences file. An object is saved
 * and read either under an explicit key, or under a key built from a fixed prefix plus the class's
 * simple name. Each write or removal commits at once. A value that is missing or cannot be parsed
 * reads back as null.
 */
package com.fennorix.psdapp.common.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.fennorix.psdapp.PsdApplication;

import java.io.Serializable;

public class PreferencesCache {
  private static PreferencesCache instance;

  /**
   * Creates the instance on first use without locking. It holds no state of its own, since each
   * call gets the preferences again from the application context.
   */
  public static PreferencesCache getInstance()
  {
    if (instance == null) {
      instance = new PreferencesCache();
    }
    return instance;
  }

  private PreferencesCache()
  {
  }

  /**
   * The value is written with commit, so the call waits for the disk write to finish.
   */
  public void saveObject(String key, Serializable obj)
  {
    Gson gson = new Gson();
    putString(key, gson.toJson(obj));
  }

  /**
   * The key is the prefix plus the simple class name, so two classes with the same simple name in
   * different packages share one key. A null obj throws NullPointerException at getClass.
   */
  public void saveByClassName(Serializable obj) {
    saveObject("com.fennorix.PreferencesCache" + obj.getClass().getSimpleName(), obj);
  }

  public <T> T getByClass(Class<T> c)
  {
    return getObject(c, "com.fennorix.PreferencesCache" + c.getSimpleName());
  }

  /**
   * Returns null when the key is absent, and also when Gson cannot parse the stored JSON into c.
   */
  public <T> T getObject(Class<T> c, String key)
  {
    T obj = null;
    String raw = getString2(key);
    if (raw != null) {
      Gson gson = new Gson();
      try {
        // Gson turns a stored "null" into null.
        obj = gson.fromJson(raw, c);
      }
      catch (Exception ignored)
      {
        // unparsable data is treated as absent
      }
    }

    return obj;
  }

  /**
   * The key is removed and committed at once; removing an absent key does nothing.
   */
  public void remove2(String key)
  {
    getEditor().remove(key).commit();
  }

  public void removeByClass(Class c)
  {
    // This builds the same key as saveByClassName and getByClass, so it clears what they store.
    getEditor().remove("com.fennorix.PreferencesCache" + c.getSimpleName()).commit();
  }

  private void putString(String key, String value)
  {
    SharedPreferences.Editor edit = getEditor();
    edit.putString(key, value);
    edit.commit();
  }

  private String getString2(String key)
  {
    return getPreferences().getString(key, null);
  }

  private Context getContext()
  {
    return PsdApplication.getAppContext();
  }

  private SharedPreferences getPreferences()
  {
    // Mode 0 is Context.MODE_PRIVATE. Every method in the class uses this one file name.
    return getContext().getSharedPreferences("com.fennorix.PreferencesCache", 0);
  }

  private SharedPreferences.Editor getEditor()
  {
    return getPreferences().edit();
  }
}
