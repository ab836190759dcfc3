package com.jm.jm.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.jm.jm.socket.TsClient;
import com.jm.jm.support.AppUtils;

public class TsService extends Service
{
    TsClient client;

    @Override
    public IBinder onBind(Intent intent)
    {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        // One push client per service; a start at boot has no screen to take the context from
        if (client == null)
        {
            if (AppUtils.getContext() == null)
            {
                AppUtils.init(this);
            }
            client = new TsClient();
            client.start();
        }
        return START_STICKY;
    }
}
