/*
 * Shows the user's reminder list of files and folders in a pull-to-refresh expandable list, where
 * each group row is an item and its only child row is an action bar with two actions: cancel the
 * reminder, or jump to the item's folder. Data is requested through FileTools on resume,
 * pull-to-refresh and page change, and the replies arrive in onFinsh or onError, keyed by
 * Operation; for the reminder list, the adapter's group list is rebuilt with folders before files.
 * A multi-select mode, flagged by isShowCheckBox, swaps the activity's title-bar controls and
 * records chosen group positions in itemMap, whose isSeleteAll flag tracks select-all. Opening or
 * jumping to a folder builds a root-first route of RouteEntity objects, stores it in SaveRouteData
 * under "enterprise_main_data_list" and moves the parent DiscFragment's ViewPager to page 0.
 */
package com.galveza.android.app.fragments.remind;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.selrolin.welberen.dto.client.BaseDTO;
import com.welberen.m.welberen.R;
import com.pulltorefresh.lib.PullToRefreshBase;
import com.pulltorefresh.lib.PullToRefreshExpandableListView;
import com.galveza.android.app.ErrorCenter;
import com.galveza.android.app.SaveRouteData;
import com.galveza.android.app.fragments.BaseFragment;
import com.galveza.android.app.fragments.DiscExpandAdapter;
import com.galveza.android.app.fragments.FileListToolsBar;
import com.galveza.android.app.fragments.disc.DiscFragment;
import com.galveza.android.app.listener.AsyncTaskListener;
import com.galveza.android.app.tool.FileTools;
import com.galveza.android.app.tool.WelberenTools;
import com.galveza.android.tools.NameAlias;
import com.galveza.android.tools.Tools;
import com.galveza.android.util.Log;
import com.galveza.android.widget.IconIndicator;
import com.galveza.android.widget.MenuBar;
import com.galveza.android.widget.RouteEntity;
import com.galveza.android.widget.SelectMenuBar;
import com.galveza.business.moudle.FileModeType;
import com.galveza.business.moudle.FileNewDTO;
import com.galveza.business.moudle.FilesDTO;
import com.galveza.business.moudle.ListDTOContainer;
import com.galveza.dto.NewFolderAndFileDTO;
import com.galveza.status.constant.Operation;
import com.galveza.util.SeletedItemMap;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MyRemindFragment extends BaseFragment implements SeletedItemMap.SeletedItemMapListener,View.OnClickListener,AsyncTaskListener,PullToRefreshBase.OnRefreshListener,FileListToolsBar.Operationlistener,SelectMenuBar.OnMenuSelectedChange,ExpandableListView.OnGroupClickListener,CompoundButton.OnCheckedChangeListener{

    protected View bottom_layout;
    protected TextView titlebar_title;
    protected TextView cancel_selected_button;
    protected TextView multiple_selected_button;
    protected ToggleButton all_selected_button;
    protected ImageView welberen_logo;
    protected LayoutInflater inflater;
    protected PullToRefreshExpandableListView mPullRefreshListView;
    private View loading_view;
    protected FileListToolsBar toolsbar;
    protected ToggleButton more_operating;
    private View empty_view;
    private ImageView empty_image;
    private TextView empty_title;
    private TextView empty_content;
    /**
     * Created with this fragment as its listener, so selection changes come back to onItemSeleted,
     * noneItemSeleted and onItemSeletedChange; change() registers the listener again whenever this
     * page becomes current.
     */
    protected SeletedItemMap itemMap = new SeletedItemMap(this);
    /**
     * Receives the result of any callback that arrives while the fragment is not resumed, instead
     * of that result being applied to the views.
     */
    private BaseDTO curDTO;

    /**
     * Group positions picked for the last batch action; onRemindFiles refills it from itemMap and
     * onMenuClick sets it to a single position.
     */
    protected List<Integer> seletedList = new ArrayList<Integer>();
    /**
     * Shared buffer of the items a cancel-reminder request acts on; it is cleared before each
     * fill, so it only ever holds the current request's items.
     */
    protected  List<FileNewDTO> fileList = new ArrayList<FileNewDTO>();
    private static final String TAG = "MyRemindFragment";
    /**
     * Multi-select mode flag. It decides whether a row tap opens the item or toggles its checkbox,
     * whether rows show a checkbox or an expand arrow, and whether back leaves the mode.
     */
    protected boolean isShowCheckBox =false;
    protected boolean isback;
    /**
     * Set by the jump menu action and consumed by jumpToLocation, which passes it on to the parent
     * as isJump and then clears it.
     */
    protected boolean isJumpTo = false;

    /**
     * Built once in initUI and kept across reloads; loadList only swaps its contents.
     */
    private Adapter adapter;
    List<FileNewDTO> files;
    List<FileNewDTO> folders;

    /**
     * The inflater is kept because setEmptyView and the adapter's row views inflate layouts with
     * it later.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        return inflater.inflate(R.layout.myremindlist, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initUI();
        // The tools bar sits in the activity's layout, not this fragment's, so it is looked up
        // through getActivity(); initUI must run first because it builds the views the rest of the
        // fragment uses.
        toolsbar = new FileListToolsBar(this.getActivity(),(MenuBar)this.getActivity().findViewById(R.id.bottom_toolsBar),this);
    }

    /**
     * The reply comes back through this fragment's AsyncTaskListener callbacks, where the
     * getRemindList case rebuilds the list.
     */
    protected void getData() {
        FileTools.getRemindFilesData(this);
    }

    protected void loadBottomToolsBar() {
        if(toolsbar != null) {
            // Mode code 6 is the same value openRemindFiles passes to FileTools.openFiles.
            toolsbar.load((short)6);
        }
    }

    @Override
    public void onResume() {
        // Reloading on every resume keeps the list current after returning from an opened file or
        // another page.
        getData();
        super.onResume();
    }

    @Override
    public void onPause() {
        isback = true;
        super.onPause();
    }

    /**
     * setEmptyView must run first because the empty view is added at once as a non-selectable
     * footer. The title-bar controls belong to the activity, and the loading view stays visible
     * until loadList or onError hides it.
     */
    protected void initUI(){
        setEmptyView();
        mPullRefreshListView = (PullToRefreshExpandableListView) findViewById(R.id.pulltorefreshlistview);
        mPullRefreshListView.setOnRefreshListener(this);
        mPullRefreshListView.getRefreshableView().setOnGroupClickListener(this);
        mPullRefreshListView.getRefreshableView().addFooterView(empty_view,null, false);
        mPullRefreshListView.getRefreshableView().setDivider(getResources().getDrawable(R.color.file_divider));
        loading_view =findViewById(R.id.loading_view);
        titlebar_title=(TextView) this.getActivity().findViewById(R.id.titleText);
        cancel_selected_button=(TextView) this.getActivity().findViewById(R.id.cancel_selected_button);
        cancel_selected_button.setText(R.string.unselect_all);
        multiple_selected_button=(TextView) this.getActivity().findViewById(R.id.multiple_selected_button);
        all_selected_button=(ToggleButton) this.getActivity().findViewById(R.id.all_selected_button);
        welberen_logo=(ImageView) this.getActivity().findViewById(R.id.welberen_logo);
        bottom_layout=this.getActivity().findViewById(R.id.bottom_layout);
        more_operating =(ToggleButton) this.getActivity().findViewById(R.id.more_operating);
        loading_view.setVisibility(View.VISIBLE);
        if(adapter == null) {
            adapter = new Adapter();
        }
    }

    /**
     * Records one position's state, then sets select-all when itemMap's size equals the group
     * count; for example, with 3 groups and 3 entries it becomes true. The CheckBox argument is
     * not read.
     */
    protected void updateMultipleChoice(int position, boolean isChecked, CheckBox buttonView) {
        itemMap.put(position, isChecked);
        if (itemMap.getSize() == adapter.getGroupCount()) {
            itemMap.isSeleteAll = true;
        } else {
            itemMap.isSeleteAll = false;
        }
        adapter.notifyDataSetChanged();
    }

    protected void cancelReminFile(List<FileNewDTO> files) {
        // Sends the items with the Owner file mode; the reply is handled in onFinsh.
        FileTools.cancelReminFile(files, FileModeType.Owner.name(), this);
    }

    /**
     * The group object is cast straight to FileNewDTO, so every entry in groupList must be one.
     */
    private void openRemindFile(int groupPosition) {
        Object object = getAdapter().getGroup(groupPosition);
        FileNewDTO fileDTO = (FileNewDTO) object;
        if (fileDTO.isFolder()) {
            openRemindFolder(fileDTO);
        } else {
            openRemindFiles(fileDTO);
        }
    }

    private void openRemindFolder(FileNewDTO fileDTO) {
        // A null or -1 parent id marks a top-level folder: no server request is made, and
        // jumpToLocation(null) stores an empty route and switches to page 0.
        if (fileDTO.getParentId() != null && !fileDTO.getParentId().equals(-1l)) {
            FileTools.getChildFilesByFolder(fileDTO, this);
        } else {
            jumpToLocation(null);
        }
    }

    private void openRemindFiles(FileNewDTO fileDTO) {
        // The whole current group list is passed along with the chosen file, so the opener
        // receives the list the file belongs to.
        FileTools.openFiles(this, fileDTO, "", (short) 6, getGroupFiles());
    }

    /**
     * Same top-level test as openRemindFolder, but the request is made through the file-based
     * child lookup; this is the path used by the jump menu action.
     */
    private void jumpFolder(FileNewDTO fileDTO) {
        if (fileDTO.getParentId() != null && !fileDTO.getParentId().equals(-1l)) {
            FileTools.getChildFilesByFile(fileDTO, this);
        } else {
            jumpToLocation(null);
        }
    }

    /**
     * Returns the adapter's live list, not a copy.
     */
    private List<FileNewDTO> getGroupFiles() {
        return adapter.groupList;
    }

    /**
     * Builds the placeholder shown as a list footer when there are no reminders, with its icon and
     * two text lines.
     */
    protected void setEmptyView(){
        empty_view = inflater.inflate(R.layout.empty_view, null);
        empty_image = (ImageView) empty_view.findViewById(R.id.empty_image);
        empty_title = (TextView) empty_view.findViewById(R.id.empty_title);
        empty_content = (TextView) empty_view.findViewById(R.id.empty_content);
        empty_image.setImageResource(R.drawable.empty_attention);
        empty_title.setText(R.string.no_remind_files);
        empty_content.setText(R.string.remind_files_show_here);
    }

    @Override
    public void onItemSeleted() {
        // Any selection enables the batch tools bar; noneItemSeleted disables it again.
        toolsbar.enabledToolsBar(true);
    }

    @Override
    public void noneItemSeleted() {
        toolsbar.enabledToolsBar(false);
    }

    @Override
    public void onClick(View v) {
        // The cancel button leaves multi-select mode and the multiple button enters it; both come
        // from the title bar wired up in change().
        switch (v.getId()) {
            case R.id.cancel_selected_button:
                enableAllSelectedBtn(false);
                break;
            case R.id.multiple_selected_button:
                enableAllSelectedBtn(true);
                break;
        }
    }

    @Override
    public void onFinsh(BaseDTO baseDTO, Operation operation) {
        // Results are applied only while resumed; otherwise they are kept in curDTO. A null result
        // is ignored.
        if(isResumed()){
            if(baseDTO!=null) {
                switch (operation) {
                    case getRemindList:
                        loadList((NewFolderAndFileDTO)baseDTO);
                        break;
                    case getParentEntFoldersByFolder:
                        jumpToLocation2(baseDTO);
                        break;
                    case deleteRemindFolderAndFile:
                        // After a cancel succeeds, the list is fetched again, so removed items
                        // disappear once the new list arrives, and the selection is cleared.
                        getData();
                        Tools.toast(getContext(),R.string.cancel_remind_ok);
                        itemMap.reset();
                        break;
                    case getParentEntFoldersAndSelfByFolder:
                        // This reply is used only when it really is a FilesDTO; any other type is
                        // dropped.
                        if(baseDTO instanceof FilesDTO) {
                            FilesDTO filesDTO = (FilesDTO) baseDTO;
                            jumpToLocation(filesDTO);
                        }
                        break;
                    default:
                        break;
                }
            }
        } else {
            curDTO = baseDTO;
        }
    }

    /**
     * Builds the route from the server's folder list. Only the last entry goes through NameAlias,
     * where -1 means no alias and any other value is a string resource used as the display name;
     * that name is also written back into the DTO. Any exception is logged and swallowed, so a
     * failed jump leaves the current page showing.
     */
    protected void jumpToLocation(FilesDTO folders) {
        try {
            ArrayList<RouteEntity> list = new ArrayList<RouteEntity>();
            if(folders != null) {
                for (int i = 0; i < folders.getFiles().size(); i++) {
                    FileNewDTO entFolderDTO = (FileNewDTO) folders.getFiles().get(i);
                    String folderName = entFolderDTO.getFileName();
                    if (i == folders.getFiles().size() -1) {
                        if(NameAlias.getAlias(folderName)!=-1) {
                            folderName = getString(NameAlias.getAlias(folderName));
                        }
                        entFolderDTO.setFileName(folderName);
                    }
                    RouteEntity routeEntity = new RouteEntity(folderName, entFolderDTO);
                    list.add(routeEntity);
                }
                // The enterprise root is appended after the server folders, as in jumpToLocation2.
                list.add(new RouteEntity(getString(R.string.enterprise_files), WelberenTools.getEntRootFolderDTO(getContext())));
            }
            // Reversing puts the root first in the route: [A, B, Root] becomes [Root, B, A].
            // With a null argument the stored route is empty.
            Collections.reverse(list);
            SaveRouteData.getInstance().getMap().put("enterprise_main_data_list", list);
            ViewPager viewPager = getParent().getViewPager();
            if (viewPager != null) {
                // isJump is raised on the parent only for jumps started from the jump menu, which
                // set isJumpTo; a plain folder open switches the page without it.
                if (isJumpTo) {
                    isJumpTo = false;
                    getParent().isJump = true;
                }
                viewPager.setCurrentItem(0);
            }
        } catch (Exception e) {
            Log.i(TAG, e.getMessage());
        }
    }

    /**
     * Handles the folder-chain reply for a jump. The cast assumes the result is a ListDTOContainer
     * of FileNewDTO. A last entry named "Share", in any case, gets the localized share-folder
     * name. The route then goes root first; for example, [Reports, Share] plus the root becomes
     * [Root, Share, Reports].
     */
    private void jumpToLocation2(BaseDTO baseDTO) {
        ListDTOContainer<FileNewDTO> folders = (ListDTOContainer<FileNewDTO>) baseDTO;
        ArrayList<RouteEntity> list = new ArrayList<RouteEntity>();
        for (int i = 0; i < folders.getListDTO().size(); i++) {
            FileNewDTO entFolderDTO = folders.getListDTO().get(i);
            String folderName = entFolderDTO.getFileName();
            if(i == folders.getListDTO().size() - 1
                    && "Share".equalsIgnoreCase(folderName)) {
                folderName = getString(R.string.share_folder);
                entFolderDTO.setFileName(folderName);
            }
            RouteEntity routeEntity = new RouteEntity(folderName, entFolderDTO);
            list.add(routeEntity);
        }
        RouteEntity routeEntity = new RouteEntity(getString(R.string.enterprise_files), WelberenTools.getEntRootFolderDTO(getContext()));
        list.add(routeEntity);
        Collections.reverse(list);
        SaveRouteData.getInstance().getMap().put("enterprise_main_data_list", list);
        ViewPager viewPager = getParent().getViewPager();
        if (viewPager != null) {
            // Unlike jumpToLocation, this path always raises isJump on the parent.
            getParent().isJump = true;
            viewPager.setCurrentItem(0);
        }
    }

    /**
     * Casts to DiscExpandAdapter to reach its group and child lists; each list is cleared only if
     * it exists.
     */
    protected void clearAdapterData() {
        if (((DiscExpandAdapter<FileNewDTO, ?>) getAdapter()).groupList != null) {
            ((DiscExpandAdapter<FileNewDTO, ?>) getAdapter()).groupList.clear();
        }
        if ( ((DiscExpandAdapter<FileNewDTO, ?>) getAdapter()).childList != null) {
            ((DiscExpandAdapter<FileNewDTO, ?>) getAdapter()).childList.clear();
        }
        // Invalidation makes the list redraw from the now-empty data before new groups are added.
        notifyDataSetInvalidated();
    }

    protected void notifyDataSetInvalidated() {
        adapter.notifyDataSetInvalidated();
    }

    protected BaseExpandableListAdapter getAdapter() {
        return adapter;
    }

    /**
     * The isResumed check is repeated because onError also calls this method. Selection is reset
     * before the groups are replaced, because stored positions would point at the wrong items
     * afterwards. Folders go in before files; for example, 2 folders and 3 files give positions
     * 0–1 for folders and 2–4 for files.
     */
    private void loadList(NewFolderAndFileDTO entFolderAndFileDTO) {
        if(isResumed()) {
            itemMap.reset();
            cancelSeleteAll();
            clearAdapterData();
            if(entFolderAndFileDTO.getForderList() != null) {
                adapter.groupList.addAll(entFolderAndFileDTO.getForderList());
            }
            if(entFolderAndFileDTO.getFileList()!=null) {
                adapter.groupList.addAll(entFolderAndFileDTO.getFileList());
            }
            loading_view.setVisibility(View.GONE);
            mPullRefreshListView.onRefreshComplete();
            // The adapter is attached on every load, and it also serves as the item-click
            // listener.
            mPullRefreshListView.getRefreshableView().setAdapter(adapter);
            // Removing the default indicator leaves the row's own right_expand arrow as the only
            // expand control.
            mPullRefreshListView.getRefreshableView().setGroupIndicator(null);
            mPullRefreshListView.getRefreshableView().setOnItemClickListener(adapter);
            if(adapter.isEmpty()) {
                // The footer count check keeps the empty view from being added twice over repeated
                // empty loads.
                if (mPullRefreshListView.getRefreshableView().getFooterViewsCount() == 0) {
                    mPullRefreshListView.getRefreshableView().addFooterView(empty_view,null, false);
                }
                // With nothing to select, the list leaves multi-select mode and the button that
                // enters it is hidden.
                enableAllSelectedBtn(false);
                multiple_selected_button.setVisibility(View.GONE);
            } else {
                if (mPullRefreshListView.getRefreshableView().getFooterViewsCount() > 0) {
                    mPullRefreshListView.getRefreshableView().removeFooterView(empty_view);
                }
            }
        }
    }

    protected void cancelSeleteAll() {
        if (toolsbar.isSelete) {

        }
    }

    @Override
    public void onError(BaseDTO baseDTO, Operation operation) {
        if(isResumed()) {
            if (baseDTO != null) {
                Tools.toast(getContext(), ErrorCenter.WelberenError.getErrorToast(baseDTO.getError()));
            }
            switch (operation) {
                case getRemindList:
                    itemMap.reset();
                    cancelSeleteAll();
                    if (baseDTO!=null&&baseDTO instanceof NewFolderAndFileDTO) {
                        loadList((NewFolderAndFileDTO)baseDTO);
                    }
                    break;
                default:
                    break;
            }
        }
        // These run even when not resumed, so the spinner and the pull-to-refresh indicator always
        // stop after a failure.
        loading_view.setVisibility(View.GONE);
        mPullRefreshListView.onRefreshComplete();
    }

    @Override
    public void onRefresh() {
        getData();
    }

    @Override
    public void onDeleteFiles() {

    }

    @Override
    public void onRenameFiles() {

    }

    @Override
    public void onMore() {
    }

    @Override
    public void onShareFiles() {
    }

    @Override
    public void onDownloadFiles() {

    }

    @Override
    public void onRemindFiles() {
        seletedList = itemMap.getSeleted();
        fileList.clear();
        for (int i = 0; i < seletedList.size(); i++) {
            fileList.add((FileNewDTO)adapter.getGroup(seletedList.get(i)));
        }
        // This overload gets no file mode, unlike cancelReminFile above.
        FileTools.cancelReminFile(fileList, this);
        hideCheckBox();
    }

    /**
     * Clears the selection, turns off multi-select and restores the normal title bar, then redraws
     * rows without checkboxes.
     */
    protected void hideCheckBox() {
        itemMap.reset();
        isShowCheckBox = false;
        isShowCheckboxUI(false);
        notifyDataSetInvalidated();
    }

    /**
     * true shows the multi-select title bar with a count of zero; false brings back the logo, the
     * multiple button and the default title, and unchecks select-all.
     */
    protected void isShowCheckboxUI(boolean flag) {
        if(flag) {
            welberen_logo.setVisibility(View.GONE);
            cancel_selected_button.setVisibility(View.VISIBLE);
            cancel_selected_button.setText(R.string.unselect_all);
            multiple_selected_button.setVisibility(View.GONE);
            all_selected_button.setVisibility(View.VISIBLE);
            setTitle(String.format(getResources().getString(R.string.select_checkbox), "0"));
        } else {
            welberen_logo.setVisibility(View.VISIBLE);
            multiple_selected_button.setVisibility(View.VISIBLE);
            all_selected_button.setVisibility(View.GONE);
            cancel_selected_button.setVisibility(View.GONE);
            all_selected_button.setChecked(false);
            setTitle(R.string.enterprise_files);
        }
    }

    @Override
    public void onRestorationFiles() {

    }

    @Override
    public void onCompletelyRemoveFiles() {

    }

    @Override
    public void onMenuSelectedChange(int index, View view) {

    }

    /**
     * Keeps the title count and the select-all toggle in step with itemMap; for example, 5 groups
     * with 5 entries checks the toggle, and 4 entries unchecks it.
     */
    @Override
    public void onItemSeletedChange() {
        int size = itemMap.getSize();
        setTitle(String.format(getResources().getString(R.string.select_checkbox), size));
        if (itemMap.getSize() == adapter.getGroupCount()) {
            all_selected_button.setChecked(true);
        } else {
            all_selected_button.setChecked(false);
        }
    }

    @Override
    public void onSeleteAllFiles(boolean isSelete) {
    }

    @Override
    public void onMoveFile() {

    }

    @Override
    public void onCopy2OTHER() {

    }

    /**
     * Always returns true so the list never expands a group on a row tap; expansion happens only
     * through the right_expand arrow. In multi-select mode taps go to the row's own click listener
     * instead.
     */
    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        if(!isShowCheckBox && getAdapter() != null) {
            openRemindFile(groupPosition);
        }
        return true;
    }

    /**
     * Called when the parent's page changes. It acts only when this page, index 1, is current, and
     * then points the activity's shared title-bar controls at this fragment and builds a fresh
     * tools bar.
     */
    @Override
    public void change(int index) {
        if (isCurFragment()) {
            getData();
            enableAllSelectedBtn(false);
            more_operating.setVisibility(View.GONE);
            itemMap.reset();
            itemMap.setListener(this);
            all_selected_button.setOnCheckedChangeListener(this);
            cancel_selected_button.setOnClickListener(this);
            multiple_selected_button.setOnClickListener(this);
            // The group count here still reflects the last load, because the getData reply arrives
            // later.
            if (adapter.getGroupCount() == 0) {
                multiple_selected_button.setVisibility(View.GONE);
            } else {
                multiple_selected_button.setVisibility(View.VISIBLE);
            }
            toolsbar = new FileListToolsBar(this.getActivity(),
                    (MenuBar) this.getActivity().findViewById(R.id.bottom_toolsBar), this);
            loadBottomToolsBar();
        }
    }

    /**
     * Both branches clear itemMap and invalidate the adapter so that every row rebinds its
     * checkbox or arrow. Entering the mode hides the logo and the multiple button and shows a zero
     * count; leaving it restores the default title.
     */
    protected void enableAllSelectedBtn(boolean isEnabled) {
        if(isEnabled) {
            multiple_selected_button.setVisibility(View.GONE);
            welberen_logo.setVisibility(View.GONE);
            cancel_selected_button.setVisibility(View.VISIBLE);
            all_selected_button.setVisibility(View.VISIBLE);
            setTitle(String.format(getResources().getString(R.string.select_checkbox),0));
            isShowCheckBox = true;
            itemMap.reset();
            adapter.notifyDataSetInvalidated();
        } else {
            multiple_selected_button.setVisibility(View.VISIBLE);
            welberen_logo.setVisibility(View.VISIBLE);
            cancel_selected_button.setVisibility(View.GONE);
            all_selected_button.setVisibility(View.GONE);
            all_selected_button.setChecked(false);
            showTitle();
            isShowCheckBox = false;
            itemMap.reset();
            adapter.notifyDataSetInvalidated();
        }
    }

    protected void setTitle(int id) {
        titlebar_title.setText(id);
    }

    /**
     * The page index is fixed at 1 and compared with the parent's current page.
     */
    protected boolean isCurFragment() {
        return getIndex() == getCurIndex();
    }

    protected int getIndex() {
        return 1;
    }

    protected int getCurIndex() {
        // Gives -1 when there is no parent fragment, so isCurFragment is then false.
        return getParent() == null ? -1 : getParent().getCurrIndex();
    }

    protected DiscFragment getParent() {
        // Assumes the parent fragment is a DiscFragment; any other parent makes this cast throw
        // ClassCastException.
        return (DiscFragment) getParentFragment();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The isPressed check ignores programmatic setChecked calls from onItemSeletedChange and
        // isShowCheckboxUI, so only a real tap selects or clears everything.
        if(buttonView.isPressed()) {
            if (isChecked) {
                // Selects the range from 0 up to the group count, covering every row.
                itemMap.seleteAll(0, adapter.getGroupCount());
            } else {
                itemMap.unSeleteAll();
            }
            adapter.notifyDataSetInvalidated();
            int size = itemMap.getSize();
            setTitle(String.format(getResources().getString(R.string.select_checkbox), size));
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // When the page is swiped away, a visible tools bar is hidden so it does not stay over
        // another page.
        if (!isVisibleToUser){
            if(toolsbar!=null){
                if(toolsbar.isShowing()){
                    toolsbar.hideToolsBar();
                }
            }
        }
    }

    protected void setTitle(String text) {
        titlebar_title.setText(text);
    }

    @Override
    public void onDeleteLabels() {

    }

    protected void showTitle(){
        titlebar_title.setText(R.string.enterprise_files);
    }

    @Override
    public void onDelete() {

    }

    @Override
    public void onOffileFiles() {

    }

    @Override
    protected boolean onBackPressed() {
        // In multi-select mode back only leaves the mode and is consumed. Otherwise it goes to the
        // fragment shown in R.id.main_view, and falls back to the default handling when that is
        // not a BaseFragment.
        if (isShowCheckBox) {
            enableAllSelectedBtn(false);
            hideCheckBox();
            return true;
        } else {
            Fragment f = getFragmentManager().findFragmentById(R.id.main_view);
            if (f != null && f instanceof BaseFragment) {
                BaseFragment baseFragment = (BaseFragment) f;
                return baseFragment.dispathBackPressed();
            }
        }
        return super.onBackPressed();
    }

    @Override
    public void onSharePer() {

    }

    /**
     * Each group is a FileNewDTO from groupList, and its only child row is a SelectMenuBar of
     * actions. The adapter also handles menu clicks, row taps in multi-select mode and
     * expand-arrow taps.
     */
    private class Adapter extends DiscExpandAdapter<FileNewDTO, SelectMenuBar> implements MenuBar.OnMenuClickListener,SelectMenuBar.OnMenuSelectedChange,View.OnClickListener{

        /**
         * A new child view is inflated on each call, without reuse. The menu bar is tagged with
         * the group position so that onMenuClick can find its item.
         */
        @Override
        public View getChildView(int groupPosition, int childPosition,boolean isLastChild, View convertView, ViewGroup parent) {
            View view = inflater.inflate(R.layout.expandable_item, null);
            SelectMenuBar childMenu = (SelectMenuBar) getExpandableView(view);
            childMenu.setTag(groupPosition);
            childMenu.setOnMenuClickListener(this);
            childMenu.setOnMenuSelected(this);
            return view;
        }

        /**
         * Old indicators are removed before new ones are added so rebuilt bars never hold
         * duplicates. Index 0 is cancel reminder and index 1 is jump to folder, matching the
         * switch in onMenuClick.
         */
        public View getExpandableView(View parent) {
            SelectMenuBar bottomSelectMenuBar = (SelectMenuBar)parent.findViewById(R.id.expandable);
            bottomSelectMenuBar.removeAllViews();
            bottomSelectMenuBar.addView(new IconIndicator(parent.getContext(),R.layout.indicator,R.drawable.attention,R.string.cancel_remind).getView());
            bottomSelectMenuBar.addView(new IconIndicator(parent.getContext(),R.layout.indicator,R.drawable.jump_to_icon48,R.string.jump_folder).getView());
            return bottomSelectMenuBar;
        }

        /**
         * Reuses row views through the holder stored in the view's tag. A system folder named
         * "Share" gets the localized name and its path is converted with an empty separator; other
         * items use "/".
         */
        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            RemideListHolder remideListHolder;
            if(convertView==null) {
                convertView = inflater.inflate(R.layout.share_files_item,null);
                remideListHolder = new RemideListHolder();
                remideListHolder.checkBox = (CheckBox) convertView.findViewById(R.id.checkbox);
                remideListHolder.icon = (ImageView) convertView.findViewById(R.id.icon);
                remideListHolder.right_expand = (ImageView) convertView.findViewById(R.id.right_expand);
                remideListHolder.item_name = (TextView) convertView.findViewById(R.id.item_name);
                remideListHolder.item_path = (TextView) convertView.findViewById(R.id.item_path);
                remideListHolder.item_lay = convertView.findViewById(R.id.item);
                convertView.setTag(remideListHolder);
            }else {
                remideListHolder = (RemideListHolder) convertView.getTag();
            }
            Object object = getGroup(groupPosition);
            if(object instanceof FileNewDTO) {
                FileNewDTO entFileDTO = (FileNewDTO) object ;
                if(entFileDTO.isFolder()) {
                    remideListHolder.icon.setImageResource(R.drawable.folder_icon48);
                    if(entFileDTO.isSysFolder()
                            && "Share".equalsIgnoreCase(entFileDTO.getFileName())) {
                        remideListHolder.item_name.setText(getString(R.string.share_folder));
                        remideListHolder.item_path.setText(WelberenTools.convertSharePath(getContext(), entFileDTO.getPath(), ""));
                    } else {
                        remideListHolder.item_name.setText(entFileDTO.getFileName());
                        remideListHolder.item_path.setText(WelberenTools.convertSharePath(getContext(), entFileDTO.getPath(), "/"));
                    }
                    remideListHolder.right_expand.setTag(entFileDTO);
                    remideListHolder.right_expand.setOnClickListener(MyRemindFragment.this);
                    remideListHolder.checkBox.setTag(groupPosition);
                    // The listener is detached before setChecked so that rebinding a reused row
                    // does not fire itemCheckedChangeListener and change itemMap.
                    remideListHolder.checkBox.setOnCheckedChangeListener(null);
                    remideListHolder.checkBox.setChecked(itemMap.getSeleted(groupPosition));
                    remideListHolder.checkBox.setOnCheckedChangeListener(itemCheckedChangeListener);
                } else {
                    if (entFileDTO != null){
                        remideListHolder.icon.setImageDrawable((WelberenTools.getFileTypeIcon(getContext(), Tools.fileType(entFileDTO.getFileName()))));
                        remideListHolder.item_name.setText(entFileDTO.getFileName());
                        remideListHolder.item_path.setText(WelberenTools.convertSharePath(getContext(), entFileDTO.getPath(), "/"));
                        remideListHolder.right_expand.setTag(entFileDTO);
                        remideListHolder.right_expand.setOnClickListener(MyRemindFragment.this);
                        remideListHolder.checkBox.setTag(groupPosition);
                        remideListHolder.checkBox.setOnCheckedChangeListener(null);
                        remideListHolder.checkBox.setChecked(itemMap.getSeleted(groupPosition));
                        remideListHolder.checkBox.setOnCheckedChangeListener(itemCheckedChangeListener);
                        if (itemMap.getSeleted(groupPosition)) {
                            convertView.setBackgroundResource(R.drawable.colleague_box_selected_click);
                        } else {
                            convertView.setBackgroundResource(R.drawable.colleague_box);
                        }
                    }
                }
            }
            // Called after the item branches, so checkbox and arrow visibility is set for every
            // row whatever its type.
            isItemShowCheckBox(remideListHolder,groupPosition);
            if (!isShowCheckBox) {
                remideListHolder.right_expand.setSelected(isExpanded);
                remideListHolder.item_lay.setOnClickListener(null);
                remideListHolder.item_lay.setClickable(false);
            } else {
                remideListHolder.right_expand.setSelected(false);
                // In multi-select mode any open action bar is collapsed, so no menu is visible
                // while selecting.
                mPullRefreshListView.getRefreshableView().collapseGroup(groupPosition);
                remideListHolder.item_lay.setOnClickListener(this);
                remideListHolder.item_lay.setClickable(true);
            }
            // These final settings replace the DTO tag and fragment listener set above: the arrow
            // and the row end up tagged with the Integer position that Adapter.onClick reads.
            remideListHolder.right_expand.setTag(groupPosition);
            remideListHolder.item_lay.setTag(groupPosition);
            remideListHolder.right_expand.setOnClickListener(this);
            // The background is set here for every row so that selection shows on folders as well
            // as files, replacing the file-only choice above.
            if(itemMap.getSeleted(groupPosition)){
                convertView.setBackgroundResource(R.drawable.colleague_box_selected_click);
            }else {
                convertView.setBackgroundResource(R.drawable.colleague_box);
            }
            return convertView;
        }

        /**
         * Shows either the checkbox, in multi-select mode, or the expand arrow, never both.
         */
        protected void isItemShowCheckBox(RemideListHolder remindListHolder, int groupPosition) {
            if(isShowCheckBox) {
                remindListHolder.right_expand.setVisibility(View.GONE);
                remindListHolder.checkBox.setVisibility(View.VISIBLE);
                remindListHolder.checkBox.setTag(Integer.valueOf(groupPosition));
                remindListHolder.checkBox.setChecked(itemMap.getSeleted(groupPosition));
                remindListHolder.checkBox.setOnCheckedChangeListener(itemCheckedChangeListener);
            } else {
                remindListHolder.checkBox.setVisibility(View.GONE);
                remindListHolder.right_expand.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
        }

        @Override
        public void onMenuSelectedChange(int index, View view) {

        }

        @Override
        public void onMenuClick(int menuIndex, View view) {
            // The clicked indicator's parent is the SelectMenuBar that getChildView tagged with
            // its group position.
            int position = (Integer)((SelectMenuBar) view.getParent()).getTag();
            final FileNewDTO curFile = (FileNewDTO)getGroup(position) ;
            fileList.clear();
            fileList.add(curFile);
            seletedList.clear();
            seletedList.add(position);
            switch (menuIndex) {
                case 0:
                    cancelReminFile(fileList);
                    break;
                case 1:
                    // The jump id and isJumpTo are set before the request, so that jumpToLocation
                    // can hand them to the parent when the reply arrives.
                    getParent().jumpId = curFile.getFileId();
                    isJumpTo = true;
                    jumpFolder(curFile);
                    break;
            }
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.item:
                    // Row taps toggle only in multi-select mode; the flipped state is then
                    // recorded through updateMultipleChoice.
                    if(isShowCheckBox) {
                        int itemPosition = (Integer) v.getTag();
                        CheckBox multipleChoiceBox = (CheckBox) v.findViewById(R.id.checkbox);
                        multipleChoiceBox.setChecked(!multipleChoiceBox.isChecked());
                        updateMultipleChoice(itemPosition, multipleChoiceBox.isChecked(), multipleChoiceBox);
                    }
                    break;

                case R.id.right_expand:
                    // Works like an accordion: every other group is collapsed, then this one
                    // toggles. The arrow's selected state mirrors isExpanded, as set in
                    // getGroupView.
                    int positon = (Integer) v.getTag();
                    int groupCount = mPullRefreshListView.getRefreshableView().getCount();
                    for (int i = 0; i < groupCount; i++) {
                        if (i != positon) {
                            mPullRefreshListView.getRefreshableView().collapseGroup(i);
                        }
                    }
                    if (v.isSelected()) {
                        mPullRefreshListView.getRefreshableView().collapseGroup(positon);
                    } else {
                        mPullRefreshListView.getRefreshableView().expandGroup(positon);
                    }
                    break;
            }
        }
    }

    /**
     * Caches row subviews so getGroupView avoids repeated findViewById calls on reused rows.
     */
    private class RemideListHolder {
        private CheckBox checkBox;
        private ImageView right_expand;
        private ImageView icon;
        private TextView item_name;
        private TextView item_path;
        private View item_lay;
    }

    /**
     * Reads the row position from the checkbox tag. If select-all is on, any change stores false
     * for that position and turns select-all off; for example, unticking row 2 of 4 fully selected
     * rows. Otherwise the new state is stored, and select-all turns on once itemMap's size reaches
     * the group count.
     */
    private CompoundButton.OnCheckedChangeListener itemCheckedChangeListener
            = new CompoundButton.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            int position = (Integer) buttonView.getTag();
            if (itemMap.isSeleteAll) {
                itemMap.put(position, false);
                itemMap.isSeleteAll = false;
            } else {
                itemMap.put(position, isChecked);
                if (itemMap.getSize() == adapter.getGroupCount()) {
                    itemMap.isSeleteAll = true;
                }
            }
            adapter.notifyDataSetChanged();
        }
    };

}
