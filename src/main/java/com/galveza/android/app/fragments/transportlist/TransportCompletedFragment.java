/*
 * Shows the completed-transfer tab as a two-group expandable list: finished uploads in group 0 and
 * finished downloads in group 1, both read from TransportProvider with status "finish". A load
 * runs through TransferRunnable, which queries both lists and sends them to mHandler as a
 * two-element array; handleMsg then swaps them into the adapter and expands every group. While the
 * fragment is not resumed, the newest message is held in what and obj and replayed by onResume. A
 * ContentObserver on the transport URI is registered in change and removed on pause or when the
 * tab is hidden; it triggers throttled reloads through getData. Each group header has a clear-all
 * action that deletes that group's finished records after confirmation.
 */
package com.galveza.android.app.fragments.transportlist;

import android.database.ContentObserver;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.welberen.m.welberen.R;
import com.galveza.android.app.fragments.BaseFragment;
import com.galveza.android.app.tool.FileTools;
import com.galveza.android.app.tool.LocalImageLoader;
import com.galveza.android.app.tool.WelberenTools;
import com.galveza.android.app.ui.dialog.AlertButtonDialog;
import com.galveza.android.background.download.BackgroundDownLoadService;
import com.galveza.android.background.upload.BackgroundUpoadService;
import com.galveza.android.business.moudle.GroupDTO;
import com.galveza.android.business.moudle.ImageListDTO;
import com.galveza.android.business.moudle.TransportDTO;
import com.galveza.android.business.provider.GroupProvider;
import com.galveza.android.business.provider.TransportProvider;
import com.galveza.android.file.QYFileStore;
import com.galveza.android.filesys.QYFile;
import com.galveza.android.preferences.UserPreferences;
import com.galveza.android.provider.module.TransportPad;
import com.galveza.android.support.FileSupport;
import com.galveza.android.tools.Tools;
import com.galveza.business.moudle.FileNewDTO;
import com.galveza.util.DateUtil;
import com.galveza.util.FileUtil;
import com.galveza.util.JSON;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Tab index 2 of TransListFragment; it reacts only while the parent reports index 2 as current.
 */
public class TransportCompletedFragment extends BaseFragment {

    private ExpandableListView transportListView;
    protected LayoutInflater inflater;
    private TextView multiple_selected_button;
    private ToggleButton all_selected_button;
    private TextView cancel_selected_button;
    private TextView titlebar_title;
    private TransportAdapter transportAdapter;
    private TransportProvider transportProvider;

