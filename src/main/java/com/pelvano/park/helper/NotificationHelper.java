/*
 * Posts status-bar notifications that open a caller-supplied activity when tapped, through a
 * lazily created process-wide singleton. getInstance builds the single object, and the constructor
 * fetches the system NotificationManager using the context returned by AppContext.
 * showIntentActivityNotify builds the notification, wraps the given intent in a PendingIntent and
 * posts it under a randomized id, so successive calls usually show separate entries instead of
 * replacing one another.
 */
package com.pelvano.park.helper;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.pelvano.park.R;
import com.pelvano.park.utils.AppContext;
import com.pelvano.park.utils.Logger;

import java.util.Random;

/**
 * <pre>
 * Description: 通知栏通知的辅助类
 */

public class NotificationHelper {

    /**
     * Set once by getInstance and then reused for the rest of the process.
     */
    private static NotificationHelper instance;

    private NotificationManager notificationManager;


    public static NotificationHelper getInstance() {
        // The outer null check skips the lock once the instance exists; the inner check stops two
        // threads that both passed the outer check from each creating an instance.
        if (instance == null) {
            synchronized (NotificationHelper.class) {
                if (instance == null) {
                    instance = new NotificationHelper();
                }
            }
        }
        return instance;
    }


    private NotificationHelper() {
        initNotificationManager();
    }

    private void initNotificationManager() {
        this.notificationManager = (NotificationManager) AppContext.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * 显示点击后跳转 activity 的通知
     *
     * @param title      通知栏标题
     * @param msg        通知栏内容
     * @param base       随机数基数（避免重名）
     * @param activeIntent activity 点击通知跳转
     */
    public void showIntentActivityNotify(String title, String msg,int base, Intent activeIntent) {
        // A null intent makes the call do nothing, so no notification is posted.
        if(activeIntent !=null) {
            Random random = new Random();
            // Each nextInt(100) yields 0 to 99, so the id ranges from base to base + 198; for
            // example, base 1000 gives an id between 1000 and 1198. Two calls can still draw the
            // same id, and then the later notification replaces the earlier one.
            int notifyId = random.nextInt(100) + base + random.nextInt(100);
            Logger.d("JPush","title :"+title);
            Logger.d("JPushmsg :"+msg);
            Logger.d("JPushnotifyId :"+notifyId);
            Logger.d("JPushactIntent :"+activeIntent);
            NotificationCompat.Builder builder = new NotificationCompat.Builder(AppContext.getContext());
            // The content intent set here from getDefalutIntent is overwritten further down by the
            // activity PendingIntent, so only that one fires on tap.
            builder.setAutoCancel(true)
                    .setContentIntent(getDefalutIntent(Notification.FLAG_AUTO_CANCEL))
                    .setPriority(Notification.PRIORITY_DEFAULT)
                    .setWhen(System.currentTimeMillis())
                    .setDefaults(Notification.DEFAULT_ALL)
                    .setSmallIcon(R.drawable.app_logo)
                    .setContentTitle(title)
                    .setContentText(msg).setTicker(title);

            // setFlags replaces any flags the caller already put on the intent, leaving only
            // single-top.
            activeIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

            // A random request code keeps the PendingIntents of different calls apart; with equal
            // codes and matching intents, FLAG_UPDATE_CURRENT would replace the extras of the
            // earlier notification's intent with the new ones.
            PendingIntent resultPendingIntent = PendingIntent.getActivity(
                    AppContext.getContext(), random.nextInt(10000), activeIntent,PendingIntent.FLAG_UPDATE_CURRENT);

            builder.setContentIntent(resultPendingIntent);

            // Fetches the service again if the constructor ended up with none.
            if(notificationManager == null){
                notificationManager = (NotificationManager) AppContext.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
            }
            notificationManager.notify(notifyId, builder.build());
        }
    }

    /**
     * 获取一个默认的PendingIntent，用于动作响应
     * @return PendingIntent 对象
     */
    public PendingIntent getDefalutIntent(int flags) {
        // Wraps an empty intent with request code 1, and the flags argument is passed straight
        // through as the PendingIntent flags.
        PendingIntent pendingIntent = PendingIntent.getActivity(AppContext.getContext(), 1, new Intent(), flags);
        return pendingIntent;
    }

}
