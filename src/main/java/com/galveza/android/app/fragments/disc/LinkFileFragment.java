/*
 * Shows share-link files as tab index 2 of a pager, reusing the enterprise disc list, adapter and
 * selection handling. Data is requested with FileTools.getShareFilesData using share type 1, and
 * replies come back to this fragment through onFinsh or onError. A getShareLinkList reply fills
 * the group list through loadList; a getParentEntFoldersAndSelfByFolder reply rebuilds the
 * enterprise route and switches the pager to page 0; a deleteShareLink reply reloads the list.
 * change wires the activity's shared title-bar buttons and bottom toolbar when this tab is
 * current, and onPause and onResume together trigger one reload after returning. The route bar is
 * hidden, and the upload, create and search actions do nothing.
 */
package com.galveza.android.app.fragments.disc;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.selrolin.welberen.dto.client.BaseDTO;
import com.welberen.m.welberen.R;
import com.pulltorefresh.lib.PullToRefreshExpandableListView;
import com.galveza.android.app.ErrorCenter;
import com.galveza.android.app.SaveRouteData;
import com.galveza.android.app.fragments.FileListToolsBar;
import com.galveza.android.app.tool.FileTools;
import com.galveza.android.app.tool.WelberenTools;
import com.galveza.android.tools.Tools;
import com.galveza.android.widget.MenuBar;
import com.galveza.android.widget.RouteBar;
import com.galveza.android.widget.RouteEntity;
import com.galveza.business.moudle.FileNewDTO;
import com.galveza.business.moudle.FilesDTO;
import com.galveza.dto.NewFolderAndFileDTO;
import com.galveza.status.constant.Operation;

import java.util.ArrayList;
import java.util.Collections;

/**
 * 链接文件列表
 *
 */
public class LinkFileFragment extends EnterpriseDiscFragment {

