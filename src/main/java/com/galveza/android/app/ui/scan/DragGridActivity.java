/*
 * Shows the page images passed in under imageList as a reorderable grid and turns them into a PDF.
 * getData builds dataSourceList, which DragAdapter shares, so the adapter's drags and sorts decide
 * the page order that previewPdf reads. The activity registers with ImageEditManager so that edits
 * made elsewhere replace a page at its position, and it unregisters in onDestroy. Saving writes
 * the PDF and returns its path to the caller. Previewing opens MuPDFActivity and, if the viewer
 * reports code 2, forwards the path it returns in the same way.
 */
package com.galveza.android.app.ui.scan;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.welberen.m.welberen.R;
import com.galveza.android.app.BaseActivity;
import com.galveza.android.app.tool.WelberenTools;
import com.galveza.android.app.tool.PdfManager;
import com.galveza.android.app.ui.dialog.AlertUpDialog;
import com.galveza.android.app.ui.dialog.ImageSortDialog;
import com.galveza.android.app.ui.drag.DragGridView;
import com.galveza.android.app.ui.pdf.MuPDFActivity;
import com.galveza.android.widget.IconIndicator;
import com.galveza.android.widget.MenuBar;
import com.galveza.util.FileUtil;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * 图片浏览
 */
public class DragGridActivity extends BaseActivity implements ImageEditListener, 
		View.OnClickListener ,MenuBar.OnMenuClickListener,ImageSortDialog.OnOrderListener, ImageSortDialog.OnUnOrderListener
		,ImageSortDialog.OnDragListener{
	private DragGridView mDragGridView;
	private DragAdapter mDragAdapter;
	/**
	 * 所有的图片
	 */
	private String[] imgPaths = {};
	private TextView mTvTitle;
	private List<HashMap<String, Object>> dataSourceList = new ArrayList<HashMap<String,Object>>();
	private ImageEditManager mEditManager;
	private MenuBar mMenuBar;
	/**
	 * Starts false. onMenuClick flips it after each press of the sort entry.
	 */
	private boolean isSortOrder = false;
	/**
	 * This is set only by showSortDialog, which must run before onOrder, onUnOrder or onDrag
	 * dismiss it.
	 */
	private ImageSortDialog dialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.drag_grid);
		View backView = findViewById(R.id.image_preview_back);
		mMenuBar = (MenuBar) findViewById(R.id.drag_bottom_toolsBar);
		View saveView = findViewById(R.id.image_grid_save);
		mTvTitle = (TextView) findViewById(R.id.image_preview_title);
		
		loadMenuBar();
		
		mDragGridView = (DragGridView) findViewById(R.id.dragGridView);
		getData();
		int screenWidth = getWindow().getWindowManager().getDefaultDisplay().getWidth();
		int scrHeight = getWindow().getWindowManager().getDefaultDisplay().getHeight() - WelberenTools.dip2px(this, 110);
        mDragAdapter = new DragAdapter(this, dataSourceList,screenWidth,scrHeight);
        mDragGridView.setAdapter(mDragAdapter);
        mEditManager = ImageEditManager.getInstance();
        // Registering here and removing in onDestroy keeps the singleton from holding this
        // activity after it closes.
        mEditManager.addObservier(this);
        
        backView.setOnClickListener(this);
        saveView.setOnClickListener(this);
        mTvTitle.setOnClickListener(this);
	}
	
	private void loadMenuBar() {
		IconIndicator addIndicator = new IconIndicator(this, R.layout.endis_indicator, R.drawable.ic_add_image, R.string.add_comments);
		mMenuBar.addView(addIndicator.getView());
		IconIndicator pdfIndicator = new IconIndicator(this, R.layout.endis_indicator, R.drawable.ic_pdf_scan, R.string.pdf_view);
		mMenuBar.addView(pdfIndicator.getView());
		IconIndicator orderIndicator = new IconIndicator(this, R.layout.endis_indicator, R.drawable.ic_unorder, R.string.unorder_sort);
		mMenuBar.addView(orderIndicator.getView());
		mMenuBar.setOnMenuClickListener(this);
	}

	@Override
	public void onReceive(Intent intent) {
		
    }
	
	private void getData() {
		Intent intent = getIntent();
		imgPaths = intent.getStringArrayExtra("imageList");
		// The extra is required: without it imgPaths is null and the loop throws. item_text starts
		// as the page's index as a string, which the adapter's sorts parse back into numbers.
		for (int i = 0; i < imgPaths.length; i++) {
			HashMap<String, Object> itemHashMap = new HashMap<String, Object>();
			itemHashMap.put("item_image", imgPaths[i]);
			itemHashMap.put("item_text", Integer.toString(i));
			dataSourceList.add(itemHashMap);
		}
	}
		
	@Override
	public void imageChange(int position, String path) {
		mDragAdapter.updateImage(position,path);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mEditManager.removeObserver(this);
		// clear empties dataSourceList too, because the adapter holds this same list.
		mDragAdapter.clear();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.image_preview_title:
			Toast.makeText(DragGridActivity.this, "更改名称", Toast.LENGTH_SHORT).show();
			break;
		case R.id.image_grid_save:
			//保存pdf
			previewPdf(false);
			break;
		// The back view has no case of its own, so it lands here and closes the screen.
		default:
			finish();
			break;
		}
	}

	@Override
	public void onMenuClick(int menuIndex, View view) {
		switch (menuIndex) {
		// Indices follow the order in which loadMenuBar adds indicators: 0 is the first, 1 is the
		// PDF view and 2 is the sort toggle.
		case 0: 
			finish();
			break;
		case 1: 
			previewPdf(true);
			break;
		case 2:
			// Toggle trace: with isSortOrder false, the first press sorts descending, keeps the
			// unorder icon and sets the flag. The next press sorts ascending, switches to the
			// order icon and clears the flag.
			if (!isSortOrder) {
				//逆序
				changeMenuBar(mMenuBar, menuIndex, R.drawable.ic_unorder, R.string.unorder_sort);
				mDragAdapter.unOrderSort();
			} else{
				//顺序
				changeMenuBar(mMenuBar, menuIndex, R.drawable.ic_order, R.string.order_sort);
				mDragAdapter.orderSort();
			}
			isSortOrder = !isSortOrder;
			break;
		}
	}
	
	private void changeMenuBar(MenuBar menuBar ,int menuIndex ,int drawableResource,int stringResource){
		// The child at menuIndex must hold an ImageView with id icon and a TextView with id text,
		// or the cast or the calls fail.
		View v = menuBar.getChildMenuViewAt(menuIndex);
		ImageView img = (ImageView) v.findViewById(R.id.icon);
		TextView text = (TextView) v.findViewById(R.id.text);
		img.setImageResource(drawableResource);
		text.setText(stringResource);
	}
	
	/** The PDF's pages in the grid's order (after a sort or a drag), edited pages in their places. */
	private void previewPdf(boolean isPreview){
		List<String> pages = new ArrayList<String>();
		for (HashMap<String, Object> item : dataSourceList) {
			pages.add(item.get("item_image").toString());
		}
		covImgsToPdf(pages, isPreview);
	}
	/**
	 * 将图片转换为pdf，然后预览或返回
	 * @param imageUrllist
	 * @param isPreview
	 */
	private void covImgsToPdf(List<String> imageUrllist, boolean isPreview) {
		// The name is stamped to the second, so two PDFs made within the same second get the same
		// path.
		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
		String pdfUrl = FileUtil.getScanPath() +File.separator+"PDF_" + timeStamp + ".pdf";
		File file = PdfManager.Pdf(imageUrllist, pdfUrl);
		try {
			// createNewFile returns false rather than failing when the file already exists. An
			// IOException is only logged, and then neither the preview nor the result happens.
			file.createNewFile();
			if (isPreview) {
				previewPdf(file.getName(), pdfUrl);
			}else{
				finishScan(pdfUrl);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	private void finishScan(String curPdfUrl){
		Intent resultIntent = new Intent();
        Bundle bundle = new Bundle();
        // The caller receives code 3 with the PDF path, and onActivityResult sends a result of the
        // same shape.
        bundle.putInt("code", 3);
        bundle.putString("pdfpath", curPdfUrl);
        resultIntent.putExtras(bundle);
		this.setResult(RESULT_OK, resultIntent);
		finish();
	}
	private void previewPdf(String fileName, String filePath) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setClassName(DragGridActivity.this, MuPDFActivity.class.getName());
		intent.putExtra("fileName", fileName);
		intent.putExtra("filePath", filePath);
		intent.putExtra("platform", "scan");
		// The viewer's answer comes back through onActivityResult under REQUEST_PDF.
		startActivityForResult(intent, MipcaActivityCapture.REQUEST_PDF);
	}
	
	private void showSortDialog(){
		dialog = new ImageSortDialog(this);
		dialog.setOderListener(this);
		dialog.setUnOrderListener(this);
		dialog.setDragListener(this);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show(getString(R.string.order_sort),
				getString(R.string.unorder_sort),
				getString(R.string.drag_sort),
				null,
				null,
				null,
				null,
				null,
				null,
				null, 
				null,
				null,
				AlertUpDialog.SYS_MENU, 
				null);
	}

	@Override
	public void onOrder() {
		dialog.dismiss();
		mDragAdapter.orderSort();
	}

	@Override
	public void onUnOrder() {
		dialog.dismiss();
		mDragAdapter.unOrderSort();
	}

	@Override
	public void onDrag() {
		dialog.dismiss();
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
            case MipcaActivityCapture.REQUEST_PDF:
                int code = data.getIntExtra("code", 0);
                // Only code 2 forwards the viewer's pdfpath as this screen's result; any other
                // code leaves the screen open.
                if( code == 2){
                	String pdfUrl = data.getStringExtra("pdfpath");
                	Intent resultIntent = new Intent();
            		Bundle bundle = new Bundle();
            		bundle.putInt("code", 3);
            		bundle.putString("pdfpath", pdfUrl);
            		resultIntent.putExtras(bundle);
                	this.setResult(RESULT_OK, resultIntent);
                	finish();
                }
                break;

			default:
				break;
			}
		}
	}
}
