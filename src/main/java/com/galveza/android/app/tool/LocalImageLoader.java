package com.galveza.android.app.tool;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;

import com.galveza.android.file.QYFileStore;
import com.galveza.android.filesys.QYFile;
import com.galveza.android.preferences.UserPreferences;
import com.galveza.net.http.HttpExecute;
import com.galveza.net.http.HttpResourceExecute;

import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.SoftReference;
import java.util.HashMap;

/**
 * Thumbnails of pictures and videos for file rows (transfers, chat): made from a local file (a
 * picture scaled down, or a frame of a video) or downloaded when the path is a server URL, sized
 * to the width and height asked for. Each thumbnail is kept under its key (the file's md5 or
 * another key the caller tags the view with) in memory and in the transport icon store, so it
 * is made once; a view gets the result only while it is still tagged with that key.
 */
public class LocalImageLoader extends AsynImageLoader {

    /**
     * Shows the thumbnail of path in imageView: at once if known, otherwise the placeholder resId
     * until it is made. imageView must be tagged with key.
     */
    public void asynShowImage(ImageView imageView, String path, String key, int resId, int width,
            int height, String type) {
        Bitmap bitmap = path == null ? null
                : loadThumbnail(imageView, path, key, width, height, type,
                        getThumbnailCallback(imageView, key, resId));
        if (bitmap == null) {
            imageView.setImageResource(resId);
        } else {
            imageView.setImageBitmap(bitmap);
        }
    }

    /**
     * The thumbnail stored under key in the transport icon store, or null if none was made.
     */
    @Override
    public Bitmap getBitmapFromLocal(String key) {
        QYFileStore store = new QYFileStore();
        if (!store.getTransportIconFileExist(key)) {
            return null;
        }
        return BitmapFactory.decodeFile(store.getTransportIconFile(key).getNativeFile().getPath());
    }

    protected ImageCallback getThumbnailCallback(final ImageView imageView, final String key,
            final int resId) {
        return new ImageCallback() {
            public void loadImage(String path, int id, Bitmap bitmap, boolean cache) {
                if (key != null && key.equals(imageView.getTag())) {
                    if (bitmap != null) {
                        imageView.setImageBitmap(bitmap);
                    } else {
                        imageView.setImageResource(resId);
                    }
                }
            }
        };
    }

    /**
     * Returns the thumbnail if the memory cache holds it; otherwise queues it and returns null.
     */
    protected Bitmap loadThumbnail(View view, String path, String key, int width, int height,
            String type, ImageCallback callback) {
        String cacheKey = key != null ? key : path;
        if (bitmapCaches.containsKey(cacheKey)) {
            SoftReference<Bitmap> rf = bitmapCaches.get(cacheKey);
            Bitmap bitmap = rf.get();
            if (bitmap != null) {
                return bitmap;
            }
            bitmapCaches.remove(cacheKey);
        }
        Task task = new Task();
        task.path = path;
        task.md5 = key;
        task.id = view.getId();
        task.width = width;
        task.height = height;
        task.type = type;
        task.callback = callback;
        synchronized (taskQueue) {
            if (!taskQueue.contains(task)) {
                taskQueue.add(task);
                if (!threadRunnin) {
                    threadRunnin = true;
                    new Thread(runnable, "LocalImageLoader runnable").start();
                }
            }
        }
        return null;
    }

    @Override
    protected void saveMemCache(Task task) {
        bitmapCaches.put(task.md5 != null ? task.md5 : task.path,
                new SoftReference<Bitmap>(task.bitmap));
    }

    /**
     * Runs on the loader's thread: the stored thumbnail if there is one, otherwise a new one,
     * which is stored.
     */
    @Override
    public Bitmap getBitmap(String fileName, Task task) {
        Bitmap bitmap = null;
        if (task.md5 != null) {
            bitmap = getBitmapFromLocal(task.md5);
        }
        if (bitmap != null) {
            task.cache = true;
            return bitmap;
        }
        bitmap = createThumbnail(task);
        task.cache = false;
        if (bitmap != null && task.md5 != null) {
            saveThumbnail(bitmap, task.md5);
        }
        return bitmap;
    }

    protected Bitmap createThumbnail(Task task) {
        Bitmap source;
        if (task.path.startsWith("http://") || task.path.startsWith("https://")) {
            source = download(task.path);
        } else if (VIDEO_THUMBNAIL.equals(task.type)) {
            source = ThumbnailUtils.createVideoThumbnail(task.path,
                    MediaStore.Images.Thumbnails.MINI_KIND);
        } else {
            source = decodeSampled(task.path, task.width, task.height);
        }
        if (source == null || task.width <= 0 || task.height <= 0) {
            return source;
        }
        return ThumbnailUtils.extractThumbnail(source, task.width, task.height,
                ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
    }

    /**
     * Decodes a local picture at the smallest power-of-two reduction that still covers the size.
     */
    protected Bitmap decodeSampled(String path, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        if (width > 0 && height > 0) {
            while (options.outWidth / (sample * 2) >= width
                    && options.outHeight / (sample * 2) >= height) {
                sample *= 2;
            }
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * A thumbnail served by the app's server, fetched with the user's token.
     */
    protected Bitmap download(String url) {
        HashMap<String, String> header = new HashMap<String, String>();
        header.put("UT", UserPreferences.getToken());
        HttpResourceExecute httpExecute = new HttpResourceExecute(url, HttpExecute.HttpMethod.GET,
                header, null);
        httpExecute.httpExecute();
        byte[] bytes = httpExecute.getResult();
        return bytes != null ? BitmapFactory.decodeByteArray(bytes, 0, bytes.length) : null;
    }

    protected void saveThumbnail(Bitmap bitmap, String key) {
        QYFile file = new QYFileStore().getTransportIconFile(key);
        if (file != null) {
            saveBitmapToFile(bitmap, file);
        }
    }

    private void saveBitmapToFile(Bitmap bitmap, QYFile file) {
        try {
            FileOutputStream out = new FileOutputStream(file.getNativeFile());
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
