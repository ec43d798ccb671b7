/*
 * Shows the approval flows waiting on the user as a pull-to-refresh expandable list, loaded page
 * by page with `skip` and `max`. `onResume`, `change` and `onRefresh` reset `skip` to 0, show the
 * loading view and call `getData`. `getData` starts an `ApproveAsyncTask` whose result comes back
 * through `onFinsh` or `onError`. Those callbacks replace or append the adapter's groups, swap
 * list footers through `setEmptyFolder` and `isShowLoadView`, and end the loading and refresh
 * states. `onLastItemVisible` raises `skip` by `max` to fetch the next page, with `isFreash`
 * guarding against overlapping requests. Tapping a group opens the detail fragment unless checkbox
 * mode is on, and checkbox selections live in `itemMap`, keyed by group position.
 */
package com.galveza.android.app.fragments.approve;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.selrolin.welberen.dto.client.BaseDTO;
import com.selrolin.welberen.dto.param.BaseParam;
import com.welberen.m.welberen.R;
import com.pulltorefresh.lib.PullToRefreshBase;
import com.pulltorefresh.lib.PullToRefreshExpandableListView;
import com.galveza.android.app.ErrorCenter;
import com.galveza.android.app.asynctask.ApproveAsyncTask;
import com.galveza.android.app.fragments.BaseFragment;
import com.galveza.android.app.fragments.DiscExpandAdapter;
import com.galveza.android.app.listener.AsyncTaskListener;
import com.galveza.android.app.tool.WelberenTools;
import com.galveza.android.app.tool.ParamTool;
import com.galveza.android.tools.Tools;
import com.galveza.android.widget.MenuBar;
import com.galveza.android.widget.SelectMenuBar;
import com.galveza.business.moudle.FlowDTO;
import com.galveza.business.moudle.FlowMode;
import com.galveza.business.moudle.FlowsDTO;
import com.galveza.status.constant.Operation;
import com.galveza.util.DateUtil;
import com.galveza.util.JSON;
import com.galveza.util.SeletedItemMap;

/**
 * @ClassName: ApproveWaitFragment.java
 * @Description: 待我审批
 */
