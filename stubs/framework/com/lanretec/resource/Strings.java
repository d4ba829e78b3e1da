// Stand-in for the maker's framework (com.lanretec.resource): texts read from /strings.properties on the classpath.
package com.lanretec.resource;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

public class Strings
{
    private static Properties table;

    public static String get(String key)
    {
        String text = table().getProperty(key);
        return text != null ? text : key;
    }

    private static synchronized Properties table()
    {
        if (table == null)
        {
            table = new Properties();
            try (InputStream in = Strings.class.getResourceAsStream("/strings.properties"))
            {
                if (in != null) table.load(new InputStreamReader(in, StandardCharsets.UTF_8));
            }
            catch (IOException e)
            {
                System.err.println("strings not read: " + e.getMessage());
            }
        }
        return table;
    }
}
