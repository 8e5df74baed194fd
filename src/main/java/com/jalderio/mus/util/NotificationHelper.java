/*
 * Builds and posts a local notification that reopens UnityActivity when tapped, and looks up app
 * resources by name. SendNotification resolves icons through GetIconByName, which falls back from
 * drawable to mipmap. It then picks a builder by platform level and posts under a fresh id, so
 * earlier notifications stay visible. getDate turns bracket colour markup into HTML font tags.
 */
package com.jalderio.mus.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.jalderio.mus.unityactivity.UnityActivity;

public class NotificationHelper {
    public static final int   NOTIFICATION_ID = 2400;
    public static final String CHANNEL_ID = "game";
    /**
     * Incremented after each post, so ids run 2400, 2401 and so on, and notifications don't
     * replace one another while the process lives.
     */
    public static int curIndex = 0;
    public static void SendNotification(Context context,String title,String message){
        // Any exception while building or posting is logged and swallowed, so callers get no
        // failure signal.
        try{
            Intent intent=new Intent(context,UnityActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // Request code 0 with FLAG_UPDATE_CURRENT means all notifications share one
            // PendingIntent. The immutable flag is required when targeting Android 12 and later.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            Logger.d("title:"+title+" message:"+message);
            int largeIcon = GetIconByName("app_icon",context);
            if(largeIcon == 0){
                Logger.d("LargeIcon is null:" + largeIcon);
            }
            int smallIcon = 0;
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationCompat.Builder ncBuilder = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                smallIcon = GetIconByName("push_small",context);
                Bitmap bmp_largeIcon = BitmapFactory.decodeResource(context.getResources(), largeIcon);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // Creating a channel that already exists makes no duplicate, so calling this
                    // on every send is allowed.
                    notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Game", NotificationManager.IMPORTANCE_DEFAULT));
                    ncBuilder = new NotificationCompat.Builder(context, CHANNEL_ID);
                }
                else{
                    ncBuilder = new NotificationCompat.Builder(context);
                }
                int color = Color.rgb(198,123,255);
                ncBuilder.setColor(color).setLargeIcon(bmp_largeIcon);
            }
            else{
                // Before Lollipop the small icon reuses the large one, and no colour or large
                // bitmap is set.
                smallIcon = largeIcon;
                ncBuilder = new NotificationCompat.Builder(context);
            }
            if(smallIcon <=0){
                Logger.d("SmallIcon is 0:");
            }
            ncBuilder.setSmallIcon(smallIcon)
                    .setContentTitle(title)
                    .setContentText(message)
                    .setContentIntent(pendingIntent)
                    .setAutoCancel(true)
                    .setWhen(System.currentTimeMillis())
                    .setTicker("有新消息")
                    .setOngoing(false);
            Notification notification = ncBuilder.build();
            // These assignments replace rather than add to what build() set: defaults becomes
            // sound only and flags becomes auto-cancel only.
            notification.defaults = Notification.DEFAULT_SOUND;
            notification.flags = Notification.FLAG_AUTO_CANCEL;
            Logger.d("SetNotification");
            notificationManager.notify(curIndex + NOTIFICATION_ID, notification);
            curIndex++;
        }
        catch(Exception e){
            Logger.d("SetNotificationException");
            e.printStackTrace();
        }
    }

    public static int GetLayoutIdByName(String name,Context context){
        return getIdByName(name,"layout",context);
    }
    public static int GetIconByName(String name,Context context){
        int index = getIdByName(name,"drawable",context);
        // getIdentifier returns 0 for a missing resource, which triggers the mipmap lookup, and 0
        // from both lookups means the icon was not found.
        if(index==0){
            Logger.d("drawable 下没有:" + name);
            index = getIdByName(name,"mipmap",context);
            if(index==0){
                Logger.d("mipmap 下没有:" + name);
            }
        }
        return index;
    }
    public static int GetdrawableByName(String name,Context context){
        return getIdByName(name,"drawable",context);
    }
    public static int GetIdByName(String name,Context context){
        return getIdByName(name,"id",context);
    }

    static int getIdByName(String name, String defType,Context context) {
        return context.getResources().getIdentifier(name, defType, context.getPackageName());
    }

    public static String getDate(String message) {
        Logger.d("notification before:" + message);
        // Replacing "[-]" first keeps the later "[" and "]" replacements from breaking it apart;
        // for example "[ff0000]Hi[-]" becomes <font color="#ff0000">Hi</font>.
        String result = message.replace("[-]","</font>").replace("[","<font color=\"#").replace("]","\">");
        Logger.d("notification after:" + result);
        return result;
    }
}
