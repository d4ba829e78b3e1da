// Stand-in for the maker's framework (com.lanretec.framework): text formatting; "!KEY" texts come from resource.Strings.
package com.lanretec.framework.core;

import com.lanretec.resource.Strings;

import java.util.ArrayList;

public class TextUtils
{
    public static String resolve(String s)
    {
        if (s != null && s.startsWith("!")) return Strings.get(s.substring(1));
        return s;
    }

    public static String format(String pattern, Object[] args)
    {
        String text = resolve(pattern);
        if (text == null || args == null) return text;
        StringBuilder out = new StringBuilder();
        int i = 0;
        while (i < text.length())
        {
            char c = text.charAt(i);
            int close = c == '{' ? text.indexOf('}', i) : -1;
            if (close > i + 1 && close - i <= 4 && text.substring(i + 1, close).chars().allMatch(Character::isDigit))
            {
                int n = Integer.parseInt(text.substring(i + 1, close));
                if (n < args.length)
                {
                    out.append(String.valueOf(args[n]));
                    i = close + 1;
                    continue;
                }
            }
            out.append(c);
            i++;
        }
        return out.toString();
    }

    public static String[] split(String s, char separator)
    {
        ArrayList<String> parts = new ArrayList<>();
        int start = 0;
        int at;
        while ((at = s.indexOf(separator, start)) >= 0)
        {
            parts.add(s.substring(start, at));
            start = at + 1;
        }
        parts.add(s.substring(start));
        return parts.toArray(new String[0]);
    }
}
