/*
 * Application startup that first reads the manifest meta-data value "app" into a system property,
 * then sets "welberen.io.tmpdir" to the internal files directory, initialises both preference
 * stores and sets logging properties. The order matters: getAppPackageName runs first, so a
 * missing or empty "app" value aborts startup before any preferences are touched. Logging uses a
 * per-process log file fixed at WARN level. restoreRember is not run here. WelberenApplication
 * calls it after this onCreate, once UserPreferences is ready, and it places a remembered
 * LoginInfoDTO in the application's object store under "randomstr".
 */
package com.galveza.android.app;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.galveza.android.application.AppContainer;
import com.galveza.android.application.Application;
import com.galveza.android.business.moudle.LoginInfoDTO;
import com.galveza.android.log.LogLevel;
import com.galveza.android.preferences.SysPreferences;
import com.galveza.android.preferences.UserPreferences;

import java.io.File;

public class QYApplication extends Application implements AppContainer
{
    
    @Override
    public void onCreate()
    {
        super.onCreate();
        getAppPackageName();
        System.setProperty("welberen.io.tmpdir", this.getFilesDir()
                .getAbsolutePath());
        SysPreferences.init(this);
        UserPreferences.init(this);
        settingLogger();
    }
    
    protected void settingLogger()
    {
        String processName = getCurProcessName(this);
        // Dots and colons in the process name become underscores, so a process named "a.b:push"
        // logs to <filesDir>/a_b_push.log.
        String file_dir = this.getFilesDir().getAbsolutePath() + File.separator
                + processName.replace(".", "_").replace(":", "_") + ".log";
        System.setProperty("log_file", file_dir);
        System.setProperty("log_level", LogLevel.WARN.name());
    }
    
    protected void restoreRember()
    {
        long entId = UserPreferences.getEnterpriseId();
        long user_id = UserPreferences.getUserId();
        // A stored value of -1 means no enterprise or user is saved, and both ids are needed to
        // look up the remember flag for that pair.
        if (-1l != entId && -1l != user_id)
        {
            boolean rember = SysPreferences.isRember(entId, user_id);
            if (rember)
            {
                // The saved login is only put in the object store when the remember flag is set
                // for this enterprise and user.
                LoginInfoDTO randomStr = SysPreferences.getRandomstr(entId, user_id);
                this.putObject("randomstr", randomStr);
            }
        }
    }
    
    @SuppressLint("NewApi")
    protected String getCurProcessName(Context context)
    {
        int pid = android.os.Process.myPid();
        String processName = null;
        ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Scans the running processes for the entry whose pid matches this process. If none
        // matches, the method returns null.
        for (android.app.ActivityManager.RunningAppProcessInfo appProcess : mActivityManager.getRunningAppProcesses())
        {
            if (appProcess.pid == pid)
            {
                processName = appProcess.processName;
                break;
            }
        }
        return processName;
    }
    
    @SuppressLint("NewApi")
    private void getAppPackageName()
    {
        try
        {
            
            PackageManager packageManager = getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(getPackageName(),
                    PackageManager.GET_META_DATA);
            // When the metadata is missing, confirmMetaData throws an IllegalArgumentException,
            // which aborts onCreate.
            if (applicationInfo == null || applicationInfo.metaData == null)
            {
                confirmMetaData();
            }
            else
            {
                String app = applicationInfo.metaData.getString("app");
                Log.e("app", "app:" + app);
                // A null or empty value also throws here, so the setProperty below only runs with
                // a non-empty string.
                if (app == null || app.equals(""))
                {
                    confirmMetaData();
                }
                System.setProperty("app", app);
            }
        }
        catch (PackageManager.NameNotFoundException e)
        {
            // The checked lookup failure is rethrown unchecked, so it also stops startup.
            throw new RuntimeException(e);
        }
    }
    
    private void confirmMetaData()
    {
        // Throws unconditionally, so control never returns to the caller.
        throw new IllegalArgumentException(
                "authorities is null provider add "
                        + "<meta-data  android:name=\"authorities\" android:value=\"*\" />");
    }
    
}