    Fragment fragment;
    private TransferObserver transferObserver;
    /**
     * Time in ms of the last accepted getData call; it starts at 0, so the first call always
     * passes the one-second throttle.
     */
    private long lastTime;
    /**
     * A result held back while not resumed; a non-null obj marks a pending refresh, and a newer
     * result overwrites an older one.
     */
    private int what = -1;
    private Object obj;
    /**
     * One loader serves every child row; its local cache is checked before an async thumbnail load
     * is started.
     */
    private LocalImageLoader loader = new LocalImageLoader();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        // The observer delivers onChange on BaseFragment's handler; it is only created here and is
        // registered later, in change.
        transferObserver = new TransferObserver(getHandler());
        transportProvider = new TransportProvider(getContext());
        return inflater.inflate(R.layout.transport_completed, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initUI();
        // The adapter and the first load are set up even when this tab is not current; change then
        // registers the observer and queues a delayed reload.
        setAdapter();
        if (isCurFragment()) {
            change(getIndex());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with the registration in change; onResume does not register again, so updates
        // resume only after change runs again.
        getContentResolver().unregisterContentObserver(transferObserver);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (obj != null) {
            // The pending array is copied out and obj is cleared first, so the refresh is replayed
            // once; what is reset to -1 afterwards.
            Object pending = obj;
            obj = null;
            handleMsg(what, pending);
            what = -1;
        }
    }

    private void initUI() {
        transportListView = (ExpandableListView) findViewById(R.id.transportListView);
        // The selection buttons and the title belong to the activity's title bar, not to this
        // fragment's layout, so they are looked up through getActivity().
        multiple_selected_button = (TextView) getActivity().findViewById(R.id.multiple_selected_button);
        all_selected_button = (ToggleButton) getActivity().findViewById(R.id.all_selected_button);
        cancel_selected_button = (TextView) getActivity().findViewById(R.id.cancel_selected_button);
        titlebar_title = (TextView) getActivity().findViewById(R.id.titleText);
    }

    @Override
    public void change(int index) {
        if (isCurFragment()) {
            // This tab offers no multi-select, so the shared selection buttons are hidden each
            // time it becomes current.
            multiple_selected_button.setVisibility(View.GONE);
            all_selected_button.setVisibility(View.GONE);
            cancel_selected_button.setVisibility(View.GONE);
            setTitle(R.string.transfer_list);
            // notifyForDescendants is true, so a change under any URI below the transport URI also
            // fires the observer.
            getContentResolver().registerContentObserver(TransportPad.Transport.CONTENT_URI, true, transferObserver);
            getData();
        }
    }

    protected void setTitle(int id) {
        titlebar_title.setText(id);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {// 判断当前fragment是否能看到
        super.setUserVisibleHint(isVisibleToUser);
        // The null checks cover calls that come before onCreateView has created the observer, or
        // while getContentResolver returns null.
        if (transferObserver != null && !isVisibleToUser) {
            if (getContentResolver() != null) {
                getContentResolver().unregisterContentObserver(transferObserver);
            }
        }
    }

    protected int getCurIndex() {
        return getParent().getCurrIndex();
    }

    protected TransListFragment getParent() {
        return (TransListFragment) getParentFragment();
    }

    protected int getIndex() {
        return 2;
    }

    protected boolean isCurFragment() {
        return getIndex() == getCurIndex();
    }

    private void setAdapter() {
        transportAdapter = new TransportAdapter();
        // Group codes 0 and 1 stand for uploads and downloads. childs must hold one list per group
        // before the list shows the adapter, and handleMsg supplies those lists.
        transportAdapter.groups.add(0);
        transportAdapter.groups.add(1);
        // The adapter is not set on the list here. getChildrenCount indexes childs, which stays
        // empty until the first message is handled.
        transportListView.setOnChildClickListener(transportAdapter);
        // Posted without delay, this gives the first fill of the list; type 0 is carried only as
        // message.what.
        mHandler.post(new TransferRunnable(0));
    }

    /**
     * Type 1 returns finished uploads (transport type 2L) and type 2 returns finished downloads
     * (1L); these are the same codes that onClick passes to clearAllStatus as 2 - groupPosition.
     * Any other type returns null.
     */
    private List<TransportDTO> getFinishList(int type) {
        List<TransportDTO> finishList = null;

        switch (type) {
            case 1:
                finishList = transportProvider.getTransportDTOList(UserPreferences.getEnterpriseId(),
                        UserPreferences.getUserId(), null, 2L, "finish", "", 0L);
                break;
            case 2:
                finishList = transportProvider.getTransportDTOList(UserPreferences.getEnterpriseId(),
                        UserPreferences.getUserId(), null, 1L, "finish");
            default:
                break;
        }
        return finishList;
    }

    private void getData() {
        long currTime = System.currentTimeMillis();
        // Calls that come less than 1000 ms after the last accepted one are dropped: for example,
        // a call at t=0 is accepted, one at t=400 is dropped and one at t=1200 is accepted. Each
        // accepted call loads after a further 1000 ms, so a burst of observer events costs a
        // single query.
        if (currTime - lastTime >= 1000) {
            lastTime = currTime;
            mHandler.postDelayed(new TransferRunnable(1), 1000);
        }
    }

    /**
     * groups holds the group codes, and childs holds one TransportDTO list at the same index. The
     * adapter also handles the clear-all button and row taps.
     */
    private class TransportAdapter extends BaseExpandableListAdapter implements View.OnClickListener,
            ExpandableListView.OnChildClickListener {
        private List<Integer> groups = new ArrayList<Integer>();
        private List<List<TransportDTO>> childs = new ArrayList<List<TransportDTO>>();

        @Override
        public int getGroupCount() {
            return groups.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            return childs.get(groupPosition).size();
        }

        @Override
        public Object getGroup(int groupPosition) {
            return groups.get(groupPosition);
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return childs.get(groupPosition).get(childPosition);
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            GroupHolder groupHolder = null;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.transport_group, null);
                groupHolder = new GroupHolder();
                groupHolder.doing_task_expand_image = (ImageView) convertView.findViewById(R.id.doing_task_expand_image);
                groupHolder.doing_task_title = (TextView) convertView.findViewById(R.id.doing_task_title);
                groupHolder.doing_task_cancel = (TextView) convertView.findViewById(R.id.doing_task_cancel);
                convertView.setTag(groupHolder);
            } else {
                groupHolder = (GroupHolder) convertView.getTag();
            }

            if (isExpanded) {
                groupHolder.doing_task_expand_image.setBackgroundResource(R.drawable.transfer_down);
            } else {
                groupHolder.doing_task_expand_image.setBackgroundResource(R.drawable.transfer_right);
            }
            String doingTitle = null;
            if (groupPosition == 0) {
                doingTitle = getString(R.string.uploaded_task);
                groupHolder.doing_task_cancel.setText(R.string.clear_all);
            } else if (1 == groupPosition) {
                doingTitle = getString(R.string.downloaded_task);
                groupHolder.doing_task_cancel.setText(R.string.clear_all);
            }
            // The group position goes into the tag so that onClick knows which group's records to
            // clear.
            groupHolder.doing_task_cancel.setTag(groupPosition);
            groupHolder.doing_task_cancel.setOnClickListener(this);
            // The title resource is a format string filled with the group's child count; for
            // example, three finished uploads put 3 into the uploaded-task title.
            String doing_title = String.format(doingTitle, getChildrenCount(groupPosition));
            groupHolder.doing_task_title.setText(doing_title);
            return convertView;
        }

        @Override
        public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            ChildHolder childHolder = null;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.transport_child, null);
                childHolder = new ChildHolder();
                childHolder.fileTypeIcon = (ImageView) convertView.findViewById(R.id.fileTypeIcon);
                childHolder.uploadErrorIcon = (ImageView) convertView.findViewById(R.id.uploadErrorIcon);
                childHolder.buttons_layout = (LinearLayout) convertView.findViewById(R.id.buttons_layout);
                childHolder.fileNameTextView = (TextView) convertView.findViewById(R.id.fileNameTextView);
                childHolder.upload_progressBar = (ProgressBar) convertView.findViewById(R.id.upload_progressBar);
                childHolder.upload_progressBar_text = (TextView) convertView.findViewById(R.id.upload_progressBar_text);
                convertView.setTag(childHolder);
            } else {
                childHolder = (ChildHolder) convertView.getTag();
            }
            final TransportDTO transportDTO = (TransportDTO) getChild(groupPosition, childPosition);
            // Rows can be rebuilt after the fragment detaches, when getContext is null and
            // resources cannot be read; the view is then returned unchanged.
            if (transportDTO == null || getContext() == null) {
                return convertView;
            }

            // The extension-based type icon is set first, so a recycled view does not keep another
            // row's thumbnail while a cached or async image is looked up.
            childHolder.fileTypeIcon.setImageDrawable(WelberenTools.getFileTypeIcon(getContext(), Tools.fileType(transportDTO.getName())));

            FileNewDTO fileDTO = null;
            if (transportDTO.getDto() != null) {
                fileDTO = JSON.fromJsonAsObject(transportDTO.getDto(), FileNewDTO.class);
                String name = null;
                // The cache key for uploads is the file's md5 and for downloads the file name
                // taken from its guid; a download without a guid leaves the key null.
                if (groupPosition == 0) {
                    name = fileDTO.getMd5();
                } else if (fileDTO.getFileGuid() != null) {
                    name = FileUtil.getFileName(fileDTO.getFileGuid());
                }
                Bitmap bitmap = loader.getBitmapFromLocal(name);
                if (bitmap != null) {
                    childHolder.fileTypeIcon.setImageBitmap(bitmap);
                } else {
                    asyncLoadImage(groupPosition, transportDTO, name, childHolder.fileTypeIcon);
                }
            }

            childHolder.fileNameTextView.setText(transportDTO.getName());

            if (groupPosition == 0) {
                // Finished rows reuse the in-progress row layout: the buttons, progress bar and
                // error icon are hidden, and the progress text becomes a black, left-aligned
                // description.
                childHolder.buttons_layout.setVisibility(View.GONE);
                childHolder.upload_progressBar.setVisibility(View.GONE);
                childHolder.uploadErrorIcon.setVisibility(View.GONE);
                childHolder.upload_progressBar_text.setTextColor(getContext().getResources().getColor(com.galveza.android.R.color.black));
                childHolder.upload_progressBar_text.setGravity(Gravity.LEFT);

                if (transportDTO.getDto() != null) {
                    fileDTO = JSON.fromJsonAsObject(transportDTO.getDto(), FileNewDTO.class);
                    if (fileDTO == null) {
                        return convertView;
                    }
                    String filePath = "";
                    // The destination depends on fileType: the enterprise path for sharedisk, the
                    // personal path for onlinedisk, and otherwise the group label followed by the
                    // group name when a parent id is set.
                    if ("sharedisk".equals(fileDTO.getFileType())) {
                        filePath = WelberenTools.replaceEntFilePath(getContext(), fileDTO.getPath(), "/", 1);
                    } else if ("onlinedisk".equals(fileDTO.getFileType())) {
                        filePath = WelberenTools.replacePersonalFilePath(getContext(), fileDTO.getPath(), "/", 1);
                    } else {
                        filePath = getResources().getString(R.string.group);
                        if (fileDTO.getParentId() != null) {
                            GroupDTO groupdto = new GroupProvider(getContext()).queryGroupByGroupId(UserPreferences.getEnterpriseId(),
                                    UserPreferences.getUserId(), fileDTO.getParentId());
                            filePath += " " + groupdto.getGroupName();
                        }
                    }
                    childHolder.upload_progressBar_text.setText(getString(R.string.upload_to) + filePath);
                }
            } else {
                childHolder.buttons_layout.setVisibility(View.GONE);
                childHolder.upload_progressBar.setVisibility(View.GONE);
                childHolder.uploadErrorIcon.setVisibility(View.GONE);
                childHolder.upload_progressBar_text.setTextColor(getContext().getResources().getColor(com.galveza.android.R.color.black));
                childHolder.upload_progressBar_text.setGravity(Gravity.LEFT);
                if (transportDTO.getDto() != null) {
                    fileDTO = JSON.fromJsonAsObject(transportDTO.getDto(), FileNewDTO.class);
                    if (fileDTO == null) {
                        return convertView;
                    }
                    // Download rows show the update time and the size.
                    childHolder.upload_progressBar_text.setText(DateUtil.dateFormart(fileDTO.getUpdateTime()) + ",   "
                            + FileUtil.byteToMG(fileDTO.getFileSize(), FileUtil.FileUnit.Bytes));
                }
            }
            return convertView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }

        @Override
        public void onClick(View v) {
            int viewId = v.getId();
            switch (viewId) {
                case R.id.doing_task_cancel:
                    // The tag is set in getGroupView; a view without it is ignored.
                    final Integer groupPosition = (Integer) v.getTag();
                    if (groupPosition == null) {
                        return;
                    }
                    String dialogTitle = getString(R.string.clear_all);
                    String dialogContent = getString(R.string.clear_list_content);
                    // A group with no children gets no dialog, so clear-all does nothing there.
                    if (transportAdapter.childs.get(groupPosition).size() > 0) {
                        final AlertButtonDialog canelDialog = new AlertButtonDialog(getContext(), dialogTitle, dialogContent);
                        canelDialog.setEnterClickListener(new AlertButtonDialog.OnEnterClickListener() {

                            @Override
                            public void onClick() {
                                canelDialog.dismiss();
                                if (groupPosition == 0) {
                                    // 2 - groupPosition maps group 0 to transport type 2 and group
                                    // 1 to type 1, matching getFinishList; the background service
                                    // for that direction is then told that its task set changed.
                                    transportProvider.clearAllStatus(UserPreferences.getEnterpriseId(), UserPreferences.getUserId(),
                                            "finish", 2 - groupPosition.intValue());
                                    BackgroundUpoadService.backgroundUploadTaskChange(getContext());
                                } else {
                                    transportProvider.clearAllStatus(UserPreferences.getEnterpriseId(), UserPreferences.getUserId(),
                                            "finish", 2 - groupPosition.intValue());
                                    BackgroundDownLoadService.backgroundDownloadTaskChange(getContext());
                                }
                                // This only redraws from the current childs; new lists arrive with
                                // the next TransferRunnable, for example one started by the
                                // content observer.
                                transportAdapter.notifyDataSetInvalidated();
                            }
                        });
                        canelDialog.show();
                    }
                    break;
            }
        }

        @Override
        public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
            FileNewDTO fileDTO = null;
            TransportDTO transportDTO = (TransportDTO) getChild(groupPosition, childPosition);
            if (transportDTO != null && transportDTO.getDto() != null) {
                fileDTO = JSON.fromJsonAsObject(transportDTO.getDto(), FileNewDTO.class);
            }
            if (fileDTO != null) {
                // Opens the tapped file, passing a one-item image list built from the same DTO.
                FileTools.openFiles(TransportCompletedFragment.this, fileDTO, (short) 9, getImageList(fileDTO).getImageList(), true);
            }
            // Returning false leaves the click event unconsumed.
            return false;
        }
    }

    /**
     * Uses the looper of the thread that constructs the fragment; posted runnables, including
     * their provider queries, run on that thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Before resume the list is left untouched; only the newest result is kept for
            // onResume.
            if (isResumed()) {
                handleMsg(msg.what, msg.obj);
            } else {
                what = msg.what;
                obj = msg.obj;
            }
        }
    };

    private void handleMsg(int what, Object obj) {
        // arr[0] holds finished uploads and arr[1] finished downloads, matching groups 0 and 1 as
        // built by TransferRunnable.
        Object[] arr = (Object[]) obj;
        // childs is cleared and refilled in group order, so index i lines up with groups.get(i).
        transportAdapter.childs.clear();
        transportAdapter.childs.add((List<TransportDTO>) arr[0]);
        transportAdapter.childs.add((List<TransportDTO>) arr[1]);
        // Setting the adapter again rebuilds the list with every group collapsed.
        transportListView.setAdapter(transportAdapter);
        // The count is read right after setAdapter, when only the collapsed group rows are
        // visible, so it equals the group count, 2. Expanding groups inside the loop does not
        // change this bound.
        int groupCount = transportListView.getCount();
        for (int i = 0; i < groupCount; i++) {
            transportListView.expandGroup(i);
        }
    }

    private class TransferRunnable implements Runnable {
        private int type;

        public TransferRunnable(int type) {
            this.type = type;
        }

        @Override
        public void run() {
            // Both lists are queried on every run whatever the type; the type only travels as
            // message.what.
            Message message = new Message();
            Object[] arr = new Object[2];
            arr[0] = getFinishList(1);
            arr[1] = getFinishList(2);
            message.obj = arr;
            message.what = type;
            mHandler.sendMessage(message);
        }
    }

    private class TransferObserver extends ContentObserver {
        /**
         * flag is true from construction and is never changed here, so every change notification
         * calls getData.
         */
        private boolean flag = true;

        public TransferObserver(Handler handler) {
            super(handler);
        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            if (flag) {
                getData();
            }
        }
    }

    /**
     * Caches one group header's views in the row tag, so recycled rows skip findViewById.
     */
    private class GroupHolder {
        private ImageView doing_task_expand_image;
        private TextView doing_task_title;
        private TextView doing_task_cancel;
    }

    /**
     * Caches one child row's views in the row tag, so getChildView skips findViewById when a row
     * is recycled.
     */
    private class ChildHolder {
        private ImageView fileTypeIcon;
        private TextView fileNameTextView;
        private ProgressBar upload_progressBar;
        private TextView upload_progressBar_text;
        private LinearLayout buttons_layout;
        private ImageView uploadErrorIcon;
    }

    /**
     * Needs the local file path: uploads use the DTO's path, and downloads use the native file
     * from the enterprise store for sharedisk or from the personal store otherwise.
     */
    private void asyncLoadImage(int groupPos, TransportDTO dto, String md5, ImageView fileicon) {
        String filePath = null;
        if (groupPos == 0) {
            filePath = dto.getPath();
        } else {
            QYFile nativeUrlFile = null;
            if ("sharedisk".equals(dto.getFileType())) {
                nativeUrlFile = new QYFileStore().getEntFile(UserPreferences.getEnterpriseId(), UserPreferences.getUserId(), dto.getGuid());
            } else {
                nativeUrlFile = new QYFileStore().getPersonalFile(UserPreferences.getEnterpriseId(), UserPreferences.getUserId(), dto.getGuid());
            }
            File nativeFile = nativeUrlFile.getNativeFile();
            filePath = nativeFile.getPath();
        }
        // A getSupportFile result of 1 gets an image thumbnail. A result of 4 gets a video
        // thumbnail, but only for mp4 names; both are 95 by 95 with the type icon as placeholder.
        // A 4 for any other extension leaves the icon set in getChildView, and every other result
        // shows the type icon.
        int flag = FileSupport.getSupportFile(filePath);

        if (flag == 1) {
            // The view is tagged with the key it was asked to show, since list rows are recycled
            // while loads may be pending.
            fileicon.setTag(md5);
            loader.asynShowImage(fileicon, filePath, md5, WelberenTools.getFileTypeIconInt(getContext(), Tools.fileType(dto.getName())), 95, 95,
                    LocalImageLoader.IMAGE_THUMBNAIL);
        } else if (flag == 4) {
            if ("mp4".equalsIgnoreCase(Tools.fileType(dto.getName()))) {
                fileicon.setTag(md5);
                loader.asynShowImage(fileicon, filePath, md5, WelberenTools.getFileTypeIconInt(getContext(), Tools.fileType(dto.getName())), 95, 95,
                        LocalImageLoader.VIDEO_THUMBNAIL);
            }
        } else {
            // 其他文件
            fileicon.setImageDrawable(WelberenTools.getFileTypeIcon(getContext(), Tools.fileType(dto.getName())));
        }
    }

    /**
     * Wraps the single file in an ImageListDTO for FileTools.openFiles.
     */
    private ImageListDTO getImageList(FileNewDTO fileDTO) {
        ImageListDTO imageListDTO = new ImageListDTO();
        imageListDTO.getImageList().add(fileDTO);
        return imageListDTO;
    }

    /**
     * Replaces the activity's main_view container with a new instance of clz and adds the step to
     * the back stack; a null class does nothing and returns false.
     */
    @Override
    public boolean loadFragment(Class<?> clz, Bundle args) {
        boolean flag = false;
        if (clz != null) {
            flag = true;
            fragment = Fragment.instantiate(getContext(), clz.getName());
            fragment.setArguments(args);
            FragmentTransaction ft = getFragmentManager().beginTransaction();
            ft.replace(R.id.main_view, fragment).addToBackStack(null).commit();
        }
        return flag;
    }
}
