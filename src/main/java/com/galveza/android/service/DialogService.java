/*
 * Launches an activity, named by class, from a background service. startDialogService packs the
 * class name and caller extras into an intent limited to this app's package. onHandleIntent
 * unpacks them on the IntentService worker thread and starts that activity in a new task with all
 * the extras.
 */
package com.galveza.android.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.galveza.android.util.Log;

/**
 * 通过Service启动指定组件的Activity
 * 
 */
public class DialogService extends IntentService
{
    public static final String ACTION = System.getProperty("app") + ".action.DialogService";
    
    static final String TAG = "DialogService";
    
    // 组件
    public static final String COMPONENT = "component";
    
    public DialogService()
    {
        super(TAG);
    }
    
    @Override
    protected void onHandleIntent(Intent intent)
    {
        // Without a class name there is nothing to launch, so the intent is only logged and
        // dropped.
        if (intent.getStringExtra(COMPONENT) != null)
        {
            
            Intent boot = new Intent();
            boot.setClassName(this, intent.getStringExtra(COMPONENT));
            // NEW_TASK is required when a non-activity context starts an activity. Together with
            // MULTIPLE_TASK, each launch opens its own task instead of bringing an existing one
            // forward.
            boot.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            boot.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
            
            // Copies every extra, including the COMPONENT class name, into the activity intent.
            boot.putExtras(intent.getExtras());
            startActivity(boot);
            
        }
        else
        {
            Log.e(TAG, "not component");
        }
        
    }
    
    /**
     * 
     * @param mContext
     * @param className 类名
     * @param bundle 额外数据
     * @return
     */
    public static boolean startDialogService(Context mContext, String className, Bundle bundle)
    {
        Log.v(TAG, "startDialogService " + className);
        Intent intent = new Intent(ACTION);
        intent.setPackage(mContext.getPackageName());
        intent.putExtra(COMPONENT, className);
        intent.putExtras(bundle);
        // Returns true when the system resolved the service and accepted the start request.
        return mContext.startService(intent) != null;
    }
    
}
