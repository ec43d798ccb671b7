/*
 * Loads bitmaps for ImageViews off the UI thread, backed by an in-memory soft-reference cache
 * keyed by path and an icon file store on storage. asynShowImage shows a cached bitmap or the
 * placeholder resource at once. On a cache miss, asynLoadImage queues a Task, skipping it if one
 * for the same path is already queued, and starts a single worker thread if none is running. The
 * worker drains the queue in order: it reads the stored file or fetches from ResourceServer,
 * records the result in memory, and posts the Task to a Handler. That Handler calls the Task's
 * ImageCallback, and the callbacks save freshly downloaded bitmaps to storage.
 */
package com.galveza.android.app.tool;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.galveza.android.app.config.ServiceURL;
import com.galveza.android.file.QYFileStore;
import com.galveza.android.filesys.QYFile;
import com.galveza.android.filesys.io.QYFileInputStream;
import com.galveza.android.filesys.io.QYFileOutputStream;
import com.galveza.android.preferences.UserPreferences;
import com.galveza.android.tools.Tools;
import com.galveza.business.server.ResourceServer;
import com.galveza.util.FileUtil;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.SoftReference;
import java.util.Hashtable;
import java.util.Vector;

@SuppressLint("HandlerLeak")
public class AsynImageLoader {
    public static String IMAGE_THUMBNAIL = "image_thumbnail";
    public static String VIDEO_THUMBNAIL = "video_thumbnail";

    /**
     * Set by the constructor and cleared by exit; once it is false, hasNextTask reports no work,
     * so the worker stops after its current task and leaves any remaining tasks in the queue.
     */
    protected volatile boolean isRunning = false;
    /**
     * True while a worker thread exists. asynLoadImage sets it and hasNextTask clears it, both
     * under the taskQueue lock, so a task added just as the worker finds the queue empty starts a
     * new thread instead of waiting in the queue.
     */
    protected volatile boolean threadRunnin;

