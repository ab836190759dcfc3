/*
 * Keeps the push service TsService running. On boot it starts the service; on each screen-on or
 * screen-off event it scans the running services and starts TsService only if it is not found. Any
 * other action matches no case and does nothing.
 */
package com.jm.jm.broadcast;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.jm.jm.service.TsService;

public class TsBroadcastReceiver extends BroadcastReceiver
{
    @Override
    public void onReceive(Context context, Intent intent)
    {
        Log.i("data", intent.getAction());
        switch (intent.getAction())
        {
            case Intent.ACTION_BOOT_COMPLETED:
            {
                context.startService(new Intent(context, TsService.class));
                break;
            }
            case Intent.ACTION_SCREEN_OFF:
            case Intent.ACTION_SCREEN_ON:
            {
                // Restart the push service if it is no longer running
                boolean isServiceRunning = false;
                ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                // 99999 is only the maximum number of entries to return, large enough that the
                // list is not cut short.
                for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(99999))
                {
                    // Matched by the fully qualified class name as a literal string, so it must
                    // change if TsService is moved or renamed.
                    if ("com.jm.jm.service.TsService".equals(service.service.getClassName()))
                    {
                        isServiceRunning = true;
                    }
                }
                if (!isServiceRunning)
                {
                    context.startService(new Intent(context, TsService.class));
                }
            }
        }
    }
}