public class ApproveWaitFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener,
    ExpandableListView.OnGroupClickListener, SeletedItemMap.SeletedItemMapListener, AsyncTaskListener,
    PullToRefreshBase.OnLastItemVisibleListener {
  /**
   * The ExpandableListView returned by `getRefreshableView()` is what the adapter, the footers and
   * the group click listener are attached to.
   */
  protected PullToRefreshExpandableListView mPullRefreshListView;

  // 空数据view
  protected View empty_view;
  protected ImageView empty_image;
  protected TextView empty_title, empty_content;

  // 正在加载view
  protected View loading_view;

  // 正在加载更多view
  protected TextView pull_to_refresh_text;
  protected ProgressBar pull_to_refresh_progress;
  protected View load_footview;

  // true为编辑状态，false为非编辑状态
  protected boolean isShowCheckBox = false;
  /**
   * Selection state keyed by group position; this fragment is its listener, but all three listener
   * callbacks below are empty.
   */
  protected SeletedItemMap itemMap = new SeletedItemMap(this);

  protected Adapter adapter;
  protected LayoutInflater inflater;

  /**
   * Page size sent with each query; `skip` is the offset of the first flow requested, e.g. the
   * third page uses `skip` 100 with `max` 50.
   */
  protected int max = 50;
  protected int skip;

  /**
   * Set by `onLastItemVisible` before it decides whether to fetch; `onFinsh` and `onError` clear
   * it and use it to know whether a failed request was a page append.
   */
  protected boolean isFreash = false;
  /**
   * Tracks which footer `setEmptyFolder` last installed, so it only rebuilds footers when the
   * empty/non-empty state flips.
   */
  private boolean isListEmptyFooter = false;

  // group checkbox
  protected CompoundButton.OnCheckedChangeListener itemCheckedChangeListener =
      new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
          // The tag is the group position set in `getGroupView`. While select-all is on, any
          // toggle deselects that row and turns select-all off; otherwise the new state is stored,
          // and select-all turns on once `itemMap.getSize()` equals the group count.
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
          // Rebinds the rows so their backgrounds follow the new selection.
          adapter.notifyDataSetChanged();
        }
      };

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Kept for inflating the empty view, the load footer and the rows later.
    this.inflater = inflater;
    return inflater.inflate(R.layout.approve, null);
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // `initUI` looks views up through `findViewById`, so it must run after the view from
    // `onCreateView` exists.
    initUI();
  }

  /**
   * `setEmptyView` must run before `empty_view` is added as a footer below. An existing adapter is
   * reused when the view is recreated, so loaded groups survive.
   */
  protected void initUI() {
    // 正在加载
    loading_view = findViewById(R.id.loading_view);

    // 列表为空时提示
    setEmptyView();

    // 列表
    mPullRefreshListView = (PullToRefreshExpandableListView) findViewById(R.id.pulltorefreshlistview);
    mPullRefreshListView.setOnRefreshListener(this);
    mPullRefreshListView.setOnLastItemVisibleListener(this);
    // The list starts with the empty-data footer attached before any data arrives.
    mPullRefreshListView.getRefreshableView().addFooterView(empty_view, null, false);
    mPullRefreshListView.getRefreshableView().setDivider(
        getResources().getDrawable(R.color.file_divider));
    // `onGroupClick` returns true, so a tap never toggles expansion.
    mPullRefreshListView.getRefreshableView().setOnGroupClickListener(this);
    // Removes the default arrow; the row's `right_expand` view shows the expanded state instead.
    mPullRefreshListView.getRefreshableView().setGroupIndicator(null);
    mPullRefreshListView.getRefreshableView().setItemsCanFocus(false);
    if (adapter == null) {
      adapter = new Adapter();
    }
    mPullRefreshListView.getRefreshableView().setAdapter(adapter);
    mPullRefreshListView.getRefreshableView().setOnItemClickListener(adapter);

    // 获取更多
    refreshNextPageUI();
  }

  /**
   * 
   * @Title: refreshNextPageUI
   * @Description: 获取更多
   */
  protected void refreshNextPageUI() {
    // The load-more footer is only inflated here; `setEmptyFolder` attaches it once the list has
    // data. Its spinner stays hidden until `isShowLoadView(true, false)`.
    load_footview = inflater.inflate(R.layout.load_footview, null);
    pull_to_refresh_text = (TextView) load_footview.findViewById(R.id.pull_to_refresh_text);
    pull_to_refresh_progress =
        (ProgressBar) load_footview.findViewById(R.id.pull_to_refresh_progress);
    pull_to_refresh_progress.setVisibility(View.GONE);
  }

  protected void getData() {
    new ApproveAsyncTask(this, Operation.approveList).execute(new BaseParam[] {ParamTool
        .getApprovalQueryParam(FlowMode.Todo, skip, max)});
  }

  /**
   * 空数据提示
   */
  protected void setEmptyView() {
    // Built once with fixed image and texts; the same view is added and removed as a footer later.
    empty_view = inflater.inflate(R.layout.empty_view, null);
    empty_image = (ImageView) empty_view.findViewById(R.id.empty_image);
    empty_title = (TextView) empty_view.findViewById(R.id.empty_title);
    empty_content = (TextView) empty_view.findViewById(R.id.empty_content);

    empty_image.setImageResource(R.drawable.empty_folder);
    empty_title.setText(R.string.no_files);
    empty_content.setText(R.string.approve_files_show_here);
  }

  /**
   * 设置列表为空时的footerview
   */
  protected void setEmptyFolder() {
    // Any exception while swapping footers is swallowed, leaving the footers and flag as they were
    // at that point.
    try {
      if (isAdapterEmpty()) {
        if (!isListEmptyFooter()) { // 将listview变为空View的FooterView
          mPullRefreshListView.getRefreshableView().addFooterView(empty_view, null, false);
          mPullRefreshListView.getRefreshableView().removeFooterView(load_footview);
          // The adapter is set again after adding the footer because older Android versions only
          // show footers added before `setAdapter`.
          mPullRefreshListView.getRefreshableView().setAdapter(adapter);
          setListEmptyFooter(true);
        }
      } else {
        if (isListEmptyFooter()) {
          if (mPullRefreshListView != null && mPullRefreshListView.getRefreshableView() != null) {
            // Both candidate footers are removed repeatedly until the list reports none, then only
            // the load footer is added back.
            while (mPullRefreshListView.getRefreshableView().getFooterViewsCount() > 0) {
              mPullRefreshListView.getRefreshableView().removeFooterView(empty_view);
              mPullRefreshListView.getRefreshableView().removeFooterView(load_footview);
            }
            mPullRefreshListView.getRefreshableView().addFooterView(load_footview, null, false);
          }
          setListEmptyFooter(false);
        }
      }
    } catch (Exception e) {
    }
  }

  /**
   * 正在加载
   */
  protected void startLoading() {
    // `startLoading` and `stopLoading` toggle between the loading view and the list; the null
    // checks keep them harmless when either view was not found.
    if (loading_view != null) {
      loading_view.setVisibility(View.VISIBLE);
    }
    if (mPullRefreshListView != null) {
      mPullRefreshListView.setVisibility(View.GONE);
    }
  }

  /**
   * 停止加载
   */
  protected void stopLoading() {
    if (loading_view != null) {
      loading_view.setVisibility(View.GONE);
    }
    if (mPullRefreshListView != null) {
      mPullRefreshListView.setVisibility(View.VISIBLE);
    }
  }

  /**
   * 下拉刷新
   */
  @Override
  public void onRefresh() {
    // Resetting `skip` to 0 makes `onFinsh` replace the groups instead of appending.
    skip = 0;
    startLoading();
    getData();
  }

  @Override
  public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
    // In checkbox mode a tap does nothing here.
    if (!isShowCheckBox) { // 非多选状态
      Object object = adapter.getGroup(groupPosition);
      itemClik((FlowDTO) object);
    }
    return true;
  }

  /**
   * 
   * @Title: itemClik
   * @Description: item of expandableListView was clicked
   * @param flow
   */
  protected void itemClik(FlowDTO flow) {
    Bundle bundle = new Bundle();
    // The detail fragment receives the flow as JSON under "flowdto" and this page's index under
    // "code".
    bundle.putString("flowdto", JSON.toJson(flow));
    bundle.putInt("code", getIndex());
    loadFragment(ApproveDetailFragment.class, bundle);
  }

  @Override
  public void onItemSeleted() {
  }

  @Override
  public void noneItemSeleted() {
  }

  @Override
  public void onItemSeletedChange() {
  }

  @Override
  public void onFinsh(BaseDTO baseDTO, Operation operation) {
    // When the fragment is not resumed the result is dropped, and `skip`, `isFreash` and the
    // loading view stay as they were.
    if (isResumed()) {
      switch (operation) {
        case approveList:
          FlowsDTO result = (FlowsDTO) baseDTO;
          if (result != null) {
            if (adapter != null) {
              // A first page replaces all groups. Setting the flag true when flows arrived makes
              // `setEmptyFolder` take its non-empty branch, swapping the empty footer for the load
              // footer. With no flows the flag stays false and the empty footer is installed
              // instead.
              if (skip == 0) { // 刷新Adapter
                clearAdapterData();
                if (result.getFlows() != null && result.getFlows().size() > 0) {
                  adapter.groupList.addAll(result.getFlows());
                  setListEmptyFooter(true);
                }
                isShowLoadView(false, false);
                setEmptyFolder();
              } else { // 追加Adapter
                if (result.getFlows() != null && result.getFlows().size() > 0) {
                  adapter.groupList.addAll(result.getFlows());
                  isShowLoadView(false, false);
                } else {
                  // An appended page with no flows shows the end-of-list text in the footer.
                  isShowLoadView(true, true);
                }
              }
            }
          } else if (isFreash && skip > 0) {
            // A null result for an appended page undoes the increase from `onLastItemVisible`,
            // e.g. `skip` 100 falls back to 50, so the next scroll to the end asks for the same
            // page again.
            skip -= max;
          }
          // Clearing the guard lets `onLastItemVisible` request another page.
          isFreash = false;
          notifyDataSetInvalidated();
          stopLoading();
          refreshComplete();
          break;
        default:
          break;
      }
    }
  }

  public boolean isListEmptyFooter() {
    return isListEmptyFooter;
  }

  public void setListEmptyFooter(boolean isListEmptyFooter) {
    this.isListEmptyFooter = isListEmptyFooter;
  }

  /**
   * Empties both adapter lists, re-sets the adapter and drops the empty footer. The flag is set to
   * false so the following `setEmptyFolder` can reinstall the right footer.
   */
  protected void clearAdapterData() {
    if (adapter.groupList != null) {
      adapter.groupList.clear();
    }
    if (adapter.childList != null) {
      adapter.childList.clear();
    }
    mPullRefreshListView.getRefreshableView().setAdapter(adapter);
    mPullRefreshListView.getRefreshableView().removeFooterView(empty_view);
    setListEmptyFooter(false);
    notifyDataSetInvalidated();
  }

  /**
   * 停止下拉动画
   */
  protected void refreshComplete() {
    if (mPullRefreshListView != null) {
      mPullRefreshListView.onRefreshComplete();
    }
  }

  /**
   * 刷新ExpandableListView
   */
  protected void notifyDataSetInvalidated() {
    // Despite the method name this sends a changed notification, so the visible rows are rebound.
    adapter.notifyDataSetChanged();
  }

  @Override
  public void onError(BaseDTO baseDTO, Operation operation) {
    // A toast appears only when the DTO carries an error; the `skip` rollback matches `onFinsh`.
    // `stopLoading` and `refreshComplete` run for every operation here, while `onFinsh` calls them
    // only for `approveList`.
    if (isResumed()) {
      switch (operation) {
        case approveList:
          if (baseDTO != null && baseDTO.getError() != null) {
            Tools
                .toast(getContext(), ErrorCenter.WelberenError.getErrorToast(baseDTO.getError()));
          }
          if (isFreash && skip > 0) {
            skip -= max;
          }
          isFreash = false;
          break;
        default:
          break;
      }
      stopLoading();
      refreshComplete();
    }
  }

  protected int getIndex() {
    // This page's position in the parent; `isCurFragment` compares it with the parent's current
    // index, which `getCurIndex` reports as 0 when there is no parent.
    return 0;
  }

  protected boolean isCurFragment() {
    return getIndex() == getCurIndex();
  }

  /**
   * Group rows show the `FlowDTO`s in `groupList`; each child row is an emptied `SelectMenuBar`
   * tagged with its group position. The menu and item callbacks are empty.
   */
  protected class Adapter extends DiscExpandAdapter<FlowDTO, SelectMenuBar> implements
      MenuBar.OnMenuClickListener, SelectMenuBar.OnMenuSelectedChange, View.OnClickListener {

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
        View convertView, ViewGroup parent) {
      // Child rows ignore `convertView` and inflate a fresh layout on every call.
      View view = inflater.inflate(R.layout.expandable_item, null);
      SelectMenuBar childMenu = (SelectMenuBar) getExpandableView(view);
      childMenu.setTag(groupPosition);
      childMenu.setOnMenuClickListener(this);
      childMenu.setOnMenuSelected(this);
      return view;
    }

    /**
     * menu bar
     * 
     * @param itemView
     * @return
     */
    public View getExpandableView(View itemView) {
      SelectMenuBar bottomSelectMenuBar =
          (SelectMenuBar) itemView.findViewById(R.id.expandable);
      // Clears whatever the layout put in the menu bar before returning it.
      bottomSelectMenuBar.removeAllViews();
      return bottomSelectMenuBar;
    }

    /**
     * 
     * @param fileHolder
     * @param convertView
     */
    protected void findFileItemElement(FileViewHolder fileHolder, View convertView) {
      fileHolder.icon = (ViewGroup) convertView.findViewById(R.id.icon);
      fileHolder.name = (TextView) convertView.findViewById(R.id.item_name);
      fileHolder.checkBox = (CheckBox) convertView.findViewById(R.id.checkbox);
      fileHolder.date = (TextView) convertView.findViewById(R.id.item_date);
      fileHolder.size = (TextView) convertView.findViewById(R.id.item_size);
      fileHolder.dateSizeLayout =
          (LinearLayout) convertView.findViewById(R.id.file_item_datesize_layout);
      fileHolder.favorite = (ImageView) convertView.findViewById(R.id.favorite);
      fileHolder.right_expand = convertView.findViewById(R.id.right_expand);
      fileHolder.update_status = (ImageView) convertView.findViewById(R.id.update_status);
      fileHolder.item_status = (TextView) convertView.findViewById(R.id.item_status);
      fileHolder.item_modifier = (TextView) convertView.findViewById(R.id.item_modifier);
      fileHolder.item_label_lay = convertView.findViewById(R.id.item_label_lay);
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
        ViewGroup parent) {
      // Recycled rows keep their `FileViewHolder` in the view tag, so lookups happen only on first
      // inflation.
      FileViewHolder fileHolder;
      if (convertView == null) {
        convertView = inflater.inflate(R.layout.approve_files_item, null);
        fileHolder = new FileViewHolder();
        findFileItemElement(fileHolder, convertView);
        convertView.setTag(fileHolder);
      } else {
        fileHolder = (FileViewHolder) convertView.getTag();
      }
      Object object = getGroup(groupPosition);
      boolean isUpdate = false;
      if (object instanceof FlowDTO) {
        FlowDTO entFileDTO = (FlowDTO) object;
        if (entFileDTO != null) {
          // icon
          if (entFileDTO.isFolder()) {
            fileHolder.icon.setBackgroundResource(R.drawable.folder_icon48);
          } else {
            fileHolder.icon.setBackgroundDrawable(WelberenTools.getFileTypeIcon(getActivity(),
                Tools.fileType(entFileDTO.getFileName())));
          }
          // name
          fileHolder.dateSizeLayout.setVisibility(View.VISIBLE);
          fileHolder.size.setVisibility(View.VISIBLE);
          fileHolder.name.setText(entFileDTO.getFileName());
          // Flows whose file type is "onlinedisk" show the own-files label instead of the creator.
          if (entFileDTO.getFile() != null
              && "onlinedisk".equals(entFileDTO.getFile().getFileType())) {
            fileHolder.item_modifier.setText(R.string.self_files);
          } else {
            String updateName = entFileDTO.getCreaterName();
            // A null creator clears the modifier text so a recycled row does not keep the
            // previous group's.
            if (updateName != null) {
              fileHolder.item_modifier.setText(String.format(getString(R.string.modifier),
                  updateName));
            } else {
              fileHolder.item_modifier.setText("");
            }
          }

          // date
          fileHolder.date.setText(DateUtil.dateTimeFormart(entFileDTO.getCreateTime()) + ",");
          // Status codes 0 to 5 each set their own text, colour and badge; any other value leaves
          // what the recycled row showed before.
          if (entFileDTO.getStatus() == 0) {
            fileHolder.item_status.setText(getResources().getString(R.string.approving));
            fileHolder.item_status.setTextColor(getResources().getColor(R.color.update_finish));
            fileHolder.update_status.setBackgroundResource(R.drawable.update2);
          } else if (entFileDTO.getStatus() == 1) {
            fileHolder.item_status.setText(getResources().getString(R.string.approve_waiting));
            fileHolder.item_status.setTextColor(getResources().getColor(R.color.approve_wait));
            fileHolder.update_status.setBackgroundResource(R.drawable.approve_wait);
          } else if (entFileDTO.getStatus() == 2) {
            fileHolder.item_status.setText(getResources().getString(R.string.approving_tran));
            fileHolder.item_status.setTextColor(getResources().getColor(R.color.approve_tran));
            fileHolder.update_status.setBackgroundResource(R.drawable.approve_tran);
          } else if (entFileDTO.getStatus() == 3) {
            fileHolder.item_status.setText(getResources().getString(R.string.approving_agree));
            fileHolder.item_status.setTextColor(getResources().getColor(R.color.approve_agree));
            fileHolder.update_status.setBackgroundResource(R.drawable.approve_agree);
          } else if (entFileDTO.getStatus() == 4) {
            fileHolder.item_status.setText(getResources().getString(R.string.approving_reject));
            fileHolder.item_status.setTextColor(getResources().getColor(R.color.approve_reject));
            fileHolder.update_status.setBackgroundResource(R.drawable.approving_reject);
          } else if (entFileDTO.getStatus() == 5) {
            fileHolder.item_status.setText(getResources().getString(R.string.approving_over));
            fileHolder.item_status.setTextColor(getResources().getColor(R.color.approve_scrap));
            fileHolder.update_status.setBackgroundResource(R.drawable.approve_scrap);
          }
          // checkbox
          fileHolder.checkBox.setTag(groupPosition);
          // The listener is detached while binding so `setChecked` does not run
          // `itemCheckedChangeListener` and rewrite `itemMap`; it is attached again right after.
          fileHolder.checkBox.setOnCheckedChangeListener(null);
          fileHolder.checkBox.setChecked(itemMap.getSeleted(groupPosition));
          fileHolder.checkBox.setOnCheckedChangeListener(itemCheckedChangeListener);
          if (itemMap.getSeleted(groupPosition)) {
            convertView
                .setBackgroundResource(R.drawable.colleague_box_selected_click);
          } else {
            convertView.setBackgroundResource(R.drawable.colleague_box);
          }
        }
      }
      // `isUpdate` is always false at this point. In checkbox mode the expand arrow is unselected
      // and the group is forced closed.
      isItemShowCheckBox(fileHolder, groupPosition, isUpdate);
      if (!isShowCheckBox) {
        fileHolder.right_expand.setSelected(isExpanded);
      } else {
        fileHolder.right_expand.setSelected(false);
        mPullRefreshListView.getRefreshableView().collapseGroup(groupPosition);
      }
      // The arrow carries its group position and sends clicks to this adapter's `onClick`.
      fileHolder.right_expand.setTag(groupPosition);
      fileHolder.right_expand.setOnClickListener(this);
      // Applied again outside the `FlowDTO` branch so every row's background matches its selection
      // state.
      if (itemMap.getSeleted(groupPosition)) {
        convertView
            .setBackgroundResource(R.drawable.colleague_box_selected_click);
      } else {
        convertView.setBackgroundResource(R.drawable.colleague_box);
      }
      return convertView;
    }

    /**
     * 
     * @Title: isItemShowCheckBox
     * @Description: 显示与隐藏checkbox
     * @param remindListHolder
     * @param groupPosition
     * @param isUpdate
     */
    protected void isItemShowCheckBox(FileViewHolder remindListHolder, int groupPosition,
        boolean isUpdate) {
      if (isShowCheckBox) {
        remindListHolder.right_expand.setVisibility(View.GONE);
        remindListHolder.checkBox.setVisibility(View.VISIBLE);
        remindListHolder.checkBox.setTag(groupPosition);
        remindListHolder.checkBox.setChecked(itemMap.getSeleted(groupPosition));
        remindListHolder.checkBox.setOnCheckedChangeListener(itemCheckedChangeListener);
      } else {
        remindListHolder.checkBox.setVisibility(View.GONE);
      }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    @Override
    public void onMenuSelectedChange(int index, View view) {
    }

    @Override
    public void onMenuClick(int menuIndex, View view) {
    }

    @Override
    public void onClick(View v) {
      switch (v.getId()) {
      }
    }

  }

  /**
   * file class
   * 
   */
  protected class FileViewHolder {
    /**
     * Views of one group row, filled by `findFileItemElement`.
     */
    private ViewGroup icon;
    private TextView name;
    private TextView date;
    private LinearLayout dateSizeLayout;
    private TextView size;
    private CheckBox checkBox;
    private ImageView favorite;
    private View item_label_lay;
    private ImageView update_status;
    private View right_expand;
    private TextView item_status;
    private TextView item_modifier;
  }

  @Override
  public void change(int index) {
    // Reloads from the first page whatever `index` is passed.
    this.skip = 0;
    this.startLoading();
    getData();
  }

  @Override
  public void onResume() {
    // Only the parent's current page reloads on resume; the bottom bar is shown either way.
    if (isCurFragment()) {
      this.skip = 0;
      this.startLoading();
      getData();
    }
    this.showBottomBar(true);
    super.onResume();
  }

  protected int getCurIndex() {
    return getParent() != null ? getParent().getCurrIndex() : 0;
  }

  protected ApproveFragment getParent() {
    // The parent fragment must be an `ApproveFragment`, or this cast throws.
    return (ApproveFragment) getParentFragment();
  }

  @Override
  public void onLastItemVisible() {
    // isFreash blocks a second page request while one is in flight; onFinsh or onError clears it
    // when the request ends.
    if (isCurFragment() && !isFreash) {
      isFreash = true;
      // In the two branches that send no request, `isFreash` stays true until a later request ends
      // in `onFinsh` or `onError`.
      if (isOnePage()) {
        this.isShowLoadView(false, false);
      } else {
        // Fewer groups than `skip + max` means the last page came back short, e.g. 30 groups with
        // `skip` 0 and `max` 50 gives 30 < 50, so the end text shows. With exactly 50 groups, page
        // two is requested with `skip` 50.
        if (getItemCount() < this.skip + this.max) {
          this.isShowLoadView(true, true);
        } else {
          this.isShowLoadView(true, false);
          this.skip += this.max;
          this.getData();
        }
      }
    }
  }

  protected boolean isOnePage() {
    boolean result = false;
    // An empty adapter short-circuits first, so `getLinesOnScreen` only builds row 0 when at least
    // one group exists.
    if ((isAdapterEmpty()) || (getItemCount() < getLinesOnScreen())) {
      result = true;
    }
    return result;
  }

  protected boolean isAdapterEmpty() {
    boolean result = false;
    if (adapter == null || adapter.isEmpty()) {
      result = true;
    }
    return result;
  }

  protected int getItemCount() {
    return adapter.getGroupCount();
  }

  protected int getLinesOnScreen() {
    int listViewHeight = mPullRefreshListView.getRefreshableView().getHeight();
    // A null `convertView` makes `getGroupView` inflate a separate row, so no visible row is
    // rebound. It is measured without limits to get its natural height.
    View listItem =
        adapter.getGroupView(0, false, null, mPullRefreshListView.getRefreshableView());
    listItem.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
        ViewGroup.LayoutParams.WRAP_CONTENT));
    listItem.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
    int itemHeight =
        listItem.getMeasuredHeight()
            + mPullRefreshListView.getRefreshableView().getDividerHeight();
    // Integer division, e.g. a 1200 px list with 110 px rows and 10 px dividers fits 10 lines.
    int lines = listViewHeight / itemHeight;
    return lines;
  }

  protected void isShowLoadView(boolean isShow, boolean isOver) {
    // Shown: the drawables and the divider line are removed, and `isOver` chooses between the end
    // text with no spinner and the loading text with the spinner. Hidden with `isOver` set:
    // `setEmptyFolder` also runs.
    if (isShow) {
      this.load_footview.setVisibility(View.VISIBLE);
      pull_to_refresh_text.setCompoundDrawables(null, null, null, null);
      this.load_footview.findViewById(R.id.img_line).setVisibility(View.GONE);
      if (isOver) {
        pull_to_refresh_text.setText(R.string.get_updatelist_over);
        this.pull_to_refresh_progress.setVisibility(View.GONE);
      } else {
        pull_to_refresh_text.setText(R.string.pull_to_refresh_pull_label);
        this.pull_to_refresh_progress.setVisibility(View.VISIBLE);
      }
    } else {
      this.load_footview.setVisibility(View.GONE);
      if (isOver)
        this.setEmptyFolder();
    }
  }
}