    /**
     * The no-argument Handler binds to the looper of the thread that builds the loader, so
     * callbacks that touch views need the loader to be created on the UI thread.
     */
    protected Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Task task = (Task) msg.obj;
            task.callback.loadImage(task.path, task.id, task.bitmap, task.cache);
        }
    };

    protected Runnable runnable = new Runnable() {
        @Override
        public void run() {
            threadRunnin = true;
            while (hasNextTask()) {
                // Only one worker runs at a time, so removing the head outside the lock is not
                // contested; tasks are served first in, first out.
                Task task = taskQueue.remove(0);
                // getBitmap also sets task.cache, which the callback reads to decide whether to
                // write the bitmap to storage.
                task.bitmap = getBitmap(getFileName(task.path), task);
                // A null result is stored too; asynLoadImage later finds the cleared reference,
                // removes it and queues the path again.
                saveMemCache(task);
                if (handler != null) {
                    Message msgMessage = handler.obtainMessage();
                    msgMessage.obj = task;
                    handler.sendMessage(msgMessage);
                }
            }
        }
    };

    /**
     * SoftReference lets the garbage collector reclaim bitmaps under memory pressure; keys are the
     * full request paths.
     */
    protected Hashtable<String, SoftReference<Bitmap>> bitmapCaches = new Hashtable<String, SoftReference<Bitmap>>();

    protected Vector<Task> taskQueue = new Vector<Task>();

    /**
     * Equality uses the path only, so a second request for a path that is still queued is not
     * added, and only the first request's callback runs.
     */
    protected class Task {
        ImageCallback callback;
        Bitmap bitmap;
        String path;
        int id;
        boolean cache;
        boolean isLocal;

        int width;
        int height;
        long userId;
        String type;
        String md5;

        @Override
        public boolean equals(Object o) {
            // Casts without a type check and needs a non-null path on the compared Task.
            Task task = (Task) o;
            return task.path.equals(path);
        }
    }

    /**
     * Invoked on the Handler's thread with the view id captured at queue time, a bitmap that may
     * be null, and cache true when the bitmap came from storage.
     */
    public interface ImageCallback {
        void loadImage(String path, int id, Bitmap bitmap, boolean cache);
    }

    public AsynImageLoader() {
        isRunning = true;
    }

    protected void saveMemCache(Task task) {
        bitmapCaches.put(task.path, new SoftReference<Bitmap>(task.bitmap));
    }

    /**
     * Checks for work and clears threadRunnin in one locked step, which pairs with the locked add
     * in asynLoadImage.
     */
    private boolean hasNextTask() {
        synchronized (taskQueue) {
            if (isRunning && taskQueue.size() > 0) {
                return true;
            }
            threadRunnin = false;
            return false;
        }
    }

    /**
     * The file name is the decimal String.hashCode of the part of the path that
     * FileUtil.getPathName returns; for example, "abc" hashes to 96354. The name can be negative,
     * and paths whose extracted part or hash matches share one file.
     */
    protected String getFileName(String path) {
        String pathName = FileUtil.getPathName(path, 2);
        return pathName != null ? String.valueOf(pathName.hashCode()) : null;
    }

    /**
     * A stored file is used only when isLocal is false and the file exists, and the result is
     * marked cached. Otherwise the bitmap is fetched with the user token, and any exception yields
     * null. The result is marked uncached, so the callback saves it.
     */
    public Bitmap getBitmap(String fileName, Task task) {
        Bitmap bitmap = null;
        QYFile tempFile = new QYFileStore().getSDIconFile(fileName);
        if (!task.isLocal && tempFile != null && tempFile.exists()) {
            bitmap = getBitmapFromLocal(tempFile.getPath());
            task.cache = true;
        } else {
            try {
                bitmap = new ResourceServer(ServiceURL.getServiceURL(), "").loadUserIcon(UserPreferences.getToken(), task.path);
            } catch (Exception e) {
            }
            task.cache = false;
        }

        return bitmap;
    }

    /**
     * The placeholder stays visible until the queued task's callback replaces it.
     */
    public void asynShowImage(ImageView imageView, String url, int resId) {
        if (url == null) {
            imageView.setImageResource(resId);
        } else {
            Bitmap bitmap = asynLoadImage(url, imageView, getImageCallback(imageView, resId));
            if (bitmap == null) {
                imageView.setImageResource(resId);
            } else {
                imageView.setImageBitmap(bitmap);
            }
        }
    }

    public void asynShowImage(ImageView imageView, String url, int resId, Animation hyperspaceJumpAnimation) {
        if (url == null) {
            imageView.setImageResource(resId);
        } else {
            Bitmap bitmap = asynLoadImage(url, imageView, getImageCallback(imageView, resId));
            if (bitmap == null) {
                imageView.setImageResource(resId);
            } else {
                imageView.setImageBitmap(bitmap);
            }
        }
    }

    /**
     * Passes isLocal on to the queued Task, which controls whether getBitmap may use the stored
     * file.
     */
    public void asynShowImage(ImageView imageView, String url, int resId, boolean isLocal) {
        if (url == null) {
            imageView.setImageResource(resId);
        } else {
            Bitmap bitmap = asynLoadImage(url, imageView, isLocal, getImageCallback(imageView, resId));
            if (bitmap == null) {
                imageView.setImageResource(resId);
            } else {
                imageView.setImageBitmap(bitmap);
            }
        }
    }

    /**
     * Applies Tools.setAlpha to the placeholder, to the cached bitmap, and, through the matching
     * callback, to the loaded bitmap.
     */
    public void asynShowImage(ImageView imageView, String url, int resId,int alpha) {
        if (url == null) {
            Bitmap b = BitmapFactory.decodeResource(imageView.getResources(), resId);
            b = Tools.setAlpha(b, alpha);
            imageView.setImageBitmap(b);
        } else {
            Bitmap bitmap = asynLoadImage(url, imageView, getImageCallback(imageView, resId, alpha));
            if (bitmap == null) {
                bitmap = BitmapFactory.decodeResource(imageView.getResources(), resId);
                bitmap = Tools.setAlpha(bitmap, alpha);
                imageView.setImageBitmap(bitmap);
            } else {
                bitmap = Tools.setAlpha(bitmap, alpha);
                imageView.setImageBitmap(bitmap);
            }
        }
    }

    /**
     * The callback captures the same view whose id was stored in the Task, so a mismatch means the
     * view's id changed before delivery; in that case it shows the faded placeholder. Views with
     * no id all report View.NO_ID, so the check cannot tell such views apart.
     */
    protected ImageCallback getImageCallback(final ImageView imageView, final int resId, final int alpha) {
        return new ImageCallback() {
            public void loadImage(String path, int id, Bitmap bitmap, boolean cache) {
                if (id == imageView.getId()) {
                    if (!cache) {
                        saveBitmapToLocal(bitmap, getFileName(path));
                    }
                } else {
                    bitmap = BitmapFactory.decodeResource(imageView.getResources(), resId);
                    bitmap = Tools.setAlpha(bitmap, alpha);
                    imageView.setImageBitmap(bitmap);
                    return;
                }
                // A null bitmap leaves whatever the view already shows.
                if (bitmap != null) {
                    bitmap = Tools.setAlpha(bitmap, alpha);
                    imageView.setImageBitmap(bitmap);
                }
            }
        };
    }

    /**
     * 获取网络图片执行方法
     */
    protected ImageCallback getImageCallback(final ImageView imageView, final int resId) {
        // Same flow as the alpha variant, but without fading: a stale id restores the placeholder,
        // and a downloaded bitmap is saved before it is shown.
        return new ImageCallback() {
            public void loadImage(String path, int id, Bitmap bitmap, boolean cache) {
                if (id == imageView.getId()) {
                    if (!cache) {
                        saveBitmapToLocal(bitmap, getFileName(path));
                    }
                } else {
                    imageView.setImageResource(resId);
                    return;
                }
                if (bitmap != null) {
                    imageView.setImageBitmap(bitmap);
                }
            }
        };
    }

    /**
     * Returns the in-memory bitmap if one is still reachable; otherwise it returns null after
     * queueing the path or finding it already queued.
     */
    public Bitmap asynLoadImage(String path, ImageView imageView, boolean isLocal, ImageCallback callback) {
        Bitmap bitmap = null;

        if (bitmapCaches.containsKey(path)) {
            SoftReference<Bitmap> rf = bitmapCaches.get(path);
            bitmap = rf.get();
            if (bitmap != null) {
                return bitmap;
            } else {
                // The SoftReference was cleared, so the entry is dropped and the path is loaded
                // again.
                bitmapCaches.remove(path);
            }
        }

        Task task = new Task();
        task.path = path;
        task.id = imageView.getId();
        task.callback = callback;
        task.isLocal = isLocal;

        // The contains check, the add and the thread start happen under one lock, so concurrent
        // callers start at most one worker.
        synchronized (taskQueue) {
            if (!taskQueue.contains(task)) {
                taskQueue.add(task);

                if (!threadRunnin) {
                    threadRunnin = true;
                    new Thread(runnable, "AsynImageLoader runnable").start();
                }
            }
        }

        return bitmap;

    }

    /**
     * Same as the isLocal overload, with isLocal left false, so getBitmap may read the stored
     * file.
     */
    public Bitmap asynLoadImage(String path, ImageView imageView, ImageCallback callback) {
        Bitmap bitmap = null;
        if (bitmapCaches.containsKey(path)) {
            SoftReference<Bitmap> rf = bitmapCaches.get(path);
            bitmap = rf.get();
            if (bitmap != null) {
                return bitmap;
            } else {
                bitmapCaches.remove(path);
            }
        }
        Task task = new Task();
        task.path = path;
        task.id = imageView.getId();
        task.callback = callback;
        synchronized (taskQueue) {
            if (!taskQueue.contains(task)) {
                taskQueue.add(task);

                if (!threadRunnin) {
                    threadRunnin = true;
                    new Thread(runnable, "AsynImageLoader runnable").start();
                }
            }
        }
        return bitmap;

    }

    /**
     * Returns null if the file cannot be opened or the data does not decode; the stream is closed
     * in every case.
     */
    public Bitmap getBitmapFromLocal(String path) {
        Bitmap bm = null;
        InputStream in = null;
        try {
            in = new QYFileInputStream(path);
            bm = BitmapFactory.decodeStream(in);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                }
            }
        }
        return bm;
    }

    /**
     * Returns false when the bitmap is null, no file is available, or writing fails. The PNG
     * format is lossless, so the quality value of 100 does not change the output.
     */
    public boolean saveBitmapToLocal(Bitmap bm, String name) {
        boolean result = false;
        if (bm != null) {
            QYFileStore store = new QYFileStore();
            QYFile cacheFile = store.getSDIconFile(name);
            if (cacheFile != null) {
                OutputStream bos = null;
                try {
                    if (!cacheFile.exists()) {
                        cacheFile.createNewFile();
                    }
                    bos = new QYFileOutputStream(cacheFile);
                    bm.compress(Bitmap.CompressFormat.PNG, 100, bos);
                    bos.flush();
                    bos.close();
                    result = true;
                } catch (FileNotFoundException e) {
                    result = false;
                    e.printStackTrace();
                } catch (IOException e) {
                    result = false;
                    e.printStackTrace();
                } finally {
                    if (bos != null) {
                        try {
                            bos.close();
                        } catch (IOException e) {
                        }
                    }
                }
            }
        }
        return result;
    }

    /**
     * Stops the worker at its next queue check; queued tasks are not removed.
     */
    public void exit() {
        isRunning = false;
    }

    /**
     * Empties the entire memory cache, not only this path, but deletes only the stored file for
     * the given path.
     */
    public void clear(String path) {
        bitmapCaches.clear();
        QYFileStore store = new QYFileStore();
        QYFile tempFile = store.getSDIconFile(getFileName(path));
        if (tempFile != null && tempFile.exists()) {
            tempFile.getNativeFile().delete();
        }
    }

}
