/*
 * Builds and posts a notification with a custom layout showing the given title and content;
 * tapping it opens WebActivity with the given url. All the work happens in the constructor, so
 * creating an instance is what shows the notification.
 */
package com.jm.jm.notify;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v7.app.NotificationCompat;
import android.widget.RemoteViews;

import com.jm.jm.R;
import com.jm.jm.activity.WebActivity;
import com.jm.jm.support.AppUtils;

public class NotificationHelper
{
    public NotificationHelper(String title, String content, String url)
    {
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(AppUtils.getContext());
        RemoteViews views = new RemoteViews(AppUtils.getContext().getPackageName(), R.layout.view_notification);
        views.setImageViewResource(R.id.iv_icon, R.mipmap.icon1);
        views.setTextViewText(R.id.tv_title, title);
        views.setTextViewText(R.id.tv_content, content);
        notificationBuilder.setContent(views);
        notificationBuilder.setSmallIcon(R.mipmap.icon1);
        notificationBuilder.setAutoCancel(true);
        notificationBuilder.setWhen(System.currentTimeMillis());
        Intent intent = new Intent(AppUtils.getContext(), WebActivity.class);
        // Needed because the activity is started from the application context, outside any
        // activity task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("url", url);
        // With request code 0 and FLAG_UPDATE_CURRENT the same PendingIntent is reused and its url
        // extra is replaced by the newest one; FLAG_ONE_SHOT lets it fire only once.
        PendingIntent pendingIntent = PendingIntent.getActivity(AppUtils.getContext(), 0, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);
        notificationBuilder.setContentIntent(pendingIntent);
        NotificationManager manager = (NotificationManager) AppUtils.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
        // The fixed id 0 makes each new notification replace the previous one instead of stacking.
        manager.notify(0, notificationBuilder.build());
    }
}
