/*
 * Shows the list of upload tasks stored in the transport content provider. Each row has start,
 * pause and delete buttons, and a multi-select mode is driven by the activity's title bar and a
 * bottom tool bar. A content observer on the provider schedules reloads: each reload queries the
 * provider inside a runnable and passes the new list through mHandler to handleMsg, which swaps it
 * into the adapter. Row positions are the shared key, so the adapter's list, itemMap's selected
 * positions and the button tags all refer to the same indexes. change must run while this page is
 * current, since it wires the listeners, registers the observer and creates the bottom bar that
 * later callbacks use.
 */
package com.galveza.android.app.fragments.transportlist;

import android.annotation.SuppressLint;
import android.database.ContentObserver;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.welberen.m.welberen.R;
import com.pulltorefresh.lib.PullToRefreshListView;
import com.galveza.android.app.ErrorCenter;
import com.galveza.android.app.download.WelberenBackgroundDownLoadService;
import com.galveza.android.app.fragments.BaseFragment;
import com.galveza.android.app.fragments.DiscAdapter;
import com.galveza.android.app.fragments.TransportBottomBar;
import com.galveza.android.app.tool.LocalImageLoader;
import com.galveza.android.app.tool.WelberenTools;
import com.galveza.android.app.ui.dialog.AlertButtonDialog;
import com.galveza.android.app.upload.WelberenBackgroundUpoadService;
import com.galveza.android.business.moudle.TransportDTO;
import com.galveza.android.business.provider.TransportProvider;
import com.galveza.android.file.QYFileStore;
import com.galveza.android.filesys.QYFile;
import com.galveza.android.preferences.UserPreferences;
import com.galveza.android.provider.module.TransportPad;
import com.galveza.android.support.FileSupport;
import com.galveza.android.tools.Tools;
import com.galveza.android.widget.MenuBar;
import com.galveza.business.moudle.FileNewDTO;
import com.galveza.util.FileUtil;
import com.galveza.util.JSON;
import com.galveza.util.SeletedItemMap;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment page of the transfer list: getIndex picks which list it shows (0 here), and the parent
 * TransListFragment reports which page is current. It listens to the all-select toggle, the cancel
 * and multi-select buttons, selection changes in itemMap and the bottom bar's start, pause and
 * delete actions.
 */
