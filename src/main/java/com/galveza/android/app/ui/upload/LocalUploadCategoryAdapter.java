/*
 * Shows each row's folder in place of its date and hides the size text, while keeping the base
 * adapter's icons, checkboxes and selection highlighting.
 */
package com.galveza.android.app.ui.upload;

import android.content.Context;
import android.view.View;

import java.util.List;
import java.util.Map;

public class LocalUploadCategoryAdapter extends LocalUploadAdapter {

    public LocalUploadCategoryAdapter(Context mContext, List<Map<String, Object>> dataList,
            LocalUploadActivity.ItemCheckedChangeListener itemCheckedChangeListener) {
        super(mContext, dataList, itemCheckedChangeListener);
    }

    @Override
    protected void showTime(Map<String, Object> itemMap, FileViewHolder fileHolder) {
        String name = String.valueOf(itemMap.get("fileName"));
        if (itemMap.get("filePath") != null) {
            String filePath = String.valueOf(itemMap.get("filePath"));
            if (filePath != null) {
                int index = filePath.indexOf("/mnt/sdcard");
                int lastindex = filePath.lastIndexOf(name);
                if (index == 0 && lastindex != -1) {
                    // A path that starts with /mnt/sdcard loses that prefix, its slash and the
                    // trailing name. For example, "/mnt/sdcard/DCIM/a.jpg" with name "a.jpg" gives
                    // substring(12, 17), which is "DCIM/"; other paths are shown whole.
                    filePath = filePath.substring(12, filePath.length() - name.length());
                }
            }
            fileHolder.date.setText(filePath);
        }
        fileHolder.size.setVisibility(View.GONE);
    }
}
