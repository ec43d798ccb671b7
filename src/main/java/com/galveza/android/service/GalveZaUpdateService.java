/*
 * Base class for a version-update check. A subclass supplies checkVersion, and onStartCommand runs
 * it on a background thread. When the reported version is newer than the installed version name,
 * the version data goes out as a repeating ForeReceiver broadcast that a registered screen picks
 * up. The service stops itself after the check, and START_NOT_STICKY keeps the system from
 * recreating it after it is killed.
 */
package com.galveza.android.service;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.IBinder;

import java.math.BigInteger;

import com.galveza.android.receiver.ForeReceiver;
import com.galveza.android.tools.Tools;
import com.galveza.android.util.Log;
import com.galveza.business.moudle.VersionDTO;

/**
 * 版本更新检测
 * 
 */
public abstract class GalveZaUpdateService extends Service
{
    public static final String ACTION = System.getProperty("app") + ".action.GalveZaUpdate";
    
    static final String TAG = "GalveZaUpdateService";
    
    public static final String VERSIONNUMBER = "versionNumber";
    
    public static final String STRICT = "strict";
    
    public static final String DOWNLOAD = "download";
    
    public static final String RELEASENOTES = "releaseNotes";
    
    /**
     * The thread constructor sets this before start(), so start commands arriving while a check
     * runs do not launch a second thread. It stays true for the life of this service instance.
     */
    private volatile boolean flag;
    
    @Override
    public IBinder onBind(Intent intent)
    {
        return null;
    }
    
    @SuppressLint("NewApi")
    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        if (!flag)
        {
            new UpdateCheck().start();
        }
        // The start command returns START_NOT_STICKY whatever the superclass returns.
        super.onStartCommand(intent, flags, startId);
        return Service.START_NOT_STICKY;
    }
    
    private class UpdateCheck extends Thread
    {
        
        @Override
        public void run()
        {
            // checkVersion runs on this worker thread, so it can block without stalling the main
            // thread.
            VersionDTO versionDTO = checkVersion();
            if (versionDTO != null && Tools.dtoNotError(versionDTO))
            {
                try
                {
                    final String currenVersionName = Tools.getCurrenVersionName(getApplicationContext());
                    // A positive result means the reported version is newer. Example: server
                    // "1.10" against installed "1.9" gives 10 > 9, so the broadcast is sent.
                    if (compareVersion(versionDTO.getVersionNumber(), currenVersionName) > 0)
                    {
                        repeatBroadcast(versionDTO);
                    }
                }
                catch (PackageManager.NameNotFoundException e)
                {
                    // The app's own package name was not found. This is logged and treated as no
                    // update.
                    Log.d(TAG, "", e);
                }
            }
            // The service stops after each check whether or not an update was found.
            flag = true;
            stopSelf();
        }
        
        private UpdateCheck()
        {
            flag = true;
        }
    }
    
    /**
     * 实现接口检测版本
     * 
     * @return VersionDTO
     */
    public abstract VersionDTO checkVersion();
    
    private void repeatBroadcast(VersionDTO versionDTO)
    {
        Bundle bundle = new Bundle();
        bundle.putString(VERSIONNUMBER, versionDTO.getVersionNumber());
        bundle.putBoolean(STRICT, versionDTO.isStrict());
        bundle.putString(DOWNLOAD, versionDTO.getDownload());
        bundle.putString(RELEASENOTES, versionDTO.getReleaseNotes());
        // Receivers read these four fields back under the public key constants.
        ForeReceiver.sendRepeatBroadcast(this, GalveZaUpdateService.ACTION, bundle);
    }
    
    /**
     * Splits both strings on dots and pads the shorter one with "0", so "2.0" equals "2". Segments
     * are compared left to right, and the first difference decides. Two all-digit segments compare
     * numerically; any other pair compares as case-insensitive text.
     */
    private static int compareVersion(String a, String b)
    {
        String[] pa = a.split("\\.");
        String[] pb = b.split("\\.");
        int n = Math.max(pa.length, pb.length);
        for (int i = 0; i < n; i++)
        {
            String x = i < pa.length ? pa[i].trim() : "0";
            String y = i < pb.length ? pb[i].trim() : "0";
            int c;
            if (x.matches("\\d+") && y.matches("\\d+"))
            {
                // BigInteger handles segments too long for long, and it makes "010" equal to "10".
                c = new BigInteger(x).compareTo(new BigInteger(y));
            }
            else
            {
                // Text comparison goes character by character. "10" against "9a" is negative
                // because '1' sorts before '9'.
                c = x.compareToIgnoreCase(y);
            }
            if (c != 0)
            {
                return c;
            }
        }
        return 0;
    }
    
    /**
     * 启动版本检测服务 如果已启动返回true
     * 
     * @param mContext
     * @return
     */
    public final static boolean startCheckUpdate(Context mContext)
    {
        Log.v(TAG, "startService");
        Intent intent = new Intent(ACTION);
        intent.setPackage(mContext.getPackageName());
        // Returns true when the system resolved the service and accepted the start request,
        // whether or not it was already running.
        return mContext.startService(intent) != null;
    }
}
