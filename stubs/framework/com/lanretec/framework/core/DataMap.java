// Stand-in for the maker's framework (com.lanretec.framework): the one map type; BentoDictionary, Params, DataObject and PropertyMap extend it.
package com.lanretec.framework.core;

import java.util.Hashtable;

public class DataMap extends Hashtable<String, Object>
{
    @Override
    public synchronized Object put(String key, Object value)
    {
        // Unlike Hashtable, whose put throws NullPointerException on a null value, this stub
        // removes the key and returns the value it held.
        if (value == null) return remove(key);
        return super.put(key, value);
    }

    public boolean has(String key)
    {
        return containsKey(key);
    }

    public String getString(String key)
    {
        return getString(key, null);
    }

    public String getString(String key, String defValue)
    {
        Object value = get(key);
        return value != null ? String.valueOf(value) : defValue;
    }

    public int getInt(String key, int defValue)
    {
        Object value = get(key);
        if (value instanceof Number) return ((Number) value).intValue();
        if (value instanceof Boolean) return ((Boolean) value) ? 1 : 0;
        try
        {
            return value != null ? Integer.parseInt(value.toString().trim()) : defValue;
        }
        catch (NumberFormatException e)
        {
            return defValue;
        }
    }

    public long getLong(String key)
    {
        return getLong(key, 0L);
    }

    public long getLong(String key, long defValue)
    {
        Object value = get(key);
        if (value instanceof Number) return ((Number) value).longValue();
        try
        {
            return value != null ? Long.parseLong(value.toString().trim()) : defValue;
        }
        catch (NumberFormatException e)
        {
            return defValue;
        }
    }

    public float getFloat(String key, float defValue)
    {
        Object value = get(key);
        if (value instanceof Number) return ((Number) value).floatValue();
        try
        {
            return value != null ? Float.parseFloat(value.toString().trim()) : defValue;
        }
        catch (NumberFormatException e)
        {
            return defValue;
        }
    }

    public boolean getBoolean(String key, boolean defValue)
    {
        Object value = get(key);
        if (value instanceof Boolean) return (Boolean) value;
        if (value instanceof Number) return ((Number) value).intValue() != 0;
        if (value == null) return defValue;
        String s = value.toString().trim();
        return s.equalsIgnoreCase("true") || s.equals("1");
    }
}
