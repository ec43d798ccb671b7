/*
 * Extends the base startup with more steps after super.onCreate. It restores a remembered login,
 * initialises the service URLs, installs crash reporting with WELBERENLogSender as the sender,
 * registers for the URL-change broadcast, configures the image loader and turns boss mode off. The
 * application listens for its own broadcast through OnRecevieListener, and on the URL-change
 * action it switches the service URL to the VIP value. onTerminate unregisters that receiver.
 */
package com.galveza.android.app;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.welberen.m.welberen.R;
import com.galveza.android.app.config.ServiceURL;
import com.galveza.android.preferences.UserPreferences;
import com.galveza.android.receiver.NormalBroadcastReceiver;
import com.galveza.android.receiver.OnRecevieListener;

import java.io.File;

import org.acra.ACRA;
import org.acra.ReportingInteractionMode;
import org.acra.annotation.ReportsCrashes;
import org.acra.sender.WELBERENSender;

/**
 * Execute the application specific initialization
 */
@ReportsCrashes(forceCloseDialogAfterToast = false,
        formKey = "FORM_KEY_PLACEHOLDER", mode = ReportingInteractionMode.TOAST,
        resToastText = R.string.crash_toast_text)
public class WelberenApplication extends QYApplication implements OnRecevieListener
{
    
    private NormalBroadcastReceiver broadcastReceiver;
    
    @Override
    public void onCreate()
    {
        super.onCreate();
        // This must follow super.onCreate, because restoreRember reads UserPreferences, which the
        // base class initialises.
        restoreRember();
        ServiceURL.init(this);
        ServiceURL.getServiceURLForDB();
        // ACRA must be initialised before getErrorReporter is used; only then does the custom
        // sender replace the default.
        ACRA.init(this);
        WELBERENSender welberenSender = new WELBERENLogSender(null, this);
        ACRA.getErrorReporter().setReportSender(welberenSender);
        // The application acts as both context and listener. The action string here must match the
        // one checked in onReceive.
        broadcastReceiver = new NormalBroadcastReceiver(this, this, "com.welberen.m.welberen.action.URL_Chang");
        broadcastReceiver.register();
        initImageLoader(getApplicationContext());
        //置为普通用户
        UserPreferences.setBossMode(false);
    }
    
    /**
     * Thumbnails go to an unlimited disk cache under .welberen_android/thumbnail with MD5 file names;
     * the newest request loads first (LIFO) on threads two steps below normal priority.
     */
    public static void initImageLoader(Context context)
    {
        
        File cacheDir = StorageUtils.getOwnCacheDirectory(context,
                ".welberen_android" + File.separator + "thumbnail");
        //此处不缓存大图
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
                context)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .diskCache(new UnlimitedDiscCache(cacheDir))
                .build();
        
        // ImageLoader is a singleton, so this configuration applies to every later load in the
        // app.
        ImageLoader.getInstance().init(config);
    }
    
    public void onTerminate()
    {
        // The null check covers termination before onCreate has assigned the receiver.
        if (null != broadcastReceiver)
        {
            broadcastReceiver.unRegister();
        }
        super.onTerminate();
        
    }
    
    @Override
    public void onReceive(Intent intent)
    {
        Log.d("WelberenApplication", this + "onReceive");
        // Only the URL-change action switches the service URL; any other action is just logged.
        if (intent.getAction().equals("com.welberen.m.welberen.action.URL_Chang"))
        {
            ServiceURL.setServiceURL(ServiceURL.SERVICEURL_VIP);
        }
    }
    
    @Override
    protected void attachBaseContext(Context base)
    {
        super.attachBaseContext(base);
    }
    
}
