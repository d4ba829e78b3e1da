// Stand-in for the maker's framework (com.lanretec.framework): the phone's services; what the app asks of the phone is kept as report lines.
package com.lanretec.framework.os.impl;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

public class Platform
{
    private static final List<String> reports = new ArrayList<>();
    private static ImagePickListener pendingPick;

    public static void report(String line)
    {
        synchronized (reports)
        {
            reports.add(line);
        }
    }

    public static List<String> drainReports()
    {
        synchronized (reports)
        {
            List<String> lines = new ArrayList<>(reports);
            reports.clear();
            return lines;
        }
    }

    public static String getProperty(String name)
    {
        return System.getProperty(name);
    }

    public static void post(Runnable r)
    {
        Dispatcher.post(r);
    }

    public static int getFeature(int feature)
    {
        return 1;
    }

    public static String getLaunchTarget()
    {
        return "main";
    }

    public static void compose(int type, String to, String subject, String body, Object attachment, Object extra)
    {
        report("compose to " + to + (subject != null && subject.length() > 0 ? " subject " + subject : ""));
    }

    public static void dial(String number, int mode)
    {
        report("dial " + number);
    }

    public static void share(int type, String to, String subject, String text, Object attachment, Object extra)
    {
        report("share " + subject + " | " + text);
    }

    public static void pickImage(ImagePickListener listener)
    {
        pendingPick = listener;
        report("pick image");
    }

    public static void deliverImage(String path)
    {
        ImagePickListener listener = pendingPick;
        if (listener == null)
        {
            report("note: no image was asked for");
            return;
        }
        File file = new File(path);
        byte[] data;
        try
        {
            data = Files.readAllBytes(file.toPath());
        }
        catch (IOException e)
        {
            report("note: image not read: " + path);
            return;
        }
        pendingPick = null;
        OutputStream out = listener.openOutput();
        if (out != null)
        {
            try (OutputStream o = out)
            {
                o.write(data);
            }
            catch (IOException e)
            {
                report("note: image not stored: " + e.getMessage());
            }
        }
        listener.onImagePicked(file.getName(), data);
    }

    public static boolean hasPermission(int code)
    {
        String denied = System.getProperty("PERMISSIONS_DENIED");
        if (denied == null) return true;
        for (String item : denied.split(","))
        {
            if (item.trim().equals(String.valueOf(code))) return false;
        }
        return true;
    }

    public static void requestPermission(int code, PermissionCallback callback)
    {
        report("request permission " + code);
        int result = hasPermission(code) ? 1 : 0;
        Dispatcher.post(() -> callback.onPermissionResult(result));
    }
}
