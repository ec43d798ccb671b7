package com.galveza.android.app.tool;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

/**
 * Thumbnails of the device's pictures and videos in the upload (backup) pickers: made like
 * LocalImageLoader's, kept in memory only under the file's path, and set as the background of
 * the row's icon view, which must be tagged with that path.
 */
public class BackUpImageLoader extends LocalImageLoader {

    public void asynShowImage(View view, String path, int resId, int width, int height,
            String type) {
        Bitmap bitmap = loadThumbnail(view, path, null, width, height, type,
                getBackgroundCallback(view, path, resId));
        if (bitmap == null) {
            view.setBackgroundResource(resId);
        } else {
            view.setBackgroundDrawable(new BitmapDrawable(view.getResources(), bitmap));
        }
    }

    protected ImageCallback getBackgroundCallback(final View view, final String key,
            final int resId) {
        return new ImageCallback() {
            public void loadImage(String path, int id, Bitmap bitmap, boolean cache) {
                if (key.equals(view.getTag())) {
                    if (bitmap != null) {
                        view.setBackgroundDrawable(new BitmapDrawable(view.getResources(), bitmap));
                    } else {
                        view.setBackgroundResource(resId);
                    }
                }
            }
        };
    }
}
