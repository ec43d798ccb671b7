/*
 * On the boot-completed broadcast, restarts the message service for the stored enterprise and
 * user, but only when both ids are stored and that login is marked as remembered. The saved login
 * info goes to the service inside a bundle.
 */
package com.galveza.android.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.galveza.android.preferences.SysPreferences;
import com.galveza.android.preferences.UserPreferences;
import com.galveza.android.service.WelberenService;
import com.galveza.android.util.Log;

/**
 * 监听开机广播事件
 * 
 */
public class BootBroadcastReceiver extends BroadcastReceiver
{
    /** 系统启动完成后会发送一个它 */
    private static final String ACTION_BOOT = "android.intent.action.BOOT_COMPLETED";
    
    @Override
    public void onReceive(Context mContext, Intent intent)
    {
        if (intent.getAction().equals(ACTION_BOOT))
        {
            Log.d("BootBroadcastReceiver", "start messge service succefuly");
            long entId = UserPreferences.getEnterpriseId();
            long userId = UserPreferences.getUserId();
            // -1 marks an id that is not stored. With no stored login nothing is started, and the
            // daemon alarm is not set either.
            if (-1L != entId && -1L != userId)
            {
                boolean isrember = SysPreferences.isRember(entId, userId);
                Log.d("BootBroadcastReceiver", "isrember:" + isrember);
                if (isrember)
                {
                    Bundle bundle = new Bundle();
                    // WelberenService reads the login info back from its start intent under this
                    // same key.
                    bundle.putParcelable(WelberenService.KEY_RANDOMSTR, SysPreferences.getRandomstr(entId, userId));
                    WelberenService.startService(mContext, bundle);
                }
            }
        }
    }
    
}
