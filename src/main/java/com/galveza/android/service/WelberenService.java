/*
 * Hosts the app's messaging, file upload and download, background transfer and audio components in
 * one service. onCreate builds them through overridable factory methods. Each start command hands
 * login info to the message center, and a shared status value decides whether to start the message
 * flow, check relogin, or do nothing more. Bound clients get one stub wrapping the same
 * components. The static startService and exitService are the entry points, and exitService also
 * cancels the daemon alarm that would otherwise restart the service.
 */
package com.galveza.android.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import com.galveza.android.app.download.ComFileDownload;
import com.galveza.android.app.upload.WelberenFileUpload;
import com.galveza.android.background.download.BackgroundDownLoadService;
import com.galveza.android.background.upload.BackgroundUpoadService;
import com.galveza.android.business.moudle.LoginInfoDTO;
import com.galveza.android.media.AudioPlayerService;
import com.galveza.android.media.AudioRecordService;
import com.galveza.android.message.MessageCenter;
import com.galveza.android.process.communication.impl.WelberenServiceStub;
import com.galveza.android.receiver.WelberenServiceDaemon;
import com.galveza.android.util.Log;
import com.galveza.status.WelberenStatusManager;

/**
 * 系统Service实现
 * 
 * 
 */
public class WelberenService extends Service
{
    public static final String ACTION = System.getProperty("app") + ".action.WelberenService";
    
    public static final String KEY_NEED_LOGIN = "key_need_login";
    
    public static final String KEY_RANDOMSTR = "key_randomstr";
    
    private static final String TAG = "WelberenService";
    /** 服务 **/
    private MessageCenter messageCenter;
    
    private WelberenFileUpload welberenUpload;
    
    private ComFileDownload fileDownload;
    
    private AudioRecordService audioRecordService;
    
    private AudioPlayerService audioPlayerService;
    
    private BackgroundDownLoadService backgroundDownLoadService;
    
    private BackgroundUpoadService backgroundUpoadService;
    
    /**
     * A shared status singleton. This class writes 1 on create, 2 after the first start command
     * and 5 on destroy, all under the key "WelberenServiceStatus".
     */
    private WelberenStatusManager manager = WelberenStatusManager.getInstance();
    
    @Override
    public void onCreate()
    {
        Log.d(TAG, "onCreate");
        super.onCreate();
        // Status 1 tells onStartCommand that the message flow has not been started yet for this
        // instance.
        manager.updateState("WelberenServiceStatus", 1);
        // 消息服务
        messageCenter = createMessageCenter();
        welberenUpload = createWelberenUpload();
        fileDownload = createComFileDownload();
        backgroundDownLoadService = createBackgroundDownLoadService();
        // The two background transfer services start as soon as they are created, independent of
        // login.
        backgroundDownLoadService.start();
        backgroundUpoadService = createtBackgroundUpoadService();
        backgroundUpoadService.start();
        audioRecordService = new AudioRecordService();
        audioPlayerService = new AudioPlayerService();
    }
    
    /**
     * 创建MessageCenter
     * 
     * @return
     */
    public MessageCenter createMessageCenter()
    {
        // onStartCommand and onDestroy call this result without a null check, so a subclass has to
        // return a non-null instance.
        return null;
    }
    
    /**
     * 创建文件上传
     * 
     * @return WelberenFileUpload
     */
    protected WelberenFileUpload createWelberenUpload()
    {
        return null;
    }
    
    /**
     * 创建文件下载
     * 
     * @return ComFileDownload
     */
    protected ComFileDownload createComFileDownload()
    {
        return null;
    }
    
    /**
     * 创建后台预下载
     * 
     * @return BackgroundDownLoadService
     */
    protected BackgroundDownLoadService createBackgroundDownLoadService()
    {
        return null;
    }
    
    /**
     * 创建后台上传
     * 
     * @return BackgroundUpoadService
     */
    protected BackgroundUpoadService createtBackgroundUpoadService()
    {
        return null;
    }
    
    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        LoginInfoDTO randomstr = intent.getParcelableExtra(KEY_RANDOMSTR);
        // Defaults to true when the extra is absent, as in the intents from the boot receiver and
        // the daemon.
        boolean need_loogin = intent.getBooleanExtra(KEY_NEED_LOGIN, true);
        // Every start command refreshes the login info, including the daemon's restart every ten
        // seconds.
        messageCenter.setRandomstr(randomstr);
        // Only the first command after creation (status 1) moves the status to 2, arms the daemon
        // and starts the message flow on its own thread. Commands in status 2 only update the
        // login info.
        if (manager.getState("WelberenServiceStatus") == 1)
        {
            // 更新消息服务状态
            manager.updateState("WelberenServiceStatus", 2);
            // 启动守护进程
            WelberenServiceDaemon.daemon(this);
            // 启动Message
            messageCenter.startFlowByThread(need_loogin);
        }
        else if (manager.getState("WelberenServiceStatus") == 3)
        {
            // In status 3 a start command makes the message center check whether it must log in
            // again and upload the user status.
            messageCenter.checkRelogin();
            messageCenter.uploadUserStatus();
        }
        return Service.START_NOT_STICKY;
    }
    
    @Override
    public IBinder onBind(Intent intent)
    {
        Log.d(TAG, "A client is binding to the service with bindService()");
        // 返回调用的stub
        if (stub == null)
        {
            // The stub is built on the first bind and reused for every later bind of this
            // instance.
            stub =
                new WelberenServiceStub(messageCenter, welberenUpload, fileDownload, audioRecordService,
                    audioPlayerService);
        }
        return stub;
    }
    private WelberenServiceStub stub;
    
    @Override
    public void onDestroy()
    {
        Log.d(TAG, "onDestroy");
        // Status 5 is recorded before teardown.
        manager.updateState("WelberenServiceStatus", 5);
        messageCenter.destroy();
        super.onDestroy();
        // After the service is destroyed, System.exit(0) ends the whole process and everything
        // else running in it.
        System.exit(0);
    }
    
    /**
     * 新启服务
     * 
     * @param mContext
     * @param bundle 启动参数
     * @return
     */
    public final static boolean startService(Context mContext, Bundle bundle)
    {
        Log.v(TAG, "startService");
        Intent intent = new Intent(ACTION);
        intent.setPackage(mContext.getPackageName());
        if (bundle != null)
        {
            intent.putExtras(bundle);
        }
        // Returns true when the system resolved the service and accepted the start request.
        return mContext.startService(intent) != null;
    }
    
    public final static boolean exitService(Context mContext)
    {
        Log.v(TAG, "exitService");
        // The alarm is cancelled first; otherwise the daemon would start the service again within
        // ten seconds.
        WelberenServiceDaemon.cancelDaemon(mContext);
        // Returns whether a running instance of the service was asked to stop.
        return mContext.stopService(new Intent(WelberenService.ACTION).setPackage(mContext.getPackageName()));
    }
    
}
