/*
 * Wraps a BroadcastReceiver around a single action and a listener. register builds an IntentFilter
 * for the action and registers on the stored context. Each matching broadcast is then passed to
 * the listener, and unRegister removes the receiver from the same context. register and unRegister
 * must be called in pairs.
 */
package com.galveza.android.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.galveza.android.util.Log;

/**
 * A receiver for one action, registered on any Context. Unlike ForeReceiver it hands every
 * broadcast to its listener until unRegister().
 */
public class NormalBroadcastReceiver extends BroadcastReceiver
{
    static final String TAG = "NormalBroadcastReceiver";
    
    protected Context mContext;
    
    // 监听器
    protected OnRecevieListener listener;
    
    // 广播事件
    protected String action;
    
    public NormalBroadcastReceiver(Context mContext, OnRecevieListener listener, String action)
    {
        this.mContext = mContext;
        this.listener = listener;
        this.action = action;
    }
    
    @Override
    public void onReceive(Context context, Intent intent)
    {
        Log.d(TAG, "onReceive action:" + intent.getAction());
        // With no listener, broadcasts are only logged.
        if (listener != null)
        {
            listener.onReceive(intent);
        }
    }
    
    public void register()
    {
        Log.d(TAG, "register listener:" + listener);
        IntentFilter filter = new IntentFilter();
        // When action is null the filter holds no action, and an IntentFilter with no actions
        // matches no intent, so onReceive never runs.
        if (action != null)
        {
            filter.addAction(action);
        }
        mContext.registerReceiver(this, filter);
    }
    
    public void unRegister()
    {
        Log.d(TAG, "unRegister listener:" + listener);
        // Calling this before register, or a second time, makes the framework throw
        // IllegalArgumentException, which is not caught here.
        mContext.unregisterReceiver(this);
    }
}
