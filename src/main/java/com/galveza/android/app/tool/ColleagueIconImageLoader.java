package com.galveza.android.app.tool;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.galveza.android.app.config.ServiceURL;
import com.galveza.android.file.QYFileStore;
import com.galveza.android.filesys.QYFile;
import com.galveza.android.preferences.UserPreferences;
import com.galveza.android.tools.Tools;
import com.galveza.business.moudle.IconDTO;
import com.galveza.business.server.ResourceServer;
import com.galveza.status.constant.ServiceRequest;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;
import java.util.Set;

/**
 * Colleagues' avatars by user id. The icon keys of the users on screen (setuIds) are asked from
 * the server in one request (multiusers/icon), then each icon is downloaded once and kept in
 * memory and in the SD icon store. Offline users are drawn faded (Tools.setAlpha). A view gets
 * the avatar unless it has since been tagged with another user id.
 */
public class ColleagueIconImageLoader extends AsynImageLoader {

    private Long[] uIds;
    /** userId -> the icon key the server gave for it. */
    private final Hashtable<Long, String> iconKeys = new Hashtable<Long, String>();
    /** Users already asked for, so a user without an icon is not asked again. */
    private final Set<Long> askedIds = new HashSet<Long>();

    public Long[] getuIds() {
        return uIds;
    }

    public void setuIds(Long[] uIds) {
        this.uIds = uIds;
    }

    /**
     * Shows userId's avatar in imageView, faded by alpha (0 = not faded); the placeholder resId,
     * faded the same way, until it is loaded. key names the avatar in the memory cache.
     */
    public void asynShowImage(ImageView imageView, String key, long userId, int resId, int alpha) {
        Bitmap bitmap = null;
        if (key != null) {
            bitmap = loadIcon(imageView, key, userId, getIconCallback(imageView, userId, resId, alpha));
        }
        if (bitmap == null) {
            bitmap = BitmapFactory.decodeResource(imageView.getResources(), resId);
        }
        imageView.setImageBitmap(Tools.setAlpha(bitmap, alpha));
    }

    protected ImageCallback getIconCallback(final ImageView imageView, final long userId,
            final int resId, final int alpha) {
        return new ImageCallback() {
            public void loadImage(String path, int id, Bitmap bitmap, boolean cache) {
                Object tag = imageView.getTag();
                if (tag == null || Long.valueOf(userId).equals(tag)) {
                    if (bitmap == null) {
                        bitmap = BitmapFactory.decodeResource(imageView.getResources(), resId);
                    }
                    imageView.setImageBitmap(Tools.setAlpha(bitmap, alpha));
                }
            }
        };
    }

    /**
     * Returns the avatar if the memory cache holds it; otherwise queues it and returns null.
     */
    protected Bitmap loadIcon(ImageView imageView, String key, long userId, ImageCallback callback) {
        if (bitmapCaches.containsKey(key)) {
            Bitmap bitmap = bitmapCaches.get(key).get();
            if (bitmap != null) {
                return bitmap;
            }
            bitmapCaches.remove(key);
        }
        Task task = new Task();
        task.path = key;
        task.userId = userId;
        task.id = imageView.getId();
        task.callback = callback;
        synchronized (taskQueue) {
            if (!taskQueue.contains(task)) {
                taskQueue.add(task);
                if (!threadRunnin) {
                    threadRunnin = true;
                    new Thread(runnable, "ColleagueIconImageLoader runnable").start();
                }
            }
        }
        return null;
    }

    @Override
    protected void saveMemCache(Task task) {
        bitmapCaches.put(task.path, new SoftReference<Bitmap>(task.bitmap));
    }

    /**
     * Runs on the loader's thread. Tasks queued by the inherited overloads (no user id) load as
     * in AsynImageLoader.
     */
    @Override
    public Bitmap getBitmap(String fileName, Task task) {
        if (task.userId == 0) {
            return super.getBitmap(fileName, task);
        }
        String iconKey = getIconKey(task.userId);
        task.cache = false;
        if (iconKey == null) {
            return null;
        }
        String iconFileName = String.valueOf(iconKey.hashCode());
        QYFile iconFile = new QYFileStore().getSDIconFile(iconFileName);
        if (iconFile != null && iconFile.exists()) {
            task.cache = true;
            return BitmapFactory.decodeFile(iconFile.getNativeFile().getPath());
        }
        Bitmap bitmap = null;
        try {
            bitmap = new ResourceServer(ServiceURL.getServiceURL()).loadUserIcon(
                    UserPreferences.getToken(), iconKey);
        } catch (Exception e) {
        }
        if (bitmap != null) {
            saveBitmapToLocal(bitmap, iconFileName);
        }
        return bitmap;
    }

    /**
     * The icon key of userId, asking the server for all listed users not asked yet.
     */
    private String getIconKey(long userId) {
        Long id = Long.valueOf(userId);
        if (!iconKeys.containsKey(id) && !askedIds.contains(id)) {
            List<Long> ids = new ArrayList<Long>();
            ids.add(id);
            if (uIds != null) {
                for (Long uId : uIds) {
                    if (uId != null && !askedIds.contains(uId) && !ids.contains(uId)) {
                        ids.add(uId);
                    }
                }
            }
            askedIds.addAll(ids);
            List<IconDTO> icons = null;
            try {
                icons = new ResourceServer(ServiceURL.getServiceURL()).getColleagueIcons(
                        UserPreferences.getToken(), ServiceRequest.MULTIUSERSSERVICE,
                        ids.toArray(new Long[ids.size()]));
            } catch (Exception e) {
            }
            if (icons != null) {
                for (IconDTO icon : icons) {
                    if (icon.getUserId() != null && icon.getIcon() != null) {
                        iconKeys.put(icon.getUserId(), icon.getIcon());
                    }
                }
            } else {
                askedIds.removeAll(ids);
            }
        }
        return iconKeys.get(id);
    }
}
