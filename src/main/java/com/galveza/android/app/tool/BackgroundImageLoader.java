/*
 * Works like AsynImageLoader, but sets the view's background instead of its image content, both
 * for the placeholder and for the loaded bitmap.
 */
package com.galveza.android.app.tool;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.galveza.util.FileUtil;

public class BackgroundImageLoader extends AsynImageLoader {

    /**
     * A cached bitmap is wrapped in a BitmapDrawable and set as the background at once; otherwise
     * the placeholder background stays until the callback runs.
     */
    @Override
    public void asynShowImage(ImageView imageView, String url, int resId) {
        if (url == null) {
            imageView.setBackgroundResource(resId);
        } else {
            Bitmap bitmap = asynLoadImage(url, imageView, getImageCallback(imageView, resId));
            if (bitmap == null) {
                imageView.setBackgroundResource(resId);
            } else {
                imageView.setBackgroundDrawable(new BitmapDrawable(bitmap));
            }
        }
    }

    /**
     * As in the parent, a changed view id restores the placeholder background. A downloaded bitmap
     * is saved under the name that FileUtil.getFileName derives from the path, then shown.
     */
    @Override
    protected ImageCallback getImageCallback(final ImageView imageView, final int resId) {
        return new ImageCallback() {
            public void loadImage(String path, int id, Bitmap bitmap, boolean cache) {
                if (id == imageView.getId()) {
                    if (!cache) {
                        saveBitmapToLocal(bitmap, FileUtil.getFileName(path));
                    }
                } else {
                    imageView.setBackgroundResource(resId);
                    return;
                }
                if (bitmap != null) {
                    imageView.setBackgroundDrawable(new BitmapDrawable(bitmap));
                }
            }
        };
    }
}
