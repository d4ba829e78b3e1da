/*
 * Runs inside the push background service and keeps the device's push address registered with the
 * server. It is bound to the Dispatcher, so posted Runnables and the initial null message arrive
 * at onMessage. The null message opens a PushSession and a PushChannel on PushService.pushPort.
 * Register, unregister and refresh requests are posted as RegisterTask, UnregisterTask and
 * RefreshTask. A new address is saved to settings but sent to the server only when it differs from
 * the one the server last confirmed, and incoming push texts become system notifications.
 */
package com.lanretec.appeditor;

import com.lanretec.framework.core.Dispatcher;
import com.lanretec.framework.core.Params;
import com.lanretec.framework.core.Task;
import com.lanretec.framework.core.TaskHandler;
import com.lanretec.framework.core.TextUtils;
import com.lanretec.framework.os.BackgroundService;
import com.lanretec.framework.os.NetworkListener;
import com.lanretec.framework.os.PushChannel;
import com.lanretec.framework.os.PushEvents;
import com.lanretec.framework.os.PushManager;
import com.lanretec.framework.os.PushMessageListener;
import com.lanretec.framework.os.impl.Logger;
import com.lanretec.framework.os.impl.Platform;
import com.lanretec.framework.os.impl.PushChannelImpl;
import com.lanretec.framework.os.impl.PushManagerImpl;
import com.lanretec.framework.ui.NotificationCenter;
import com.lanretec.framework.ui.NotificationInfo;
import com.lanretec.framework.ui.impl.NotificationCenterImpl;
import com.lanretec.resource.Strings;

class PushRegistrar extends Task implements PushListener, TaskHandler, PushEvents, NetworkListener, PushMessageListener
{
    private PushSession session;
    private BackgroundService service;
    ApiClient client;
    PushChannel registration;
    /**
     * Last known push address, seeded from settings so it can be resent after a network change
     * before a new one arrives.
     */
    String address;
    private PushManager pushManager;
    /**
     * Sound used when registering and on shown notifications; updateSound recomputes it from
     * IS_NOTIFICATION_MUTED.
     */
    String sound = NotificationCenter.SOUND_DEFAULT;

    Runnable registerTask = new RegisterTask(this);
    private Runnable unregisterTask = new UnregisterTask(this);
    private Runnable refreshTask = new RefreshTask(this);

    PushRegistrar(BackgroundService service)
    {
        this.service = service;
        this.address = AppSettings.getString("PUSH_NOTIFICATION_ADDRESS", null);
        pushManager = PushManagerImpl.getInstance();
        pushManager.addListener(this);
        client = new ApiClient();
        // Binding to the Dispatcher lets Dispatcher.post(this, ...) deliver work to onMessage.
        bind(Dispatcher.register(this));
    }
    
    final void updateSound()
    {
        this.sound = NotificationCenter.SOUND_DEFAULT;
        boolean quiet = AppSettings.getInt("IS_NOTIFICATION_MUTED", 0) == 1;
        if (quiet) this.sound = NotificationCenter.SOUND_MUTED;
    }

    @Override
    public void dispose()
    {
        // Each reference is checked because session and registration exist only after the initial
        // null message has been handled.
        if (session != null) 
            session.stop();
        if (registration != null) 
            registration.close();
        if (pushManager != null) 
            pushManager.removeListener(this);
        Dispatcher.remove(this);
    }

    @Override
    public void onTaskResult(Task task, Object result)
    {
    }

    @Override
    public void onMessage(Object data)
    {
        // A null message is the start signal posted by PushService.onStart. A posted Runnable runs
        // here on the dispatcher, and any other data is ignored.
        if (data == null)
        {
            session = new PushSession(service.getServiceId());
            session.setListener(this);
            session.start();
            
            registration = PushChannelImpl.create();
            registration.listen(PushService.pushPort, this);
            registration.start();
            
            String admin = AppSettings.getString("ADMIN_ID", null);
            String appId = AppSettings.getString("APP_ID", null);
            String custId = AppSettings.getString("CUST_ID", null);
            // && binds tighter than ||, so registration happens when admin and app id are both set
            // or when a customer id is set. For example, CUST_ID alone still registers.
            if (admin != null && appId != null || custId != null)
                this.registerTask.run();
        } else if (data instanceof Runnable) ((Runnable)data).run();
    }

    @Override
    public void onPushAddress(String address)
    {
        Logger.get().log("PushService address=" + address);
        this.address = address;
        // Saved before any server call, so the address survives a restart even if registration
        // with the server fails.
        AppSettings.putString("PUSH_NOTIFICATION_ADDRESS", this.address);
        AppSettings.save();
        String lastPushAddress = AppSettings.getString("PUSH_NOTIFICATION_ADDRESS_IN_SERVER", "");
        // Skips the server call when this address is already confirmed. RegisterCallback records
        // confirmation only on success, so after a failure the two values still differ and the
        // next network change retries.
        if (!lastPushAddress.equals(this.address)) 
        {
            Params params = DataStore.createParams(this.client.getSession());
            params.put("address", this.address);
            client.call("register", params, new RegisterCallback(this));
        }
        // The session is marked registered whether or not a server call was made.
        session.setRegistered(true);
    }

    @Override
    public void onPushRegistrationFailed() 
    {
        Logger.get().logTagged("ENGINE", "Push registration failed");
        session.setRegistered(false);
    }

    @Override
    public void onShutdown()
    {
    }    

    @Override
    public void onRegisterRequested()
    {
        Dispatcher.post(this, registerTask);
    }

    @Override
    public void onUnregisterRequested()
    {
        Dispatcher.post(this, unregisterTask);
    }

    @Override
    public void onRefreshRequested()
    {
        Dispatcher.post(this, refreshTask);
    }

    @Override
    public void onNetworkStateChanged(int reason)
    {
        // Resend the address if the server does not have the current one yet
        if (reason != 0 && address != null)
        {
            String lastPushAddress = AppSettings.getString("PUSH_NOTIFICATION_ADDRESS_IN_SERVER", "");
            if (!lastPushAddress.equals(address))
                onPushAddress(address);
        }
    }

    @Override
    public void onPushMessage(int code, String text)
    {
        // The text is '|'-separated: field 0 equal to "NOT" turns off the alert, field 1 is the
        // body, and optional field 2 holds the details. At least two fields are required, and the
        // whole text travels as the payload.
        String parts[] = TextUtils.split(text, '|');
        NotificationCenter notif = NotificationCenterImpl.getInstance();
        NotificationInfo data = new NotificationInfo();
        data.text = parts[1];
        data.icon = "app_icon";
        data.smallIcon = "notif_appsell";
        // The large icon is used only when no ADMIN_ID is stored.
        data.largeIcon = AppSettings.getString("ADMIN_ID", null) == null ? "notif_icon_large" : null;
        data.showLabel = Strings.get("TXT_SHOW");
        data.exitLabel = Strings.get("TXT_EXIT");
        data.number = 0;
        data.color = -1;
        data.title = "AppSell";
        data.when = System.currentTimeMillis();
        data.sound = sound;
        data.target = Platform.getLaunchTarget();
        data.details = parts.length > 2 ? parts[2] : null;
        data.payload = text;
        data.alert = !parts[0].equals("NOT");
        notif.show(data);
    }

}