@SuppressLint("HandlerLeak")
public class TransportUploadFragment extends BaseFragment implements CompoundButton.OnCheckedChangeListener, View.OnClickListener,
								SeletedItemMap.SeletedItemMapListener, TransportBottomBar.Operationlistener
{
	/**
	 * Kept from onCreateView and used later to inflate the empty footer and every list row.
	 */
	protected LayoutInflater inflater;
	private PullToRefreshListView mPullRefreshListView;
	private ToggleButton all_selected_button;
	private TextView multiple_selected_button;
	private TextView cancel_selected_button;
	private TextView titlebar_title;
	/**
	 * Spinner shown in place of the list until the first reload after change arrives.
	 */
	private View loading_view;

	private TransportAdapter transportAdapter;

	/**
	 * Only one instance is registered at a time, because change unregisters the previous one
	 * before registering a new one.
	 */
	private TransferObserver transferObserver;

	private View empty_view;
	private ImageView empty_image;
	private TextView empty_title;

	private TextView returnBTN;

	/**
	 * Wall-clock time in milliseconds of the last change notification that started a reload;
	 * TransferObserver compares against it.
	 */
	private long lastTime;

	/**
	 * A single shared instance, so removeCallbacks can cancel the deferred reload before posting
	 * it again and onDestroy can drop it.
	 */
	private final TransferRunnable pendingReload = new TransferRunnable();

	/**
	 * Thumbnail cache and async loader shared by every row.
	 */
	private LocalImageLoader loader = new LocalImageLoader();

	private TransportProvider transportProvider;

	private TransportBottomBar bottombar;
	/**
	 * Read by getView on each bind to show or hide the row check boxes; set by
	 * enableAllSelectedBtn.
	 */
	protected boolean isShowCheckBox=false;

	/**
	 * Holds the selected row positions; its listener is set to this fragment in change.
	 */
	protected SeletedItemMap itemMap=new SeletedItemMap(null);
	protected ItemCheckedChangeListener itemCheckedChangeListener = new ItemCheckedChangeListener();

	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		this.inflater = inflater;
		return inflater.inflate(R.layout.transport_uploading, container, false);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		// init must come before setAdapter because it creates empty_view and adds it as a footer,
		// and ListView on older Android versions accepts footers only before its adapter is set.
		// change then runs only when this page is the current one in the parent.
		init();
		setAdapter();

			if(isCurFragment()){
				change(getIndex());
			}
		super.onActivityCreated(savedInstanceState);
	}

	
	private void init()
	{
		// setEmptyView creates empty_view, which the next lines attach as a footer, so it must run
		// first.
		setEmptyView();
		mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.pulltorefreshlistview);
		mPullRefreshListView.getRefreshableView().addFooterView(empty_view, null, false);
		loading_view = findViewById(R.id.loading_view);
		// The title bar and selection buttons belong to the activity, not to this fragment's view,
		// so other pages may change them too; their listeners are attached in change.
		titlebar_title=(TextView) getActivity().findViewById(R.id.titleText);
		cancel_selected_button = (TextView)getActivity().findViewById(R.id.cancel_selected_button);
		cancel_selected_button.setText(R.string.unselect_all);

		multiple_selected_button = (TextView) getActivity().findViewById(R.id.multiple_selected_button);
		all_selected_button = (ToggleButton)getActivity().findViewById(R.id.all_selected_button);
		returnBTN = (TextView)getActivity().findViewById(R.id.return_button);
		// Hides the list behind the spinner until handleMsg calls stopLoading.
		startLoading();
	}

	@Override
	public void change(int index) {
		if(isCurFragment()){
			// Re-arming isFristLoad lets the next handleMsg swap the spinner for the list once
			// more.
			isFristLoad=true;
			multiple_selected_button.setVisibility(View.VISIBLE);
			enableAllSelectedBtn(false);
			
			itemMap.reset();
			itemMap.setListener(this);
			all_selected_button.setOnCheckedChangeListener(this);
			cancel_selected_button.setOnClickListener(this);
			multiple_selected_button.setOnClickListener(this);
			
			// Unregistering first keeps repeated change calls from leaving several observers on
			// the same URI, each of which would start its own reloads.
			if(transferObserver!=null){
				getContentResolver().unregisterContentObserver(transferObserver);
			}
			transferObserver = new TransferObserver(getHandler());
			// Passing true also delivers changes for any URI below CONTENT_URI.
			getContentResolver().registerContentObserver(TransportPad.Transport.CONTENT_URI, true, transferObserver);

			// Immediate reload, so the list fills without waiting for a provider change.
			mHandler.post(new TransferRunnable());
			
			// A new bottom bar is built on every change and bound to the activity's tool bar;
			// onItemSeleted, refreshBottomBarStatue and onBackPressed use whichever was created
			// last.
			bottombar=new TransportBottomBar(getActivity(),(MenuBar) getActivity().findViewById(R.id.bottom_toolsBar),this);
		}
	}
	
	
	public void enableMultiSeleterView(boolean isenable)
	{
		// Does nothing unless the fragment is resumed, so calls made before onResume, such as from
		// change inside onActivityCreated, leave the buttons as they are.
		if(isResumed()){
		if (isenable)
		{
			multiple_selected_button.setEnabled(true);
			multiple_selected_button.setVisibility(View.VISIBLE);
			multiple_selected_button.setTextColor(getResources().getColor(R.drawable.text_white_black));
			// Showing the multi-select entry also hides and unchecks the all-select toggle.
			all_selected_button.setVisibility(View.GONE);
			all_selected_button.setChecked(false);

		}
		else
		{
			multiple_selected_button.setEnabled(false);
			multiple_selected_button.setVisibility(View.GONE);
			multiple_selected_button.setTextColor(getResources().getColor(R.color.gonofocus));
		}
		}
	}
	
	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Losing visibility unregisters the observer so a hidden page stops reloading, and hides
		// the bottom bar; only change registers the observer again.
		if(transferObserver!=null&&!isVisibleToUser&&getContentResolver()!=null){
			getContentResolver().unregisterContentObserver(transferObserver);
		}
		if(!isVisibleToUser&&bottombar!=null&&bottombar.isShowing()){
			bottombar.hideToolsBar();
		}
	}
	
	/**
	 * Casts getParentFragment, so this fragment must be hosted by a TransListFragment.
	 */
	protected int getCurIndex(){
		return  getParent().getCurrIndex();
	}
	
	
	protected TransListFragment getParent(){
		return (TransListFragment) getParentFragment();
	}
	
	/**
	 * Page index of this fragment. 0 selects the upload branches in getDataList, deleteFiles,
	 * beginTransport, pauseTransport and the thumbnail lookups; 1 selects the download branches.
	 */
	protected int getIndex(){
		return 0;
	}
	
	protected boolean isCurFragment(){
		return getIndex()==getCurIndex();
	}
	
	/**
	 * True until the first reload after change has been shown; handleMsg uses it to call
	 * stopLoading once.
	 */
	private boolean isFristLoad=true;

	
	/**
	 * Swaps the spinner for the list and keeps the empty footer in step with the data: it is added
	 * when the adapter is empty and removed otherwise. The footer count checks treat any footer as
	 * empty_view, the only footer this class adds, so it is never added twice.
	 */
	protected void stopLoading()
	{
		
		
			loading_view.setVisibility(View.GONE);
			mPullRefreshListView.setVisibility(View.VISIBLE);
			if (transportAdapter.isEmpty())
			{
				if (mPullRefreshListView.getRefreshableView().getFooterViewsCount() == 0)
				{
					mPullRefreshListView.getRefreshableView().addFooterView(empty_view, null, false);
				}
				// With no rows the multi-select entry is hidden, since there is nothing to select.
				enableMultiSeleterView(false);
			}
			else
			{
				if (mPullRefreshListView.getRefreshableView().getFooterViewsCount() > 0)
				{
					mPullRefreshListView.getRefreshableView().removeFooterView(empty_view);
				}
				enableMultiSeleterView(true);
			}
		
	}
	
	private void startLoading(){
		
		
			loading_view.setVisibility(View.VISIBLE);
			mPullRefreshListView.setVisibility(View.GONE);
			
		
	}

	/**
	 * Receives each reloaded list as msg.obj and applies it on the handler's thread.
	 * TransferObserver and TransferRunnable also post through this handler, so reloads and UI
	 * updates run one after another on that thread.
	 */
	private Handler mHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			handleMsg(msg.obj);
		}
	};
	
	private void handleMsg(Object obj){
		// The adapter's list is replaced wholesale on every reload. In multi-select the selected
		// positions are moved to where the same tasks (by id) stand in the new list.
		List<TransportDTO> before = transportAdapter.childs;
		transportAdapter.childs = (List<TransportDTO>) obj;
		if (isMultiSelect && itemMap.getSize() > 0) {
			// Example: an old list [A id 7, B id 9, C id 12] with positions 0 and 2 selected gives
			// ids 7 and 12. In a new list [B, C, A] those ids sit at 1 and 2, so itemMap ends with
			// positions 1 and 2.
			List<Long> selectedIds = new ArrayList<Long>();
			for (Integer position : itemMap.getSeleted()) {
				// Positions past the end of the old list are ignored rather than looked up.
				if (position < before.size()) {
					selectedIds.add(before.get(position).getId());
				}
			}
			itemMap.reset();
			for (int i = 0; i < transportAdapter.childs.size(); i++) {
				if (selectedIds.contains(transportAdapter.childs.get(i).getId())) {
					itemMap.put(i, true);
				}
			}
			// Refreshes the title count and the all-select toggle for the remapped selection.
			onItemSeletedChange();
		}
		// The adapter is notified, which rebinds every visible row from the new list.
		transportAdapter.notifyDataSetChanged();
			// Only the first reload after change leaves the loading state; later reloads only
			// refresh the rows.
			if(isCurFragment()&& isFristLoad){
				stopLoading();
				isFristLoad=false;
			}
		
	}

	/**
	 * Watches the provider's transport URI and turns bursts of changes into reloads on mHandler.
	 */
	class TransferObserver extends ContentObserver
	{

		public TransferObserver(Handler handler)
		{
			super(handler);
		}

		@Override
		public void onChange(boolean selfChange)
		{
			super.onChange(selfChange);

			// Change notifications less than 50 ms after the last accepted one are dropped, so a
			// burst of provider updates triggers one reload. An update that lands inside the
			// window is picked up by one deferred reload.
			if ((System.currentTimeMillis() - lastTime) >= 50L)
			{
				// Example: notifications at 0, 20 and 40 ms give a reload at about 10 ms. The
				// second and third notifications each cancel and repost pendingReload, giving one
				// more reload at about 90 ms. lastTime is updated only here, so a notification at
				// 60 ms starts a fresh reload.
				lastTime = System.currentTimeMillis();
				// A fresh runnable is used each time, so these short-delay reloads are not
				// cancelled by removeCallbacks(pendingReload).
				mHandler.postDelayed(new TransferRunnable(), 10L);
			}
			else
			{
				mHandler.removeCallbacks(pendingReload);
				mHandler.postDelayed(pendingReload, 50L);
			}
		}
	}

	/**
	 * Builds the list for getIndex from the provider and sends it to mHandler; because the
	 * runnable is posted to mHandler, the query runs on that handler's thread.
	 */
	class TransferRunnable implements Runnable
	{

		@Override
		public void run()
		{
			Message message = new Message();
			List<TransportDTO> arr = getDataList(getIndex());
			message.obj = arr;
			mHandler.sendMessage(message);
		}

	}

	private void setAdapter()
	{
		// The provider is created here, so any reload must come after setAdapter; in
		// onActivityCreated, change runs after it.
		transportProvider = new TransportProvider(getContext());
		// An existing adapter is kept, so a recreated view reuses its list until the next reload.
		if (transportAdapter == null)
			transportAdapter = new TransportAdapter();
		mPullRefreshListView.getRefreshableView().setAdapter(transportAdapter);
	}
	
	
	/**
	 * Builds the footer shown when the list is empty; the text comes from setEmptyTitle, so a page
	 * can supply its own.
	 */
	protected void setEmptyView(){
		empty_view = inflater.inflate(R.layout.empty_view, null);
		empty_image = (ImageView) empty_view.findViewById(R.id.empty_image);
		empty_title = (TextView) empty_view.findViewById(R.id.empty_title);
		empty_image.setImageResource(R.drawable.empty_folder);
		empty_title.setText(setEmptyTitle());
	}
	
	protected String setEmptyTitle(){
		return getString(R.string.no_uploading_file);
		
	}
	

	/**
	 * Adapter over the fragment's transfer tasks. handleMsg replaces childs wholesale, and
	 * positions in it are the ones stored in button tags and itemMap.
	 */
	public final class TransportAdapter extends DiscAdapter<FileNewDTO,FileNewDTO> implements View.OnClickListener
	{

		List<TransportDTO> childs = new ArrayList<TransportDTO>();

		@Override
		public int getCount()
		{
			return childs.size();
		}

		@Override
		public Object getItem(int position)
		{
			// An empty list yields null instead of an index error; getView and the start/pause
			// click check for it.
			return childs.size() == 0 ? null : childs.get(position);
		}

		@Override
		public long getItemId(int position)
		{
			// The id is just the position, so ids change when rows move.
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent)
		{
			TransportHolder transportHolder = null;

			// View-holder pattern: a new row inflates the layout and caches its child views in the
			// tag, and recycled rows read them back.
			if (convertView == null)
			{
				convertView = TransportUploadFragment.this.inflater.inflate(R.layout.transport_child, null);
				transportHolder = new TransportHolder();
				transportHolder.checkBox = (CheckBox) convertView.findViewById(R.id.checkbox);
				
				transportHolder.fileTypeIcon = (ImageView) convertView.findViewById(R.id.fileTypeIcon);
				transportHolder.uploadErrorIcon = (ImageView) convertView.findViewById(R.id.uploadErrorIcon);
				transportHolder.buttons_layout = (LinearLayout) convertView.findViewById(R.id.buttons_layout);
				transportHolder.start_pause_button = (Button) convertView.findViewById(R.id.start_pause_button);
				transportHolder.delete_button = (Button) convertView.findViewById(R.id.delete_button);
				transportHolder.status_text = (TextView) convertView.findViewById(R.id.status_text);
				transportHolder.fileNameTextView = (TextView) convertView.findViewById(R.id.fileNameTextView);
				transportHolder.upload_progressBar = (ProgressBar) convertView.findViewById(R.id.upload_progressBar);
				transportHolder.upload_progressBar_text = (TextView) convertView.findViewById(R.id.upload_progressBar_text);
				convertView.setTag(transportHolder);
			}
			else
			{
				transportHolder = (TransportHolder) convertView.getTag();
			}
			TransportDTO transportDTO = (TransportDTO) getItem(position);
			if (transportDTO != null)
			{
				// Returns the row unfilled when the fragment has no context, such as after it is
				// detached.
				if(getContext()==null){
					return convertView;
				}
				// The generic file-type icon is set first, so a recycled row does not keep the
				// previous task's image while its own thumbnail is looked up.
				transportHolder.fileTypeIcon.setImageDrawable(WelberenTools.getFileTypeIcon(getContext(),Tools.fileType(transportDTO.getName())));
				
				if(transportDTO.getDto()!=null){
					// The task's stored DTO JSON gives the key for the thumbnail cache. Uploads
					// use the getMd5 value; downloads use the file name of the file GUID and fall
					// back to getMd5 when that is null.
					FileNewDTO fileDTO=JSON.fromJsonAsObject(transportDTO.getDto(), FileNewDTO.class);
					String guid=null;
					if(getIndex()==0){
						guid=fileDTO.getMd5();
					}else {
						guid=FileUtil.getFileName(fileDTO.getFileGuid());
						if(guid==null)guid=fileDTO.getMd5();
					}
					// A cached bitmap is shown at once; otherwise asyncLoadImage hands the load to
					// the loader.
					Bitmap bitmap=loader.getBitmapFromLocal(guid);
					if(bitmap!=null){
						transportHolder.fileTypeIcon.setImageBitmap(bitmap);
					}else {
						asyncLoadImage(transportDTO, guid, transportHolder.fileTypeIcon);
					}
				}
				
				transportHolder.fileNameTextView.setText(transportDTO.getName());
				transportHolder.buttons_layout.setVisibility(View.VISIBLE);
				transportHolder.status_text.setVisibility(View.GONE);
				
				// Status 4 or 6 shows the start icon and 2 or 3 the pause icon. Any other status leaves
				// whatever background the recycled button already had.
				if (transportDTO.getTaskStatus() == 4L || transportDTO.getTaskStatus() == 6L)
				{
					transportHolder.start_pause_button.setBackgroundResource(R.drawable.start_task_icon);
				}
				else if (transportDTO.getTaskStatus() == 3L || transportDTO.getTaskStatus() == 2L)
				{
					transportHolder.start_pause_button.setBackgroundResource(R.drawable.pause_icon48_hover);
				}
				
				// A non-empty error replaces the progress bar with the error icon and a red,
				// left-aligned message from ErrorCenter. Otherwise the white, centred progress
				// text and the bar are restored, since a recycled row may carry either state.
				if (transportDTO.getError() != null && !"".equals(transportDTO.getError()))
				{
					transportHolder.uploadErrorIcon.setVisibility(View.VISIBLE);
					transportHolder.upload_progressBar.setVisibility(View.GONE);
					transportHolder.upload_progressBar_text.setTextColor(getContext().getResources().getColor(com.galveza.android.R.color.red));
					transportHolder.upload_progressBar_text.setGravity(Gravity.LEFT);
					transportHolder.upload_progressBar_text.setText(ErrorCenter.WelberenError.getErrorToast(transportDTO.getError()));
				}
				else
				{
					transportHolder.upload_progressBar_text.setTextColor(getContext().getResources().getColor(android.R.color.white));
					transportHolder.upload_progressBar_text.setGravity(Gravity.CENTER);
					transportHolder.uploadErrorIcon.setVisibility(View.GONE);
					transportHolder.upload_progressBar.setVisibility(View.VISIBLE);
					long progressMax = transportDTO.getSsize();
					long progressValue = transportDTO.getFsize();
					// ProgressBar takes int values, so total and done are halved together until
					// the total fits, which keeps their ratio. Example: a total of 6,000,000,000
					// and 3,000,000,000 done shift twice to 1,500,000,000 and 750,000,000, still
					// 50%. The text below uses the unscaled sizes.
					while (progressMax > Integer.MAX_VALUE)
					{
						progressMax >>= 1;
						progressValue >>= 1;
					}
					transportHolder.upload_progressBar.setMax((int) progressMax);
					// min caps the done value in case it still exceeds the int range after
					// scaling.
					transportHolder.upload_progressBar.setProgress((int) Math.min(progressValue, Integer.MAX_VALUE));
					transportHolder.upload_progressBar_text.setText(FileUtil.uploadProcesString(transportDTO.getFsize(), transportDTO.getSsize()));
				}
				// Tags carry the position so the shared click handler can find the task; they are
				// rewritten on every bind because rows are recycled.
				transportHolder.start_pause_button.setTag(position);
				transportHolder.delete_button.setTag(position);
			
				transportHolder.start_pause_button.setOnClickListener(this);
				transportHolder.delete_button.setOnClickListener(this);
				
				isItemShowCheckBox(transportHolder, position);
				
			}
			return convertView;
		}
		
		
		/**
		 * Shows a check box only in multi-select mode. The tag is set before setChecked, so a
		 * listener still attached from an earlier bind writes this row's own stored value back to
		 * the right position.
		 */
		protected void isItemShowCheckBox(TransportHolder transportHolder,int position){
			if (isShowCheckBox){
				transportHolder.checkBox.setVisibility(View.VISIBLE);
				transportHolder.checkBox.setTag(position);
				
				transportHolder.checkBox.setChecked(itemMap.getSeleted(position));
				transportHolder.checkBox.setOnCheckedChangeListener(itemCheckedChangeListener);
			}else {
				transportHolder.checkBox.setVisibility(View.GONE);
			}
		}

		/**
		 * Single-row actions work only outside multi-select; in multi-select the bottom bar acts
		 * on the selection instead.
		 */
		@Override
		public void onClick(View v)
		{
			
			if (!isMultiSelect)
			{
				int curPosition = (Integer) v.getTag();
				TransportDTO transportDTO = (TransportDTO) getItem(curPosition);
				switch (v.getId())
				{
					case R.id.start_pause_button:
						if (transportDTO != null)
						{
							// Status 4 or 6 sends a start request and 2 or 3 a pause, the same
							// statuses getView uses for the button icon; other statuses do
							// nothing.
							if (transportDTO.getTaskStatus() == 4L||transportDTO.getTaskStatus()==6L)
							{
								// selectList and filesList are reused as one-item lists, so the
								// same beginTransport, pauseTransport and deleteFiles used by the
								// bottom bar serve a single row.
								selectList.clear();
								selectList.add(curPosition);
								filesList.clear();
								filesList.add(transportDTO);
								beginTransport(filesList);
							}
							else if (transportDTO.getTaskStatus() == 3L || transportDTO.getTaskStatus() == 2L)
							{
								selectList.clear();
								selectList.add(curPosition);
								filesList.clear();
								filesList.add(transportDTO);
								pauseTransport(filesList);
							}
							// Redraws rows from the current list; new task data appears only after
							// a reload, such as one started by the observer.
							transportAdapter.notifyDataSetChanged();
						}
						break;
					case R.id.delete_button:
						selectList.clear();
						selectList.add(curPosition);
						filesList.clear();
						filesList.add(transportDTO);
						deleteFiles(filesList);
						transportAdapter.notifyDataSetChanged();
						break;
					default:
						break;
				}

			}

		}
		
		/**
		 * Row taps do nothing; only the buttons and check boxes act.
		 */
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			
		}

	}

	/**
	 * Child views of one row, cached in the row's tag by getView.
	 */
	private class TransportHolder
	{
		protected CheckBox checkBox;
		protected ImageView fileTypeIcon;
		protected ImageView uploadErrorIcon;

		protected LinearLayout buttons_layout;

		protected Button start_pause_button;
		protected Button delete_button;
		protected TextView status_text;

		protected TextView fileNameTextView;
		protected ProgressBar upload_progressBar;
		protected TextView upload_progressBar_text;
	}

	/**
	 * Picks the local file behind the task and asks the loader for a 95 by 95 thumbnail keyed by
	 * guid. Uploads use the task's own path. Downloads look the file up in QYFileStore: in the
	 * enterprise store when the file type is "sharedisk", and in the personal store otherwise.
	 */
	private void asyncLoadImage(TransportDTO transportDTO,String guid,ImageView fileicon){
		String path=null;
		if(getIndex()==0){
			path=transportDTO.getPath();
		}else {
			QYFile qyFile=null;
			if("sharedisk".equals(transportDTO.getFileType())){
				qyFile=new QYFileStore().getEntFile(UserPreferences.getEnterpriseId(), UserPreferences.getUserId(), transportDTO.getGuid());
			}else {
				qyFile=new QYFileStore().getPersonalFile(UserPreferences.getEnterpriseId(), UserPreferences.getUserId(), transportDTO.getGuid());
			}
			path=qyFile.getNativeFile().getPath();
		}
		
		// Type 1 gets an image thumbnail, and type 4 gets a video thumbnail only for mp4 names.
		// Other type-4 files keep the icon set in getView, and every other type gets the file-type
		// icon again.
		int type=FileSupport.getSupportFile(path);
		if(type==1){
			fileicon.setTag(guid);
			loader.asynShowImage(fileicon, path, guid, WelberenTools.getFileTypeIconInt(getContext(), Tools.fileType(transportDTO.getName())),95, 95, LocalImageLoader.IMAGE_THUMBNAIL);
		}else if(type==4){
			if(("mp4").equalsIgnoreCase(Tools.fileType(transportDTO.getName()))){
				fileicon.setTag(guid);
				loader.asynShowImage(fileicon, path, guid, WelberenTools.getFileTypeIconInt(getContext(), Tools.fileType(transportDTO.getName())),95, 95, LocalImageLoader.VIDEO_THUMBNAIL);
			}
		}else {
			fileicon.setImageDrawable(WelberenTools.getFileTypeIcon(getContext(), Tools.fileType(transportDTO.getName())));
		}
	}
	
	/**
	 * 0 queries all upload tasks and 1 all download tasks for the enterprise and user from
	 * UserPreferences; any other value returns null.
	 */
	private List<TransportDTO> getDataList(int type){
		List<TransportDTO> transportList=null;
		switch (type) {
		case 0:
			transportList=transportProvider.getUploadListALL(UserPreferences.getEnterpriseId(), UserPreferences.getUserId(), 0L,0L);
			break;
		case 1:
			transportList=transportProvider.getDownloadListALL(UserPreferences.getEnterpriseId(), UserPreferences.getUserId(), 0L,0L);
			break;
		default:
			break;
		}
		return transportList;
	}
	
	/**
	 * 是否处于多选模式
	 */
	
	private boolean isMultiSelect = false;

	/**
	 * Fragment-level click handler for the activity's cancel and multi-select buttons, which leave
	 * or enter multi-select.
	 */
	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		
			case R.id.cancel_selected_button:
				enableAllSelectedBtn(false);
				break;
			case R.id.multiple_selected_button:
				enableAllSelectedBtn(true);
				break;
			default:
				break;
		}
	}

	/**
	 * 设置标题栏以及全选取消按钮和返回按钮的显示与隐藏
	 * 
	 * @param isMultiSelect
	 */
	protected void enableAllSelectedBtn(boolean isMultiSelect)
	{
		// Entering multi-select shows cancel and all-select, titles the bar with a count of 0,
		// shows check boxes and clears itemMap. Leaving reverses this and hides the multi-select
		// entry when the list is empty. Both paths end with notifyDataSetInvalidated, so every row
		// is rebound with the new check box state.
		this.isMultiSelect = isMultiSelect;
		if (isMultiSelect)
		{
			multiple_selected_button.setVisibility(View.GONE);
			returnBTN.setVisibility(View.GONE);
			cancel_selected_button.setVisibility(View.VISIBLE);
			all_selected_button.setVisibility(View.VISIBLE);
			// This programmatic setChecked selects nothing, because onCheckedChanged acts only on
			// a pressed button.
			all_selected_button.setChecked(false);
			setTitle(String.format(getResources().getString(R.string.select_checkbox), 0));
			isShowCheckBox=true;
			itemMap.reset();
			transportAdapter.notifyDataSetInvalidated();
		}
		else
		{
			multiple_selected_button.setVisibility(View.VISIBLE);
			if(transportAdapter.getCount()==0){
				enableMultiSeleterView(false);
			}else {
				enableMultiSeleterView(true);
			}
			returnBTN.setVisibility(View.VISIBLE);
			cancel_selected_button.setVisibility(View.GONE);
			all_selected_button.setVisibility(View.GONE);
			all_selected_button.setChecked(false);
			setTitle(R.string.transfer_list);
			isShowCheckBox=false;
			itemMap.reset();
			transportAdapter.notifyDataSetInvalidated();

		}


	}
	
	
	/**
	 * Handles the all-select toggle. Only a user press counts; setChecked calls made by this class
	 * leave the button unpressed and are ignored, so they cannot select or clear everything.
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
	{
		if (buttonView.isPressed())
		{
			if (isChecked)
			{

				// Selects every position from 0 up to the row count; the title then shows the new
				// count.
				itemMap.seleteAll(0, transportAdapter.getCount());
			}
			else
			{
				itemMap.unSeleteAll();
			}
			transportAdapter.notifyDataSetInvalidated();
			
			int selnum=itemMap.getSize();
		
			String str=String.format(getResources().getString(R.string.select_checkbox), selnum);
			setTitle(str);
			
		}
	}
	
	
	protected void setTitle(String str){
		titlebar_title.setText(str);
	}
	
	protected void setTitle(int res){
		titlebar_title.setText(res);
	}
	
	 /**
	  * deleteFiles passes 3, beginTransport 1 and pauseTransport 2 to the upload or download
	  * service for each task id; a null or empty list does nothing.
	  */
	 protected void deleteFiles(List<TransportDTO> files){
		  if(files==null||files.size()==0)return ;
		  if(getIndex()==0){
				for (int i = 0; i < files.size(); i++)
				{
					 TransportDTO transport=files.get(i);
					 WelberenBackgroundUpoadService.backgroundUploadTaskContrl(getContext(),transport.getId(),3);
				}
			}else if(getIndex()==1){
				
				for(int i=0;i<files.size();i++){
					
					TransportDTO transport=files.get(i);
					
					WelberenBackgroundDownLoadService.backgroundDownloadTaskContrl(getContext(), transport.getId(), 3);
				}
			}
	}
	
	
	  /**
	   * For uploads only tasks with status 4 or 6 are started; the download branch sends every
	   * task.
	   */
	  protected void beginTransport(List<TransportDTO> files){
		 if(files==null||files.size()==0)return ;
		  if(getIndex()==0){
				for (int i = 0; i < files.size(); i++)
				{
					 TransportDTO transport=files.get(i);
					 if (transport.getTaskStatus() == 4L||transport.getTaskStatus() == 6L)
						WelberenBackgroundUpoadService.backgroundUploadTaskContrl(getContext(), transport.getId(), 1);
				}
			}else if(getIndex()==1){
				
				for(int i=0;i<files.size();i++){
					
					TransportDTO transport=files.get(i);
					
					WelberenBackgroundDownLoadService.backgroundDownloadTaskContrl(getContext(), transport.getId(), 1);
				}
			}

	}
	 
	 /**
	  * For uploads only tasks with status 2 or 3 are paused; the download branch sends every task.
	  */
	 protected void pauseTransport(List<TransportDTO> files){
		 if(files==null||files.size()==0)return ;
		 if(getIndex()==0){
				for (int i = 0; i < files.size(); i++)
				{
					 TransportDTO transport=files.get(i);
					 if (transport.getTaskStatus() == 3L||transport.getTaskStatus() == 2L)
						WelberenBackgroundUpoadService.backgroundUploadTaskContrl(getContext(), transport.getId(), 2);
				}
			}else if(getIndex()==1){
				
				for(int i=0;i<files.size();i++){
					
					TransportDTO transport=files.get(i);
					
					WelberenBackgroundDownLoadService.backgroundDownloadTaskContrl(getContext(), transport.getId(), 2);
				}
			}
	 }

	/*******多选模式******/
	
	private final class ItemCheckedChangeListener implements CompoundButton.OnCheckedChangeListener
	{

		/**
		 * Per-row check box listener. It records the row's state in itemMap, sets isSeleteAll when
		 * every row is selected and rebinds the rows. While anything is selected, it also updates
		 * the bottom bar's play or stop state.
		 */
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
		{
			// Position from the tag set in isItemShowCheckBox.
			int position = (Integer) buttonView.getTag();
			itemMap.put(position, isChecked);
			if(itemMap.getSize()==transportAdapter.getCount()){
				itemMap.isSeleteAll=true;
			}else {
				itemMap.isSeleteAll=false;
			}
			
			transportAdapter.notifyDataSetChanged();
			
			if(itemMap.getSize()!=0){
				refreshBottomBarStatue();
			}
		
		}

	}

	@Override
	public void onItemSeleted() {
		// The bar state comes from the first row's status: 4 shows play and anything else stop;
		// the tool bar is then enabled, and noneItemSeleted disables it again.
		TransportDTO transport=(TransportDTO) transportAdapter.getItem(0);
		if(transport.getTaskStatus()==4L){
			bottombar.setTransportStatus(TransportBottomBar.StATUS_PLAY);
		}else {
			bottombar.setTransportStatus(TransportBottomBar.STATUS_STOP);
		}
		bottombar.enabledToolsBar(true);
	}

	@Override
	public void noneItemSeleted() {
		
		bottombar.enabledToolsBar(false);
	}
	
	/**
	 * Row count of the adapter; onItemSeletedChange compares the selection size with it.
	 */
	protected int getItemCount(){
		return getAdapter().getCount();
	}
	
	private TransportAdapter getAdapter(){
		return transportAdapter;
	}

	@Override
	public void onItemSeletedChange() {
		// Refreshes the title count and checks the all-select toggle only when every row is
		// selected. Example: 3 of 3 selected checks it, while 2 of 3 unchecks it. onCheckedChanged
		// ignores these calls because the toggle is not pressed.
		int selnum=itemMap.getSize();
		
		String str=String.format(getResources().getString(R.string.select_checkbox), selnum);
		setTitle(str);
		
		if(itemMap.getSize() == getItemCount()){
			all_selected_button.setChecked(true);
		}else{
			all_selected_button.setChecked(false);
		}
	}
	
	protected void refreshBottomBarStatue(){
		// Queries the provider again and reads the selected positions from that fresh list,
		// skipping positions past its end. Play is shown when any selected task has status 4, and
		// stop otherwise.
		boolean isStart=false;
		List<TransportDTO> dtoList=getDataList(getIndex());
		List<Integer> secBuff=itemMap.getSeleted();
		
		for(int i=0;i<secBuff.size();i++){
			int position=secBuff.get(i);
			if(position<dtoList.size()){
				TransportDTO transport=dtoList.get(position);
				if(transport.getTaskStatus()==4L){
					isStart=true;
				}
			}
		}
		
		if(isStart){
			bottombar.setTransportStatus(TransportBottomBar.StATUS_PLAY);
		}else {
			bottombar.setTransportStatus(TransportBottomBar.STATUS_STOP);
		}
		
	}
	
	@Override
	protected boolean onBackPressed()
	{
		// Consumes the back press only when the bottom bar is showing, by hiding it.
		boolean flag=false;
		if (bottombar!=null&&bottombar.isShowing())
		{
			bottombar.hideToolsBar();
			flag= true;
		}else {
			flag=false;
		}
		return flag;
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Called here only to hide a visible bottom bar when the view goes away; its result is
		// ignored.
		onBackPressed();
	}

	@Override
	public void onDestroy() {
		// Stops provider notifications and drops the pending deferred reload before the fragment
		// goes.
		if(transferObserver!=null&&getContentResolver()!=null){
			getContentResolver().unregisterContentObserver(transferObserver);
		}
		mHandler.removeCallbacks(pendingReload);
		super.onDestroy();
	}

	/**
	 * Scratch lists shared by the row buttons and the bottom-bar actions. filesList is a field, so
	 * the delete dialog reads it when the delete is confirmed.
	 */
	protected List<Integer> selectList=new ArrayList<Integer>();
	protected List<TransportDTO> filesList=new ArrayList<TransportDTO>();




	@Override
	public void onStartDownLoad() {
		// Selected positions become tasks from the adapter's list, and positions at or beyond the
		// row count are skipped. Afterwards the selection is cleared and multi-select is left.
		selectList=itemMap.getSeleted();
		filesList.clear();
		for (int i = 0; i < selectList.size(); i++)
		{
			if (selectList.get(i) < transportAdapter.getCount())
			{
				filesList.add((TransportDTO) transportAdapter.getItem(selectList.get(i)));
			}
		}
		beginTransport(filesList);
		itemMap.reset();
		enableAllSelectedBtn(false);
	}

	@Override
	public void onPauseDownLoad() {
		// Same steps as onStartDownLoad, but the tasks are paused.
		selectList=itemMap.getSeleted();
		filesList.clear();
		for (int i = 0; i < selectList.size(); i++)
		{
			if (selectList.get(i) < transportAdapter.getCount())
			{
				filesList.add((TransportDTO) transportAdapter.getItem(selectList.get(i)));
			}
		}
		pauseTransport(filesList);
		itemMap.reset();
		enableAllSelectedBtn(false);
	}

	@Override
	public void onDeleteDownLoad() {
		
		// Builds the task list as onStartDownLoad does, but deletes only after the dialog is
		// confirmed.
		selectList=itemMap.getSeleted();
		filesList.clear();
		for (int i = 0; i < selectList.size(); i++)
		{
			if (selectList.get(i) < transportAdapter.getCount())
			{
				filesList.add((TransportDTO) transportAdapter.getItem(selectList.get(i)));
			}
		}
		String alertTitle;
		String alertContent;
		// When the selection count equals the row count the dialog uses the cancel-all wording,
		// and otherwise the multiple-cancel wording; for example, 5 of 5 selected gives
		// cancel-all.
		if (selectList.size() == transportAdapter.getCount()){
			alertTitle=getString(R.string.cancel_all);
			alertContent=getString(R.string.cancel_tasks_content);
		}else {
			alertTitle=getString(R.string.cancel_multiple);
			alertContent=getString(R.string.cancel_multiple_content);
		}
		
		final AlertButtonDialog canelDialog=new AlertButtonDialog(getContext(), alertTitle, alertContent);
		canelDialog.setEnterClickListener(new AlertButtonDialog.OnEnterClickListener() {

			@Override
			public void onClick() {
				canelDialog.dismiss();
				// Confirming deletes the listed tasks and then leaves multi-select.
				deleteFiles(filesList);
				enableAllSelectedBtn(false);
			}
		});
		
		canelDialog.show();
		
	}
	
}
