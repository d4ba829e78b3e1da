/*
 * Keeps app-wide key/value settings in one lazily loaded store named "APPSELL_SETTINGS", reached
 * through static getters and setters. Reads use the stored value first, then a platform property
 * with the same key, then the caller's default. Writes change the store, and save commits them.
 * Booleans are kept as "1"/"0" strings so they can be read back as ints.
 */
package com.lanretec.appeditor;

import com.lanretec.framework.core.Settings;
import com.lanretec.framework.os.impl.Platform;

import java.util.Enumeration;

public class AppSettings extends Settings
{
    private static AppSettings instance;

    protected AppSettings() 
    {
    }

    /**
     * Synchronized so that concurrent first callers create and load a single instance. Every
     * static accessor comes through here, so the first access of any kind triggers the load.
     */
    private static synchronized AppSettings getInstance()
    {
        if (AppSettings.instance == null)
        {
            AppSettings.instance = new AppSettings();
            AppSettings.instance.load(AppSettings.instance.getSettingsName());
        }
        return AppSettings.instance;
    }
    
    protected String getSettingsName()
    {
        return "APPSELL_SETTINGS";
    }
    
    public static void save()
    {
        getInstance().commit();
    }
    
    public static void remove(String key)
    {
        getInstance().removeValue(key);
    }
    
    public static void putInt(String key, int num)
    {
        getInstance().setValue(key, String.valueOf(num));
    }
    
    public static void putLong(String key, long num)
    {
        getInstance().setValue(key, String.valueOf(num));
    }
    
    public static void putString(String prop, String value)
    {
        if (value == null) getInstance().removeValue(prop);
        else getInstance().setValue(prop, value);
    }
    
    public static void putBoolean(String prop, boolean value)
    {
        // Written as "1" or "0" because getBoolean reads the value back through readInt and
        // compares it with 1.
        getInstance().setValue(prop, String.valueOf(value ? 1 : 0));
    }
    
    protected String readSystem(String prop)
    {
        return Platform.getProperty(prop);
    }
    
    @Override
    public int readInt(String prop, int defValue)
    {
        int value = defValue;
        // A stored entry goes to the base parser. Only keys missing from the store consult the
        // platform property. If that property cannot be parsed, the exception is swallowed and
        // defValue is returned; for example, property "abc" with default 5 gives 5.
        if (getRaw(prop) != null) value = super.readInt(prop, defValue);
        else
        {
            String valueStr = readSystem(prop);
            if (valueStr != null)
            {
                try 
                {
                    value = Integer.parseInt(valueStr);
                }
                catch (Exception ex) 
                {
                }
            }
        }
        return value;
    }
    
    @Override
    public long readLong(String prop, long defValue)
    {
        long value = defValue;
        // Same lookup order as readInt, with the platform property parsed as a long.
        if (getRaw(prop) != null) value = super.readLong(prop, defValue);
        else
        {
            String valueStr = readSystem(prop);
            if (valueStr != null)
            {
                try 
                {
                    value = Long.parseLong(valueStr);
                }
                catch (Exception ex) 
                {
                }
            }
        }
        return value;
    }
    
    @Override
    public String readString(String prop, String defValue)
    {
        String value = defValue;
        // Same order, but there is no parsing, so any non-null platform property replaces defValue
        // as it is.
        if (getRaw(prop) != null) value = super.readString(prop, defValue);
        else
        {
            String valueStr = readSystem(prop);
            if (valueStr != null)
            {
                value = valueStr;
            }
        }
        return value;
    }
    
    public static int getInt(String prop, int defValue)
    {
        return getInstance().readInt(prop, defValue);
    }
    
    public static long getLong(String prop, long defValue)
    {
        return getInstance().readLong(prop, defValue);
    }
    
    public static String getString(String prop, String defValue)
    {
        return getInstance().readString(prop, defValue);
    }
    
    public static boolean getBoolean(String prop, boolean defValue)
    {
        // True only when the value reads as exactly 1, so a stored 2 gives false. A missing key
        // falls back to the default mapped to 1 or 0.
        return getInstance().readInt(prop, defValue ? 1 : 0) == 1;
    }
    
    public static void loadDefaults()
    {
        // getInstance() runs before the argument is evaluated, so instance is non-null when
        // getSettingsName is called. This reloads from the same named store.
        getInstance().load(AppSettings.instance.getSettingsName());
    }
    
    public static void clearNonPrivate()
    {
        AppSettings settings = AppSettings.getInstance();
        Enumeration properties = settings.keys();
        while (properties.hasMoreElements())
        {
            String prop = (String)properties.nextElement();
            // Keys that start with "!" are kept and every other key is removed.
            if (!prop.startsWith("!")) settings.removeValue(prop);
        }
    }
}
