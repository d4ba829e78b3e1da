// Stand-in for the maker's framework (com.lanretec.framework): push channel on a loopback socket; each line received is one message.
package com.lanretec.framework.os.impl;

import com.lanretec.framework.core.Dispatcher;
import com.lanretec.framework.os.PushChannel;
import com.lanretec.framework.os.PushEvents;
import com.lanretec.framework.os.PushMessageListener;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

/**
 * The sender writes one line per message; after the message is posted to the UI thread the channel
 * answers the line "OK", so a sender that waits for it knows the message is queued.
 */
public class PushChannelImpl implements PushChannel
{
    private ServerSocket server;
    private PushMessageListener listener;
    private volatile boolean registered;

    public static PushChannel create()
    {
        return new PushChannelImpl();
    }

    @Override
    public void listen(int port, PushMessageListener listener)
    {
        this.listener = listener;
        try
        {
            server = new ServerSocket();
            server.setReuseAddress(true);
            server.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
        }
        catch (IOException e)
        {
            Logger.get().logTagged("PUSH", "cannot listen on port " + port + ": " + e.getMessage());
            server = null;
        }
    }

    @Override
    public void start()
    {
        if (server == null) return;
        ServerSocket socket = server;
        Thread accepter = new Thread(() ->
        {
            try
            {
                while (true)
                {
                    Socket connection = socket.accept();
                    Thread reader = new Thread(() -> read(connection), "push-connection");
                    reader.setDaemon(true);
                    reader.start();
                }
            }
            catch (IOException e)
            {
                // the server socket was closed
            }
        }, "push-channel");
        accepter.setDaemon(true);
        accepter.start();
    }

    private void read(Socket connection)
    {
        try (Socket c = connection)
        {
            BufferedReader in = new BufferedReader(new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8));
            OutputStream out = c.getOutputStream();
            String line;
            while ((line = in.readLine()) != null)
            {
                String message = line;
                Dispatcher.post(() -> listener.onPushMessage(0, message));
                out.write("OK\n".getBytes(StandardCharsets.UTF_8));
                out.flush();
            }
        }
        catch (IOException e)
        {
            Logger.get().logTagged("PUSH", "connection closed: " + e.getMessage());
        }
    }

    @Override
    public void register(int port, String sound, PushEvents events)
    {
        if (server == null)
        {
            Dispatcher.post(events::onPushRegistrationFailed);
            return;
        }
        registered = true;
        String address = "localhost:" + server.getLocalPort();
        Dispatcher.post(() -> events.onPushAddress(address));
    }

    @Override
    public boolean isRegistered()
    {
        return registered;
    }

    @Override
    public void unregister()
    {
        registered = false;
    }

    @Override
    public void close()
    {
        registered = false;
        try
        {
            if (server != null) server.close();
        }
        catch (IOException e)
        {
            Logger.get().logTagged("PUSH", "close: " + e.getMessage());
        }
    }
}
