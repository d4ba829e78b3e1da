// Stand-in for the maker's framework (com.lanretec.framework): key/value settings kept in <settings.dir>/<name>.properties.
package com.lanretec.framework.core;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Properties;

public class Settings
{
    private final Properties values = new Properties();
    private File file;

    public void load(String name)
    {
        String dir = System.getProperty("settings.dir", System.getProperty("user.home") + File.separator + ".appeditor");
        file = new File(dir, name + ".properties");
        values.clear();
        if (file.isFile())
        {
            try (Reader in = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8))
            {
                values.load(in);
            }
            catch (IOException e)
            {
                System.err.println("settings not read: " + file + ": " + e.getMessage());
            }
        }
    }

    public void commit()
    {
        File dir = file.getParentFile();
        if (dir != null) dir.mkdirs();
        try (Writer out = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8))
        {
            values.store(out, null);
        }
        catch (IOException e)
        {
            System.err.println("settings not saved: " + file + ": " + e.getMessage());
        }
    }

    public Object getRaw(String key)
    {
        return values.get(key);
    }

    public Enumeration<String> keys()
    {
        return Collections.enumeration(new ArrayList<>(values.stringPropertyNames()));
    }

    public void setValue(String key, String value)
    {
        values.setProperty(key, value);
    }

    public void removeValue(String key)
    {
        values.remove(key);
    }

    public int readInt(String key, int defValue)
    {
        String value = values.getProperty(key);
        if (value == null) return defValue;
        try
        {
            return Integer.parseInt(value.trim());
        }
        catch (NumberFormatException e)
        {
            return defValue;
        }
    }

    public long readLong(String key, long defValue)
    {
        String value = values.getProperty(key);
        if (value == null) return defValue;
        try
        {
            return Long.parseLong(value.trim());
        }
        catch (NumberFormatException e)
        {
            return defValue;
        }
    }

    public String readString(String key, String defValue)
    {
        String value = values.getProperty(key);
        return value != null ? value : defValue;
    }
}
