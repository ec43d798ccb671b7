/*
 * Shows the top level of external storage as a list to choose files for upload. Once the activity
 * exists, it finds its own views and some title-bar views from the host activity, and may request
 * a media scan, limited to once a minute for the whole process. It then rebuilds the route bar
 * from a saved path and reads the storage root synchronously into dataList. If this fragment is
 * the parent's current tab, it then swaps the loading view for the list and attaches a new
 * adapter. The route bar opens a drop-down grid of path entries, and choosing one closes the grid
 * and skips to that entry. The checkbox listener keeps the adapter's selection map up to date and
 * tracks select-all in multiple-choice mode.
 */
package com.galveza.android.app.fragments.upload;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.welberen.m.welberen.R;
import com.galveza.android.app.SaveRouteData;
import com.galveza.android.app.fragments.BaseFragment;
import com.galveza.android.app.fragments.disc.RouteBarGirdInfo;
import com.galveza.android.app.tool.WelberenTools;
import com.galveza.android.tools.Tools;
import com.galveza.android.widget.RouteBar;
import com.galveza.android.widget.RouteEntity;
import com.galveza.business.moudle.FileNewDTO;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UploadAllFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener {
	
	protected LayoutInflater inflater;

	protected DisplayImageOptions options;

	/**
	 * When false, checking a box clears every earlier selection, so at most one row stays
	 * selected.
	 */
	protected boolean isMultipleChoice;

	protected boolean isSelectAll;

	protected boolean isShowSelectAll;

	protected boolean isShowCheckBox;

	protected boolean isListLoadFooter = false;

	protected RouteBar routeBar;

	protected ImageView space;

	protected ListView localUploadListView;

	protected View loading_view;

	protected boolean isActive;

	protected View load_footview;

	protected TextView return_text;

	protected TextView cancel_text_button;

	protected Button select_all_button;

	protected ToggleButton text_button;

	protected TextView titlebar_title;

	protected TextView pull_to_refresh_text;

	protected ProgressBar pull_to_refresh_progress;

	protected GridView routebar_gridview;

	protected RouteBarGirdviewAdapter routeBarAdapter;

	protected ArrayList<RouteBarGirdInfo> routeBarGridList;

	protected UploadAllAdapter adapter;

	protected List<Map<String, Object>> dataList;

	/**
	 * Key of a JVM system property that holds the time of the last scan request in milliseconds.
	 * Because it is process-wide, every instance shares the same once-a-minute limit.
	 */
	public static final String LAST_BROADCAST_TIME = "last_broadcast_time";
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		this.inflater = inflater;
		View v = inflater.inflate(R.layout.upload_all, null);
		return v;
	}

	protected LayoutInflater getInflater() {
		return inflater;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initUI();
	}

	protected void initUI() {
		routeBar = (RouteBar) findViewById(R.id.routeBar);
		loading_view = findViewById(R.id.loading_view);
		routebar_gridview = (GridView) findViewById(R.id.routebar_gridview);
		space = (ImageView) findViewById(R.id.space);
		localUploadListView = (ListView) findViewById(R.id.pulltorefreshlistview);
		return_text = (TextView) getActivity().findViewById(R.id.return_button);
		cancel_text_button = (TextView) getActivity().findViewById(R.id.cancel_selected_button);
		text_button = (ToggleButton) getActivity().findViewById(R.id.all_selected_button);
		titlebar_title = (TextView) getActivity().findViewById(R.id.titleText);
		select_all_button = (Button) findViewById(R.id.select_all_button);
		showTitle();
		init();
	}

	protected void init() {
		// Example: if the property holds 1000 and the time is now 50000, the gap of 49000 is not
		// over 60000, so no scan is made; at 62000 the gap is 61000 and a scan is requested.
		String property = System.getProperty(LAST_BROADCAST_TIME);
		// rescan external storage at most once a minute
		if(property == null || System.currentTimeMillis() - Long.parseLong(property) > 60000L) {
			// When the scan completes, a media-mounted broadcast is sent for the reported uri if the
			// screen is still attached and the platform allows it.
			MediaScannerConnection.scanFile(getContext(),
					new String[] { Environment.getExternalStorageDirectory().getAbsolutePath() }, null,
					new MediaScannerConnection.OnScanCompletedListener() {

						@Override
						public void onScanCompleted(String path, Uri uri) {
							Intent intent = new Intent(Intent.ACTION_MEDIA_MOUNTED, uri);
							// The callback can arrive after the fragment has been detached, and
							// then getActivity returns null.
							android.content.Context context = getActivity();
							if (context == null) {
								return;
							}
							try {
								context.sendBroadcast(intent);
							} catch (SecurityException e) {
								Log.w("info", "media mounted broadcast not allowed", e);
							}
						}
					});
			// The time is stored when the scan is requested, not when it finishes, so another init
			// within the minute does not request a second scan while the first is still running.
			System.setProperty(LAST_BROADCAST_TIME, String.valueOf(System.currentTimeMillis()));
		}
		// The route bar is loaded first, then the file data is read, and the adapter is attached
		// only if this is the current tab. Otherwise the list stays behind the loading view until
		// change is called.
		loadRouteBar();
		getLocalData();
		if (isCurFragment()) {
			change(getIndex());
		}
	}

	@Override
	public void change(int index) {
		// dataList is null when the storage root is not a directory. In that case the loading view
		// stays visible and no adapter is attached.
		if (dataList != null) {
			stopLoading();
			setAdapter();
		}
	}

	/**
	 * Creates the drop-down adapter and the list object that isShowRoutebarList later clears and
	 * refills. Both must exist before that method runs. The adapter also handles clicks on its own
	 * items.
	 */
	protected void setRouteBarGridView() {
		routeBarAdapter = new RouteBarGirdviewAdapter();
		routeBarGridList = new ArrayList<RouteBarGirdInfo>();
		routeBarAdapter.setList(routeBarGridList);
		routebar_gridview.setAdapter(routeBarAdapter);
		routebar_gridview.setOnItemClickListener(routeBarAdapter);
	}

	/**
	 * @Description:显示路由
	 */
	protected void isShowRoutebarList() {
		// Acts only while the grid is hidden, so a second tap does not rebuild an open menu.
		// Example: a route of root, A and B gives three entries, where the root gets the gray
		// folder icon and the others the return icon.
		if (routebar_gridview.getVisibility() == View.GONE) {
			routeBarGridList.clear();
			for (int i = 0; i < getRouteBar().getAbsRoute().size(); i++) {
				int drawableId = R.drawable.return_bar;
				if (i == 0) {
					drawableId = R.drawable.folder_gray;
				}
				RouteBarGirdInfo girdInfo = new RouteBarGirdInfo(((RouteEntity) getRouteBar().getAbsRoute().get(i)).name, drawableId, getRouteBar().getAbsRoute().get(i));
				routeBarGridList.add(girdInfo);
			}
			routeBarAdapter.notifyDataSetChanged();
			return_text.setVisibility(View.GONE);
			showGridView();
		}
	}

	protected void getLocalData() {
		startLoading();
		File sdcardFile = Environment.getExternalStorageDirectory();
		// Runs on the calling thread, so a large storage root delays initUI until the listing is
		// done.
		dataList = getFileList(sdcardFile);
	}

	/**
	 * Returns null when the argument is not a directory, and an empty list when listFiles returns
	 * null. Otherwise folders come first and files after, each group sorted by name.
	 */
	protected List<Map<String, Object>> getFileList(File file) {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		List<Map<String, Object>> fileList = new ArrayList<Map<String, Object>>();
		List<Map<String, Object>> folderList = new ArrayList<Map<String, Object>>();
		if (file.isDirectory()) {
			if (!file.exists()) {
				file.mkdir();
			}
			File[] fileArr = file.listFiles(new FilenameFilter() {

				@Override
				public boolean accept(File dir, String filename) {
					// Names beginning with a dot, such as .thumbnails, are left out.
					if (filename.startsWith(".")) {
						return false;
					}
					return true;
				}
			});
			
			
			if (fileArr != null) {
				for (File f : fileArr) {
					Map<String, Object> map = new HashMap<String, Object>();
					map.put("fileName", f.getName());
					map.put("filePath", f.getAbsolutePath());
					map.put("fileDate", f.lastModified());
					Drawable imageDrawable;
					if (f.isDirectory()) {
						imageDrawable = getResources().getDrawable(R.drawable.folder_icon48);
						// A size of -1 is the folder marker that the adapter tests to hide date
						// and size and to decide whether a checkbox is shown.
						map.put("fileSize", -1L);
						map.put("fileImage", imageDrawable);
						folderList.add(map);
					} else {
						imageDrawable = WelberenTools.getFileTypeIcon(getContext(),Tools.fileType(f.getName()));
						map.put("fileSize", f.length());
						map.put("fileImage", imageDrawable);
						fileList.add(map);
					}
				}
				Collections.sort(folderList, fileNameComparator);
				Collections.sort(fileList, fileNameComparator);
				list.addAll(folderList);
				list.addAll(fileList);
			}
		}else{
			list = null;
		}
		return list;
	}

	protected void startLoading() {
		loading_view.setVisibility(View.VISIBLE);
		localUploadListView.setVisibility(View.GONE);
	}

	protected void stopLoading() {
		loading_view.setVisibility(View.GONE);
		localUploadListView.setVisibility(View.VISIBLE);
	}

	/**
	 * Uses plain String.compareTo, which is case-sensitive: Zeta sorts before alpha because
	 * uppercase letters have lower code points. A missing name compares as the text null.
	 */
	public Comparator<Map<String , Object>> fileNameComparator = new Comparator<Map<String , Object>>() {
		
		@Override
		public int compare(Map<String , Object> object1 , Map<String , Object> object2) {
			return String
					.valueOf(object1.get("fileName"))
					.compareTo(String.valueOf(object2.get("fileName")));
		}
	};
	
	
	/**
	 * A new adapter with an empty selection map is built on each call, so calling change again
	 * clears the current selection.
	 */
	protected void setAdapter() {
		adapter = new UploadAllAdapter(getContext(), dataList, new ItemCheckedChangeListener());
		localUploadListView.setAdapter(adapter);
		localUploadListView.setOnItemClickListener(this);
	}

	protected void pushFolderNameOnRouteBar(FileNewDTO entFolderDTO, Long parentId) {
		String userFolderName = entFolderDTO.getFileName();
		// A folder named Share in any letter case gets the localized share-folder label when its
		// parentId is -1, or when the saved path has exactly one entry. Example: Share with
		// parentId -1 shows that label, while share with parentId 7 and a three-entry path keeps
		// its own name.
		if (parentId != null && -1 == parentId && "Share".equalsIgnoreCase(userFolderName)) {
			getRouteBar().push(new RouteEntity(getString(R.string.share_folder), (Object) entFolderDTO));
		} else {
			if ("Share".equalsIgnoreCase(userFolderName) && getCurrentPath().size() == 1) {
				getRouteBar().push(new RouteEntity(getString(R.string.share_folder), (Object) entFolderDTO));
			} else {
				getRouteBar().push(new RouteEntity(userFolderName, (Object) entFolderDTO));
			}
		}
	}

	protected void loadRouteBar() {
		// The saved path comes from the SaveRouteData map under getListRouteKey, and each entry's
		// data must be a FileNewDTO or the cast fails. With a saved path, every entry is replayed
		// onto the bar and the current route is loaded without pushing. Without one, the root
		// folder is loaded with isPush set to true.
		ArrayList<RouteEntity> routeEntities = getCurrentPath();
		if (routeEntities != null) {
			for (RouteEntity routeEntity : routeEntities) {
				FileNewDTO folder = (FileNewDTO) routeEntity.data;
				pushFolderNameOnRouteBar(folder, folder.getParentId());
			}
			RouteEntity routeEntity = getRouteBar().getCurrentRoute();
			if (routeEntity != null) {
				FileNewDTO folderDTO = (FileNewDTO) routeEntity.data;
				this.loadingCurData(folderDTO, false, false);
			}
		} else {
			FileNewDTO rootFolderDTO = getRootFolderDTO();
			this.loadingCurData(rootFolderDTO, true, false);
		}
	}

	protected FileNewDTO getRootFolderDTO() {
		return WelberenTools.getEntRootFolderDTO(getContext());
	}

	protected void loadingCurData(FileNewDTO folderDTO, boolean isPush, boolean isRefresh) {

	}

	@SuppressWarnings("unchecked")
	protected ArrayList<RouteEntity> getCurrentPath() {
		return (ArrayList<RouteEntity>) SaveRouteData.getInstance().getMap().get(getListRouteKey());
	}

	protected RouteBar getRouteBar() {
		return routeBar;
	}

	protected String getListRouteKey() {
		return "enterprise_main_data_list";
	}

	protected UploadAllAdapter getAdapter() {
		return adapter;
	}

	protected int getIndex() {
		return 0;
	}

	protected boolean isCurFragment() {
		return getIndex() == getCurIndex();
	}

	protected int getCurIndex() {
		// Gives -1 when there is no parent fragment, so isCurFragment is false for index 0.
		return getParent() != null ? getParent().getCurrIndex() : -1;
	}

	protected UploadAllFragment getCurFragment() {
		// The parent must be an UploadLocalFragment whose current fragment is an
		// UploadAllFragment, or these casts fail. hideGridView works on that fragment's views,
		// which need not be this instance's.
		return (UploadAllFragment) getParent().getCurFragment();
	}

	protected UploadLocalFragment getParent() {
		return (UploadLocalFragment) getParentFragment();
	}

	protected void setSelectAllText() {
		if (isSelectAll) {
			select_all_button.setText(R.string.unselect_all);
		} else {
			select_all_button.setText(R.string.select_all);
		}
	}

	/**
	 * @param skipEntity
	 */
	protected void skip(RouteEntity skipEntity) {
		// A null entry is ignored. Otherwise the bar moves to the entry and its folder is loaded
		// without pushing.
		if (skipEntity != null) {
			getRouteBar().skip(skipEntity);
			this.loadingCurData((FileNewDTO) skipEntity.data, false, false);
		}
	}

	protected void showGridView() {
		if (routebar_gridview.getVisibility() == View.GONE) {

			routebar_gridview.setVisibility(View.VISIBLE);

			Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.show_menu_in);

			routebar_gridview.startAnimation(animation);

			// The space overlay becomes visible and clickable only when the in-animation ends, so
			// a tap during the animation cannot close the grid.
			animation.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {

					Log.i("info", "onAnimationStart");

				}

				@Override
				public void onAnimationRepeat(Animation animation) {

					Log.i("info", "onAnimationRepeat");

				}

				@Override
				public void onAnimationEnd(Animation animation) {

					space.setVisibility(View.VISIBLE);

					space.setOnClickListener(UploadAllFragment.this);
				}

			});

		}
	}

	protected void hideGridView() {
		if (getCurFragment().routebar_gridview.getVisibility() == View.VISIBLE) {

			getCurFragment().routebar_gridview.setVisibility(View.GONE);

			// The return text comes back only outside checkbox mode, matching isShowRoutebarList,
			// which hid it.
			if (!isShowCheckBox) {
				return_text.setVisibility(View.VISIBLE);
			}

			Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.show_menu_out);

			getCurFragment().routebar_gridview.startAnimation(animation);

			animation.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {

					// The overlay is cleared at the start of the out-animation and again at its
					// end, so it never catches a tap while the grid is going away. The title is
					// reset once the animation finishes.
					getCurFragment().space.setOnClickListener(null);

					getCurFragment().space.setVisibility(View.GONE);

				}

				@Override
				public void onAnimationRepeat(Animation animation) {

				}

				@Override
				public void onAnimationEnd(Animation animation) {
					getCurFragment().space.setOnClickListener(null);

					getCurFragment().space.setVisibility(View.GONE);
					showTitle();
				}

			});

		}
	}

	protected void showTitle() {
		setTitle(R.string.upload_local);
	}

	protected void setTitle(String text) {
		titlebar_title.setText(text);
	}

	protected void setTitle(int id) {
		titlebar_title.setText(id);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Tapping the space overlay closes the route grid, and tapping the route bar opens it.
		case R.id.space:
			hideGridView();
			break;
		case R.id.routeBar:
			isShowRoutebarList();
			break;

		default:
			break;
		}
	}

	public final class ItemCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

			if (isMultipleChoice) {
				// The checkbox tag is the Integer row position set by the adapter's getView.
				// Select-all is true when the map size equals getCount minus filePosition.
				// Example: with 10 rows and filePosition 3, the map needs 7 entries.
				getAdapter().selectedItemMap.put((Integer) buttonView.getTag(), isChecked);
				if (getAdapter().selectedItemMap.getSize() == (getAdapter().getCount() - filePosition)) {
					isSelectAll = true;
				} else {
					isSelectAll = false;
				}
				getAdapter().selectedItemMap.isSeleteAll = isSelectAll;
				setSelectAllText();
			} else {
				// In single-choice mode the map is cleared before the put, so only the row just
				// changed keeps an entry.
				getAdapter().selectedItemMap.clear();
				getAdapter().selectedItemMap.put((Integer) buttonView.getTag(), isChecked);
			}
			// A full redraw is needed so that every row's background and checkbox match the new
			// map.
			getAdapter().notifyDataSetChanged();
		}
	}

	/**
	 * Subtracted from the row count in the select-all check. It starts at 0, which makes the whole
	 * list the target.
	 */
	public int filePosition;

	protected final class RouteBarGirdviewAdapter extends BaseAdapter implements android.widget.AdapterView.OnItemClickListener {

		private ArrayList<RouteBarGirdInfo> list;

		public ArrayList<RouteBarGirdInfo> getList() {
			return list;
		}

		public void setList(ArrayList<RouteBarGirdInfo> list) {
			this.list = list;
		}

		@Override
		public int getCount() {
			return getList().size();
		}

		@Override
		public Object getItem(int position) {
			return getList().get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			GridHolder holder;
			if (convertView == null) {
				convertView = getInflater().inflate(R.layout.routebar_menu_item, null);
				holder = new GridHolder();
				holder.appImage = (ImageView) convertView.findViewById(R.id.itemImage);
				holder.appName = (TextView) convertView.findViewById(R.id.itemText);
				convertView.setTag(holder);
			} else {
				holder = (GridHolder) convertView.getTag();
			}
			RouteBarGirdInfo info = (RouteBarGirdInfo) getList().get(position);
			holder.appName.setText(info.getName());
			holder.appImage.setImageResource(info.getIcon());
			return convertView;
		}

		/**
		 * @see android.widget.AdapterView.OnItemClickListener#onItemClick(android.widget.AdapterView, android.view.View, int, long)
		 */
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			RouteBarGirdInfo routeBarGirdInfo = (RouteBarGirdInfo) getItem(position);
			// The grid is hidden before skipping, so the menu closes even when the chosen entry is
			// the current one.
			hideGridView();
			skip((RouteEntity) routeBarGirdInfo.getData());
		}

		protected class GridHolder {
			ImageView appImage;

			TextView appName;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		
	}
	
	
	
}
