/*
 * Pairs a runtime receiver, registered on an activity for a list of actions, with a repeating
 * alarm broadcast. sendRepeatBroadcast sends the intent once at once, then again every second from
 * two seconds later. The repeats go on until a registered ForeReceiver takes one, hands it to its
 * listener and cancels the alarm. The flag lets only the first delivery after register() reach the
 * listener. register() has to come before unRegister(), because Android throws when unregistering
 * a receiver that is not registered.
 */
package com.galveza.android.receiver;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.SystemClock;

import com.galveza.android.util.Log;

public class ForeReceiver extends BroadcastReceiver
{
    static final String TAG = "ForeReceiver";
    
    protected boolean flag;
    
    protected Activity mActivity;
    
    // 广播事件
    protected String[] actions;
    
    // 监听器
    protected OnRecevieListener listener;
    
    public ForeReceiver(OnRecevieListener listener, Activity mActivity, String[] actions)
    {
        this.listener = listener;
        this.mActivity = mActivity;
        this.actions = actions;
    }
    
    @Override
    public void onReceive(Context context, Intent intent)
    {
        Log.d(TAG, "onReceive");
        // register() sets the flag and the first delivery clears it. Further alarm repeats that
        // arrive before the cancel takes effect are dropped, until register() is called again.
        if (flag)
        {
            flag = false;
            if (listener != null)
            {
                listener.onReceive(intent);
            }
            // The PendingIntent is rebuilt from the received intent with request code 0. Android
            // matches PendingIntents by action, data, type and categories, not extras, so this
            // matches the one set in sendRepeatBroadcast and stops the repeats.
            cancelRepeatBroadcast(intent);
        }
    }
    
    /**
     * 取消循环广播
     * 
     * @param intent
     */
    protected void cancelRepeatBroadcast(Intent intent)
    {
        Log.d(TAG, "cancelRepeatBroadcast");
        // 取消事件
        flag = false;
        PendingIntent sender = PendingIntent.getBroadcast(mActivity, 0, intent, 0);
        AlarmManager alarm = (AlarmManager) mActivity.getSystemService(Context.ALARM_SERVICE);
        alarm.cancel(sender);
    }
    
    public void unRegister()
    {
        flag = false;
        Log.d(TAG, "unRegister listener:" + listener);
        mActivity.unregisterReceiver(this);
        // The listener is dropped only after unregistering, so a delivery racing the unregister
        // still sees the cleared flag and does nothing.
        listener = null;
    }
    
    public void register()
    {
        flag = true;
        Log.d(TAG, "register listener:" + listener);
        // 注册广播事件
        IntentFilter filter = new IntentFilter();
        if (actions != null)
        {
            for (String action : actions)
            {
                filter.addAction(action);
            }
        }
        // Asks for the highest filter priority so this receiver ranks first among ordered
        // receivers of the same actions.
        filter.setPriority(Integer.MAX_VALUE);
        // 注册该广播接收器
        mActivity.registerReceiver(ForeReceiver.this, filter);
    }
    /**
     * 发送循环广播
     * 
     * @param mContext
     * @param action
     */
    public final static void sendRepeatBroadcast(Context mContext, String action)
    {
        // Sends the broadcast with no extras.
        sendRepeatBroadcast(mContext, action, null);
    }
    
    /**
     * 发送循环广播
     * 
     * @param mContext
     * @param action
     * @param bundle
     */
    public final static void sendRepeatBroadcast(Context mContext, String action, Bundle bundle)
    {
        Log.d(TAG, "sendRepeatBroadcast action:" + action);
        Intent intent = new Intent(action);
        if (bundle != null)
        {
            intent.putExtras(bundle);
        }
        // If a matching PendingIntent already exists, flags 0 makes Android return it with the
        // extras it was first created with.
        PendingIntent sender = PendingIntent.getBroadcast(mContext, 0, intent, 0);
        AlarmManager alarm = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
        // This delivers the broadcast once at once. The alarm then fires on the elapsed-realtime
        // clock, waking the device, first at now + 2000 ms and then every 1000 ms.
        mContext.sendBroadcast(intent);
        // 2秒后开始，每隔每秒发一次这个广播
        alarm.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + 2 * 1000,
                1 * 1000, sender);
    }
    
}