    private static final String TAG = "LinkFileFragment";
    /**
     * Kept from onCreateView because getInflater, setEmptyView and refreshNextPageUI inflate
     * through it, so they can run only after onCreateView.
     */
    protected LayoutInflater inflater;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        this.inflater = inflater;
        return inflater.inflate(R.layout.linkfiledisc, null);
    }

    @Override
    protected LayoutInflater getInflater() {
        return inflater;
    }

    /**
     * The same 4 is passed to toolsbar.load and to FileTools.openFiles in this class.
     */
    @Override
    protected short getFileType() {
        return 4;
    }

    /**
     * Builds a new empty view each time, with the link-specific image, title and hint text.
     */
    @Override
    protected void setEmptyView() {
        empty_view = inflater.inflate(R.layout.empty_view, null);
        empty_image = (ImageView) empty_view.findViewById(R.id.empty_image);
        empty_title = (TextView) empty_view.findViewById(R.id.empty_title);
        empty_content = (TextView) empty_view.findViewById(R.id.empty_content);
        empty_image.setImageResource(R.drawable.empty_link);
        empty_title.setText(R.string.no_link_files);
        empty_content.setText(R.string.link_files_show_here);
    }

    /**
     * Most buttons are looked up in the activity rather than in this fragment's layout, because
     * the title bar and toolbar are shared across tabs. The empty view and footer are built before
     * setAdapter. Data is fetched only when this tab is current, through change.
     */
    @Override
    protected void init() {
        setEmptyView();
        titlebar_title = (TextView) getActivity().findViewById(R.id.titleText);
        return_text = (TextView) getActivity().findViewById(R.id.return_button);
        loading_view = findViewById(R.id.loading_view);
        routeBar = (RouteBar) findViewById(R.id.routeBar);
        mPullRefreshListView = (PullToRefreshExpandableListView) findViewById(R.id.pulltorefreshlistview);
        logoIcon = (ImageView) getActivity().findViewById(R.id.welberen_logo);
        cancel_text_button = (TextView) getActivity().findViewById(R.id.cancel_selected_button);
        cancel_move_button = (TextView) getActivity().findViewById(R.id.cancel_move_button);
        text_button = (ToggleButton) getActivity().findViewById(R.id.all_selected_button);
        move_button = (TextView) getActivity().findViewById(R.id.move_button);
        move_button_layout = (RelativeLayout) getActivity().findViewById(R.id.move_button_layout);
        multiple_selected_button = (TextView) getActivity().findViewById(R.id.multiple_selected_button);
        more_operating = (ToggleButton) getActivity().findViewById(R.id.more_operating);
        // The link list is shown without a folder path, so the route bar stays hidden.
        routeBar.setVisibility(View.GONE);
        refreshNextPageUI();
        setAdapter();
        sortFilesAndFolders();
        if (isCurFragment()) {
            change(getIndex());
        }
    }

    @Override
    protected void loadBottomToolsBar() {
        // toolsbar is created in change, so the null check covers calls made before this tab has
        // been activated.
        if (isCurFragment() && toolsbar != null) {
            toolsbar.load((short) 4);
        }
    }

    /**
     * The footer is built with its progress spinner hidden.
     */
    @Override
    protected void refreshNextPageUI() {
        load_footview = inflater.inflate(R.layout.load_footview, null);
        pull_to_refresh_text = (TextView) load_footview.findViewById(R.id.pull_to_refresh_text);
        pull_to_refresh_progress = (ProgressBar) load_footview.findViewById(R.id.pull_to_refresh_progress);
        pull_to_refresh_progress.setVisibility(View.GONE);

    }

    /**
     * Shows the loading state and sends the request; this fragment is the listener, so the reply
     * arrives in onFinsh or onError.
     */
    private void getShareLinkFiles() {
        startLoading();
        FileTools.getShareFilesData(getShareType(), this);
    }

    /**
     * Protected so a subclass can request a different share type.
     */
    protected int getShareType() {
        return 1;
    }

    /**
     * Objects that are not FileNewDTO are ignored. Folders request their children; files are
     * opened along with the current group list.
     */
    @Override
    protected void itemClik(Object object) {
        if (object instanceof FileNewDTO) {
            FileNewDTO dto = (FileNewDTO) object;
            if (dto.isFolder()) {
                openLinkFolder(dto);
            } else {
                openLinkFile(dto);
            }
        }
    }

    private void openLinkFolder(FileNewDTO dto) {
        FileTools.getChildFilesByFolder(dto, this);
    }

    private void openLinkFile(FileNewDTO fileDTO) {
        FileTools.openFiles(this, fileDTO, "", (short) 4, getGroupFiles());
    }

    @Override
    protected void loadingCurData(FileNewDTO folderDTO, boolean isPush,
                                  boolean isRefresh) {
        // A null folder does nothing. Whatever folder is passed, the request sent is always the
        // share-link list.
        if (folderDTO != null) {
            if (!isRefresh)
                startLoading();

            Long folderId = folderDTO.getFileId();
            // getFileId is unboxed for this comparison, so it must not be null; -1 marks the top
            // level, where the return button is hidden.
            if (folderId == -1) {
                isShowReturnUI(false);
            } else {
                isShowReturnUI(true);
            }

            // Pending thumbnail loads are cancelled and paging restarts at 0 before the list is
            // requested again.
            imageLoader.stop();
            skipResults = 0;
            getShareLinkFiles();
            if (isPush) {
                // parentId is passed as null here, so pushFolderNameOnRouteBar adds nothing from
                // this call.
                pushFolderNameOnRouteBar(folderDTO, null);
            }
            getRouteBar().refresh();
        }
    }

    @Override
    protected void pushFolderNameOnRouteBar(FileNewDTO entFolderDTO,
                                            Long parentId) {
        // An entry is pushed only when parentId is -1 and the name equals "Share" in any case. It
        // is then labelled with the link-files string instead of its own name.
        String userFolderName = entFolderDTO.getFileName();
        if (parentId != null) {
            if (-1 == parentId.longValue()) {
                if ("Share".equalsIgnoreCase(userFolderName)) {
                    getRouteBar().push(new RouteEntity(getString(R.string.link_files), entFolderDTO));
                }
            }
        }
    }


    @Override
    protected boolean isGirdList() {
        return false;
    }

    @Override
    protected String getListRouteKey() {
        // The key under which this list's route data is stored.
        return "links_main_data_list";
    }

    @Override
    public void onRefresh() {
        getShareLinkFiles();
    }

    /**
     * Does nothing unless the fragment is resumed. Folders are added before files, so folders
     * always appear first. The multi-select button is shown only when the tab is current and the
     * list is not empty.
     */
    private void loadList(NewFolderAndFileDTO baseDTO) {
        if (isResumed()) {
            clearAdapterData();
            if (baseDTO != null && baseDTO.getForderList() != null) {
                getGroupFiles().addAll(baseDTO.getForderList());
            }
            if (baseDTO != null && baseDTO.getFileList() != null) {
                getGroupFiles().addAll(baseDTO.getFileList());
            }

            refreshComplete();
            if (isCurFragment()) {
                if (isAdapterEmpty()) {
                    isShowMulSelectButton(false);
                } else {
                    isShowMulSelectButton(true);
                }
                setEmptyFolder();
            }
        }

    }


    /**
     * The click listener is removed along with the button so a hidden button cannot trigger
     * selection mode.
     */
    private void isShowMulSelectButton(boolean flag) {
        if (flag) {
            multiple_selected_button.setVisibility(View.VISIBLE);
            multiple_selected_button.setOnClickListener(this);
        } else {
            multiple_selected_button.setVisibility(View.GONE);
            multiple_selected_button.setOnClickListener(null);
        }
    }


    @Override
    public void onFinsh(BaseDTO baseDTO, Operation operation) {
        // Replies that arrive while the fragment is not resumed are dropped entirely, including
        // stopLoading and the list refresh.
        if (isResumed()) {
            switch (operation) {
                case getShareLinkList:
                    clearAdapterData();
                    if (baseDTO instanceof NewFolderAndFileDTO) {
                        loadList((NewFolderAndFileDTO) baseDTO);
                    }
                    break;
                case getParentEntFoldersAndSelfByFolder:
                    jumpToLocation(baseDTO);
                    break;
                // After a link is deleted the list is fetched again and the selection is cleared
                // before the toast.
                case deleteShareLink:
                    getShareLinkFiles();
                    itemMap.reset();
                    Tools.toast(getContext(), R.string.del_linkshare_success);
                    break;
                default:
                    break;

            }
            // Runs after every handled operation, so the loading state and pull-to-refresh end
            // however the switch went.
            stopLoading();
            notifyDataSetChanged();
            refreshComplete();
        }
    }

    @Override
    public void onError(BaseDTO baseDTO, Operation operation) {
        if (isResumed()) {
            switch (operation) {
                // An error reply that still carries a NewFolderAndFileDTO is loaded like a
                // success; any other non-null reply shows its error toast.
                case getShareLinkList:
                    if (baseDTO != null) {
                        if (baseDTO instanceof NewFolderAndFileDTO) {
                            loadList((NewFolderAndFileDTO) baseDTO);
                        } else {
                            Tools.toast(getContext(), ErrorCenter.WelberenError.getErrorToast(baseDTO.getError()));
                        }
                    }
                    load_footview.setVisibility(View.GONE);
                    break;

                default:
                    // baseDTO is dereferenced here without a null check, so this path requires a
                    // non-null reply.
                    Tools.toast(getContext(), ErrorCenter.WelberenError.getErrorToast(baseDTO.getError()));
                    break;
            }

        }
        // Unlike onFinsh, these two calls run even when the fragment is not resumed.
        stopLoading();
        refreshComplete();
    }

    @Override
    public void onDisconnected() {
        Tools.toast(getContext(), R.string.check_network_connect);
        super.onDisconnected();
    }

    /**
     * Acts only when this tab is current. The listeners are registered again because the buttons
     * belong to the activity and other tabs also set them. A new toolbar is built on each call,
     * and the list is fetched last.
     */
    @Override
    public void change(int index) {
        if (isCurFragment()) {
            itemMap.reset();
            itemMap.setListener(this);
            isShowReturnUI(false);
            cancel_text_button.setOnClickListener(this);
            cancel_move_button.setOnClickListener(this);
            move_button.setOnClickListener(this);
            toolsbar = new FileListToolsBar(getActivity(), (MenuBar) getActivity().findViewById(R.id.bottom_toolsBar), this);
            text_button.setOnCheckedChangeListener(this);
            move_button_layout.setVisibility(View.GONE);
            loadBottomToolsBar();
            more_operating.setVisibility(View.GONE);
            hideCheckBox();
            getShareLinkFiles();
        }
    }

    /**
     * Expects a FilesDTO whose files run from the deepest folder up to the top one; only the last,
     * top-level entry gets its name aliased. The enterprise root is appended and the list is
     * reversed. Example: files [C, B, A] give [C, B, A', root], which becomes root, A', B, C. Any
     * exception, such as a reply that is not a FilesDTO, is logged and the jump is dropped.
     */
    @Override
    protected void jumpToLocation(BaseDTO baseDTO) {
        try {
            ArrayList<RouteEntity> list = new ArrayList<>();
            if (baseDTO != null) {
                FilesDTO folders = (FilesDTO) baseDTO;
                for (int i = 0; i < folders.getFiles().size(); i++) {
                    FileNewDTO entFolderDTO = (FileNewDTO) folders.getFiles().get(i);
                    String folderName = entFolderDTO.getFileName();
                    if (i == folders.getFiles().size() - 1) {
                        folderName = getRootNameAlias(folderName, entFolderDTO.isSysFolder());
                        entFolderDTO.setFileName(folderName);
                    }
                    RouteEntity routeEntity = new RouteEntity(folderName, entFolderDTO);
                    list.add(routeEntity);
                }
            }
            RouteEntity routeEntity = new RouteEntity(getString(R.string.enterprise_files), WelberenTools.getEntRootFolderDTO(getContext()));
            list.add(routeEntity);
            Collections.reverse(list);
            // Stored under the enterprise list's key, not this fragment's, so the enterprise tab
            // can pick up the path.
            SaveRouteData.getInstance().getMap()
                    .put("enterprise_main_data_list", list);


            ViewPager viewPager = getParent().getViewPager();
            if (viewPager != null) {
                // isJumpTo is consumed once: it is cleared and setJump(true) is called before the
                // pager moves to page 0.
                if (isJumpTo) {
                    isJumpTo = false;
                    setJump(true);
                }
                viewPager.setCurrentItem(0);
            }


        } catch (Exception e) {
            Log.i(TAG, String.valueOf(e.getMessage()));
        }
    }

    @Override
    protected int getIndex() {
        return 2;
    }

    /**
     * The link tab offers no upload, create or search, so these overrides do nothing.
     */
    @Override
    public void uploadFile() {

    }

    @Override
    public void createTxtFile() {

    }

    @Override
    public void createFolder() {

    }

    @Override
    public void search() {

    }

    @Override
    protected void isShowCheckboxUI(boolean flag) {
        // Entering selection mode hides the multi-select button, logo and return text, and sets
        // the title to a selected count starting at "0".
        if (flag) {
            multiple_selected_button.setVisibility(View.GONE);
            logoIcon.setVisibility(View.GONE);
            return_text.setVisibility(View.GONE);
            text_button.setVisibility(View.VISIBLE);
            text_button.setText(R.string.select_all);
            cancel_text_button.setVisibility(View.VISIBLE);
            cancel_text_button.setText(R.string.unselect_all);
            setTitle(String.format(getResources().getString(R.string.select_checkbox), "0"));
        } else {
            // On leaving selection mode, the multi-select button comes back only if the adapter
            // has any groups.
            if (getAdapter().getGroupCount() == 0) {
                multiple_selected_button.setVisibility(View.GONE);
            } else {
                multiple_selected_button.setVisibility(View.VISIBLE);
            }
            logoIcon.setVisibility(View.VISIBLE);
            setTitle(R.string.enterprise_files);
            text_button.setVisibility(View.GONE);
            cancel_text_button.setVisibility(View.GONE);
        }
    }

    @Override
    public void onShareFiles() {
        // Turns selected positions into files, with fileList cleared first so an earlier selection
        // does not carry over. The files are passed to cancelShareFiles, and then selection mode
        // ends.
        seletedList = itemMap.getSeleted();
        fileList.clear();
        for (int i = 0; i < seletedList.size(); i++) {
            fileList.add(getItemFile(seletedList.get(i)));
        }
        cancelShareFiles(fileList);
        hideCheckBox();
    }

    @Override
    public void onClick(View v) {
        // Only the cancel and multi-select buttons are handled here; any other view falls through
        // to default and does nothing.
        switch (v.getId()) {
            case R.id.cancel_selected_button:
                hideCheckBox();
                break;
            case R.id.multiple_selected_button:
                showCheckBox();
                break;
            default:
                break;
        }
    }

    @Override
    public void onLastItemVisible() {

    }

    @Override
    public void onResume() {
        // isback is set in onPause, so coming back to this fragment triggers exactly one reload.
        if (isback) {
            isback = false;
            FileTools.getShareFilesData(getShareType(), this);
        }
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        isback = true;
    }
}
