/*
 * Reuses the enterprise recycle-bin screen for the personal bin by overriding the page index and
 * the fetch, restore, delete and empty calls; the list, selection and callbacks all come from
 * RecycleEnterFileFragment.
 */
package com.galveza.android.app.fragments.recycle;

import com.galveza.android.app.tool.FileTools;
import com.galveza.status.constant.Operation;

public class RecyclePersonalFileFragment extends RecycleEnterFileFragment
{
    protected int getIndex()
    {
        return 1;
    }
    
    protected void getCurData()
    {
        FileTools.getRecycleFilesData(Operation.getRecyclePerFolderAndFile, this);
    }
    
    protected void restoreData()
    {
        // Only the personal buckets are sent, so selected enterprise items are left out.
        FileTools.restorePerRecycleFilesData(perFileList, perFolderList, this);
    }
    
    @Override
    protected void deleteFiles()
    {
        FileTools.deletePerRecycleFiles(perFileList, perFolderList, this);
        
    }
    
    @Override
    protected void emptyRecycle()
    {
        FileTools.emptyRecycle("onlinedisk", Operation.emptyEntRecycle, this);
    }
}
