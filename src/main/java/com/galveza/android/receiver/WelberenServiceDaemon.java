/*
 * Keeps the message service running. daemon() sets a repeating alarm for this receiver's action
 * every ten seconds. Each delivery looks up login info for the stored enterprise and user and
 * restarts WelberenService with it. Remembered logins come from saved preferences; other logins
 * come from the application object, which must implement AppContainer. When no login info is
 * found, the receiver cancels its own alarm, so the daemon stops once nobody is logged in.
 */
package com.galveza.android.receiver;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;

import com.galveza.android.application.AppContainer;
import com.galveza.android.business.moudle.LoginInfoDTO;
import com.galveza.android.preferences.SysPreferences;
import com.galveza.android.preferences.UserPreferences;
import com.galveza.android.service.WelberenService;
import com.galveza.android.util.Log;

/**
 * 定时启动Service接受消息
 * 
 */
public class WelberenServiceDaemon extends BroadcastReceiver
{
    /**
     * The action name is prefixed with the "app" system property. daemon and cancelDaemon build
     * the same intent from it so that their PendingIntents match.
     */
    public static final String ATION = System.getProperty("app") + ".action.WelberenServiceDaemon";
    
    @Override
    public void onReceive(Context mContext, Intent intent)
    {
        long entId = UserPreferences.getEnterpriseId();
        long userId = UserPreferences.getUserId();
        // Stays null when either id is -1 or the lookup finds nothing, and that leads to
        // cancelling the daemon below.
        LoginInfoDTO randomstr = null;
        if (-1L != entId && -1L != userId)
        {
            boolean isrember = SysPreferences.isRember(entId, userId);
            if (isrember)
            {
                randomstr = SysPreferences.getRandomstr(entId, userId);
            }
            else
            {
                /** 非记住密码的情况 **/
                Context context = mContext.getApplicationContext();
                // Without a remembered password the login info lives only in memory, held by the
                // application object under the key "randomstr".
                if (context instanceof AppContainer)
                {
                    // 从容器中获取
                    randomstr = (LoginInfoDTO) ((AppContainer) context).getObject("randomstr");
                }
                else
                {
                    // An application class that does not implement AppContainer makes every
                    // delivery for a non-remembered login throw here.
                    throw new RuntimeException("you application is impl AppContainer interface...");
                }
            }
        }
        if (randomstr != null)
        {
            Bundle bundle = new Bundle();
            bundle.putParcelable(WelberenService.KEY_RANDOMSTR, randomstr);
            WelberenService.startService(mContext, bundle);
        }
        else
        {
            // With no login info the alarm is cancelled, so no further deliveries arrive until
            // daemon() is called again.
            cancelDaemon(mContext);
        }
    }
    
    /**
     * 启动守护进程
     * 
     * @param mContext
     * @return
     */
    public static boolean daemon(Context mContext)
    {
        Log.i("WelberenServiceDaemon", "daemon start...");
        Intent intent = new Intent(ATION);
        // Request code 0 and flags 0, same as in cancelDaemon. A repeat call reuses the same
        // PendingIntent and replaces the existing alarm rather than adding a second one.
        PendingIntent sender = PendingIntent.getBroadcast(mContext, 0, intent, 0);
        // The first trigger is at the current elapsed realtime, then every 10000 ms, waking the
        // device if asleep.
        AlarmManager alarm = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
        // 每隔十秒发一次这个广播
        alarm.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime(), 10 * 1000, sender);
        // Always returns true whatever the alarm manager did.
        return true;
    }
    
    /**
     * 停止守护进程
     * 
     * @param mContext
     * @return
     */
    public static boolean cancelDaemon(Context mContext)
    {
        Log.i("WelberenServiceDaemon", "daemon canceling...");
        // 取消事件
        Intent intent = new Intent(ATION);
        PendingIntent sender = PendingIntent.getBroadcast(mContext, 0, intent, 0);
        AlarmManager alarm = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
        alarm.cancel(sender);
        return true;
    }
    
}
