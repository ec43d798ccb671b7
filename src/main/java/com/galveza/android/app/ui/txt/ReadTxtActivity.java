/*
 * Shows a plain-text book as drawn pages with swipe page-turning. onCreate reads the file path and
 * optional file metadata from the launching Intent, allocates two screen-sized bitmaps behind
 * static canvases, and opens the file through BookPageFactory at the offset saved under the path
 * plus "begin". Touch handling decides whether a gesture is a tap, which toggles the top and
 * bottom bars, or a swipe, which has scrolling() draw the neighbouring page and scrollFinish()
 * commit it and save the new offset. Night mode, font size and brightness live in the "config"
 * SharedPreferences and are applied to the factory before a redraw through postInvalidateUI.
 */
package com.galveza.android.app.ui.txt;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.selrolin.welberen.dto.client.permission.PermissionDTO;
import com.welberen.m.welberen.R;
import com.galveza.android.app.tool.FileDTOPermissionCenter;
import com.galveza.android.app.ui.OpenFileBaseActivity;
import com.galveza.android.app.ui.dialog.MoreDialog;
import com.galveza.android.app.ui.dialog.ShareDialog;
import com.galveza.android.filesys.QYFile;
import com.galveza.android.tools.Tools;
import com.galveza.android.widget.MenuBar;
import com.galveza.android.widget.RouteBar;
import com.galveza.business.moudle.FileNewDTO;
import com.galveza.util.FileUtil;
import com.galveza.util.JSON;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;

/**
 * Serves as its own click, seek-bar and more-dialog listener, so each callback below switches on
 * the view id or dialog button.
 */
@SuppressLint("WrongCall")
public class ReadTxtActivity extends OpenFileBaseActivity implements
		View.OnClickListener, SeekBar.OnSeekBarChangeListener,
		MoreDialog.MoreDialogClickListener {
	private static final String TAG = "Read2";

	protected long count = 1; // 第一次读取的字数
	private SharedPreferences sp; // 存储一些设置的数据
	private SharedPreferences.Editor editor; // 存储编辑
	/**
	 * Read from "light" with default 5; dividing it by 10 gives the window brightness.
	 */
	private int light; // 屏幕亮度 1-10
	private Boolean isNight; // 是否是夜间模式
	private LinearLayout bottom_tools_layout;
	private RelativeLayout mTopBarSwitcher; // 动画控件

	private WindowManager.LayoutParams lp; // 亮度主要设置
	private View back;
	private Button more_button;
	private PopupWindow mPopupWindow; // 设置
	private TextView cur_percent;
	/**
	 * Static, and cleared in onDestroy only while it still points at that activity's own view, so
	 * a newer instance's view is not dropped.
	 */
	public static TextView cur_percent_text;

	private SeekBar seekBar2;
	public static SeekBar pagejump_seekbar;
	private TextView bookBtn1, bookBtn2, bookBtn3, bookBtn4;
	private PopupWindow mToolpop;
	private PopupWindow mToolpop1;
	private PopupWindow mToolpop2;
	private PopupWindow mToolpop3;
	private PopupWindow mToolpop4;
	private PopupWindow mFontset;// 字体设置
	private View progress_fontset;
	private SeekBar fontset_seekbar;
	private View progress_jump;
	private PopupWindow mProgressjump;// 进度跳转
	private SeekBar progressjump_seekbar;

	private Context mContext = null;
	private PageWidget mCurPageWidget;
	private Bitmap mCurPageBitmap, mNextPageBitmap;
	/**
	 * Static; BookPageFactory.onDraw renders into these, and onDestroy nulls them with the static
	 * views.
	 */
	public static Canvas mCurPageCanvas, mNextPageCanvas;
	private BookPageFactory pagefactory;
	private RelativeLayout rlayout;
	private boolean myScreenIsTouched;
	private int myPressedX, myPressedY;
	private float downX;
	private float upX;
	protected int PAGE = 1;
	protected int jumpPage;
	/**
	 * True from ACTION_DOWN until scrolling() manages to draw a page, or until the finger lifts;
	 * while true, moves are not forwarded to the widget.
	 */
	private volatile boolean myPendingPress;
	/**
	 * Set when a swipe switches direction, so the next move loads a page for the new direction
	 * even after a page was already loaded.
	 */
	private volatile boolean myPendingDirect;
	/**
	 * Page animation type passed to onDraw: 2 after a leftward swipe (next page), 3 after a
	 * rightward one (previous page); redraws in place use 1.
	 */
	private int pageType = 1;
	private int size = 30; // 默认的字体
	/**
	 * Set in onCreate to screenWidth * 20 / 320; a 480-pixel-wide screen gives 30. It is the
	 * fallback font size when none is saved.
	 */
	int defaultSize = 0;
	int screenHeight, screenWidth;

	private String bookPath;
	/**
	 * Static offset into the factory's buffer where the shown page starts; it is persisted per
	 * book under bookPath + "begin".
	 */
	private static int begin = 0;

	/**
	 * Must run after sp is assigned in onCreate; night mode defaults to off.
	 */
	private void getLight() {
		light = sp.getInt("light", 5);
		isNight = sp.getBoolean("night", false);
	}

	/**
	 * Runs after defaultSize is computed in onCreate, otherwise the fallback would be 0.
	 */
	private void getSize() {
		size = sp.getInt("size", defaultSize);
	}

	@Override
	public void onClick(View v) {
		// Only back and more_button have this activity as click listener, so only these two ids
		// arrive here.
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.more_button:
			// more_button toggles night mode: text colour and background swap, the flag is saved,
			// and the page is redrawn from the same start offset.
			if (isNight) {
				pagefactory.setM_textColor(Color.rgb(28, 28, 28));
				isNight = false;
				pagefactory.setBgBitmap(BitmapFactory.decodeResource(
						this.getResources(), R.drawable.white_bg));
			} else {
				pagefactory.setM_textColor(Color.rgb(128, 128, 128));
				isNight = true;
				pagefactory.setBgBitmap(BitmapFactory.decodeResource(
						this.getResources(), R.drawable.main_bg));
			}
			setLight();
			// Setting both ends of the factory's window to the current offset makes the redraw lay
			// out the page that was showing, not the one after it.
			pagefactory.setM_mbBufBegin(begin);
			pagefactory.setM_mbBufEnd(begin);
			postInvalidateUI(1);
			break;
		}
	}

	public View onCreateView(String name, Context context, AttributeSet attrs) {
		return super.onCreateView(name, context, attrs);
	}

	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.read);
		sp = getSharedPreferences("config", 0);
		editor = sp.edit();
		Intent intent = getIntent();
		fileName = intent.getStringExtra("fileName");
		bookPath = intent.getStringExtra("filePath");
		jsonString = intent.getStringExtra("filedto");
		initUI();
		// The metadata, permission, menu and dialog setup runs only when the caller passed a
		// "filedto" JSON; otherwise the plain "filePath" extra is opened as given.
		if (jsonString != null) {
			fileParentPath = intent.getStringExtra("fileParentPath");
			from = intent.getShortExtra("type", (short) 0);
			fileDTO = JSON.fromJsonAsObject(jsonString, FileNewDTO.class);
			moreDialog = new MoreDialog(this, (short) 1, "file", this);
			String permission = getIntent().getStringExtra("permissiondto");
			if (permission != null) {
				permissionDTO = JSON.fromJsonAsObject(permission,
						PermissionDTO.class);
			}
			isHidBottomTools = getIntent().getBooleanExtra("isHidBottomTools",
					false);
			loadMenuBar();
			loadOther();
			shareDialog = new ShareDialog(this, this, fileDTO, this);
			
			freshFileName(fileName);
			// Replaces bookPath with the native file's absolute path before it is used as the
			// preference key prefix and opened below.
			bookPath = new QYFile(bookPath).getNativeFile().getAbsolutePath();
		}
		mContext = this.getBaseContext();
		WindowManager manage = this.getWindowManager();
		Display display = manage.getDefaultDisplay();
		screenWidth = display.getWidth();
		screenHeight = display.getHeight();
		defaultSize = (screenWidth * 20) / 320;

		// Each ARGB_8888 bitmap takes 4 bytes per pixel, so two full-screen pages are held in
		// memory.
		mCurPageBitmap = Bitmap.createBitmap(screenWidth, screenHeight,
				Bitmap.Config.ARGB_8888);
		mNextPageBitmap = Bitmap.createBitmap(screenWidth, screenHeight,
				Bitmap.Config.ARGB_8888);
		mCurPageCanvas = new Canvas(mCurPageBitmap);
		mNextPageCanvas = new Canvas(mNextPageBitmap);
		mCurPageWidget = new PageWidget(this, this, screenWidth, screenHeight);
		rlayout.addView(mCurPageWidget);
		nameTextView.setText(fileName);// 显示文件的名字
		// Measuring with UNSPECIFIED specs yields the top bar's natural height before layout, used
		// as the page widget's first top offset.
		mTopBarSwitcher.measure(View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED));
		mCurPageWidget.setMTopOffset(mTopBarSwitcher.getMeasuredHeight());
		// Both slots get the current page until the first swipe draws a next page.
		mCurPageWidget.setBitmaps(mCurPageBitmap, mCurPageBitmap);
		// 调度触摸事件
		mCurPageWidget.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent e) {
				boolean ret = false;
				ret = setOnTouchEvent(mCurPageWidget, v, e);
				return ret;
			}
		});
		setPop();
		getSize();
		getLight();
		this.count = sp.getLong(bookPath + "count", 1);// 第一次读取多少字
		lp = this.getWindow().getAttributes(); // 获取窗口的属性,下面改变窗口属性
		// light 5 gives 0.5; light 0 gives 0.0, which is below 0.01 and is raised to 0.01, so the
		// screen is never set fully dark.
		lp.screenBrightness = light / 10.0f < 0.01f ? 0.01f : (light) / 10.0f; // 设置亮度,
																				// /10,因为light是整型,但是亮度的设置类型是float
		this.getWindow().setAttributes(lp); // 使得刚刚设置的值生效
		// Created only after getLight, since isNight picks the background and text colour.
		pagefactory = new BookPageFactory(screenWidth, screenHeight, this); // 设置必要的参数
		if (isNight) {
			pagefactory.setBgBitmap(BitmapFactory.decodeResource(
					this.getResources(), R.drawable.main_bg));
			pagefactory.setM_textColor(Color.rgb(128, 128, 128));
		} else {
			pagefactory.setBgBitmap(BitmapFactory.decodeResource(
					this.getResources(), R.drawable.white_bg));
			pagefactory.setM_textColor(Color.rgb(28, 28, 28));
		}
		begin = sp.getInt(bookPath + "begin", 0);
		// If the book cannot be opened, the user gets a toast and the activity finishes.
		try {
			pagefactory.openbook(bookPath, begin);
			pagefactory.setM_fontSize(size);
			pagefactory.onDraw(mCurPageCanvas, 1);
		} catch (IOException e1) {
			Tools.toast(this, R.string.open_txt_faile);
			finish();
		}

	}

	private void initUI() {
		rlayout = (RelativeLayout) findViewById(R.id.readlayout);
		routeBar = (RouteBar) findViewById(R.id.routeBar);
		menuBar = (MenuBar) findViewById(R.id.bottom_toolsBar);
		back = findViewById(R.id.back);
		more_button = (Button) findViewById(R.id.more_button);
		nameTextView = (TextView) findViewById(R.id.docNameText);
		mTopBarSwitcher = (RelativeLayout) findViewById(R.id.switcher);
		bottom_tools_layout = (LinearLayout) findViewById(R.id.bottom_tools_layout);
		
		pagejump_seekbar = (SeekBar) findViewById(R.id.pagejump_seekbar);
		cur_percent_text = (TextView) findViewById(R.id.cur_percent_text);
		back.setOnClickListener(this);
		more_button.setOnClickListener(this);
	}

	/**
	 * Handles only events from the given widget; whatever the action, the event is also passed to
	 * doTouchEvent and its result returned.
	 */
	protected boolean setOnTouchEvent(PageWidget pageWidget, View v,
			MotionEvent e) {
		boolean ret = false;
		if (v == pageWidget) {
			int x = (int) e.getX();
			int y = (int) e.getY();
			switch (e.getAction()) {
			case MotionEvent.ACTION_DOWN:
				downX = x;
				myPendingPress = true;
				myScreenIsTouched = true;
				myPressedX = x;
				myPressedY = y;
				break;
			case MotionEvent.ACTION_MOVE:
				// Movement within the system touch slop of the press point is not a move, so small
				// jitter neither hides the bars nor turns a page.
				final int slop = ViewConfiguration.get(this)
						.getScaledTouchSlop();
				final boolean isAMove = Math.abs(myPressedX - x) > slop
						|| Math.abs(myPressedY - y) > slop;
				if (isAMove && myScreenIsTouched) {
					if (mTopBarSwitcher.getVisibility() == View.VISIBLE) {
						hideTopBottomBar();
					}
					upX = (int) e.getX();
					// A 5-pixel threshold picks the direction: down at 300 and now at 290 gives
					// -10, so pageType 2 and the next page is loaded.
					if ((upX - downX) > 5) {// 向右滑动
						if (pageType != 3) {
							myPendingDirect = true;
						}
						pageType = 3;
					} else if ((upX - downX) < -5) {// 向左滑动
						if (pageType != 2) {
							myPendingDirect = true;
						}
						pageType = 2;
					}
				}
				// Loads a page only for a real move; at the first or last page scrolling() returns
				// before clearing myPendingPress, so the widget keeps getting presses, not moves.
				if (myPendingPress || myPendingDirect) {
					myPendingDirect = false;
					if (isAMove) {
						// 需要加载数据
						scrolling(pageType, pageWidget);
					}
					pageWidget.onFingerPress(myPressedX, myPressedY,
							ZLView.Direction.rightToLeft);
				}
				if (!myPendingPress) {
					pageWidget.onFingerMove(x, y);
				}
				break;
			case MotionEvent.ACTION_UP:
				upX = (int) e.getX();
				// A horizontal travel under 5 pixels counts as a tap and toggles the bars instead
				// of turning a page.
				if (Math.abs(downX - upX) < 5) {
					// 滑动距离太短,不可以翻页,只能显示相应项目
					if (mTopBarSwitcher.getVisibility() == View.INVISIBLE) {
						showTopBottomBar();
					} else {
						hideTopBottomBar();
					}
				}
				// myPendingPress still set means no page was loaded during the gesture, so it is
				// handled as a tap.
				if (myPendingPress) {
					// 短暂点击
					pageWidget.onFingerSingleTap(x, y);
				} else {
					// 释放鼠标事件，是否翻页
					pageWidget.onFingerRelease(x, y);
				}
				myPendingPress = false;
				myScreenIsTouched = false;
				// Reset per gesture so the first/last page toast can appear once on the next
				// swipe.
				hasToasted = false;
			}
			ret = pageWidget.doTouchEvent(e);
		}
		return ret;
	}

	/**
	 * Commits a finished turn: the factory advances to the new page, redraws it into the current
	 * canvas, and the new start offset is written to preferences at once with commit().
	 */
	public void scrollFinish() {
		try {
			pagefactory.currentPage();
		} catch (IOException e) {
			e.printStackTrace();
		}
		pagefactory.setPage();
		pagefactory.onDraw(mCurPageCanvas, pageType);
		mCurPageWidget.setBitmaps(mCurPageBitmap, mNextPageBitmap);
		begin = pagefactory.getM_mbBufBegin();// 设定第几个字
		editor.putInt(bookPath + "begin", begin).commit();

	}

	private boolean hasToasted;// 为了判断是否重复显示message

	/**
	 * Any type other than 2 is treated as turning back. At either end of the book it toasts once
	 * per gesture and returns without drawing, leaving myPendingPress set.
	 */
	public void scrolling(int scrollType, PageWidget pageWidget) {
		pageType = scrollType; // 修改翻页动画类型
		try {
			if (scrollType == 2) {// 向左
				pagefactory.nextPage();
				if (pagefactory.islastPage()) {
					if (!hasToasted) {
						Tools.toast(mContext, R.string.last_page);// 显示结束页
						hasToasted = true;
					}
					return;
				}
			} else {
				pagefactory.prePage();
				if (pagefactory.isfirstPage()) {
					if (!hasToasted) {
						Tools.toast(mContext, R.string.first_page);// 显示第一页
						hasToasted = true;
					}
					return;
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
			return;
		}
		pagefactory.onDraw(mNextPageCanvas, scrollType);
		mCurPageWidget.setBitmaps(mCurPageBitmap, mNextPageBitmap);
		myPendingPress = false;
	}

	@Override
	protected void onDestroy() {
		// Static fields are cleared only when they still belong to this instance's layout.
		if (cur_percent_text != null
				&& cur_percent_text == findViewById(R.id.cur_percent_text)) {
			cur_percent_text = null;
			pagejump_seekbar = null;
			mCurPageCanvas = null;
			mNextPageCanvas = null;
		}
		super.onDestroy();
		pagefactory = null;
		mCurPageWidget = null;
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returns true for every key, so all key-down events are consumed; only Back acts.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return true;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		return super.onKeyUp(keyCode, event);
	}

	// 实现OnSeekBarChangeListener 实现拖动事件
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		switch (seekBar.getId()) {
		case R.id.fontset_seekbar:// 字体设置
			// The seek bar starts at 0, so 15 is added: progress 10 gives font size 25. The page
			// is re-laid from the current offset at the new size.
			size = fontset_seekbar.getProgress() + 15;
			setSize();
			pagefactory.setM_fontSize(size);
			pagefactory.setM_mbBufBegin(begin);
			pagefactory.setM_mbBufEnd(begin);
			postInvalidateUI(1);
			break;
		case R.id.progressjump_seekbar:// 进度跳转
			int s = progressjump_seekbar.getProgress();
			cur_percent.setText(s + "%");
			// Integer percent of the buffer length: a 200000-long buffer at 25 gives offset 50000.
			// The value is saved before the redraw.
			begin = pagefactory.getM_mbBufLen() * s / 100;
			editor.putInt(bookPath + "begin", begin).commit();
			pagefactory.setM_mbBufBegin(begin);
			pagefactory.setM_mbBufEnd(begin);
			// At 100 the offset is the buffer length, so the factory steps back a page and the
			// start is taken from its end offset before redrawing.
			if (s == 100) {
				try {
					pagefactory.prePage();
					begin = pagefactory.getM_mbBufBegin();
					begin = pagefactory.getM_mbBufEnd();
					pagefactory.setM_mbBufBegin(begin);
				} catch (IOException e) {
					Log.e(TAG, "onProgressChanged seekBar4-> IOException error",
							e);
				}
			}
			postInvalidateUI(1);

			break;
		case R.id.pagejump_seekbar:// 页面跳转,关跳转控件
			int s1 = pagejump_seekbar.getProgress();
			cur_percent_text.setText(s1 + "%");
			// Only sets and saves the offset after readParagraphBackForClean adjusts it; the page
			// is redrawn later in onStopTrackingTouch.
			begin = pagefactory.getM_mbBufLen() * s1 / 100;
			begin = pagefactory.readParagraphBackForClean(begin);
			editor.putInt(bookPath + "begin", begin).commit();
			pagefactory.setM_mbBufBegin(begin);
			pagefactory.setM_mbBufEnd(begin);
			break;
		case R.id.seekBar2:// 亮度设置
			// The new level is applied to the window right away; setLight only re-saves the night
			// flag.
			light = seekBar2.getProgress();
			setLight();
			lp.screenBrightness = light / 10.0f < 0.01f ? 0.01f
					: (light) / 10.0f; // 设置亮度,
										// /10,因为light是整型,但是亮度的设置类型是float
			ReadTxtActivity.this.getWindow().setAttributes(lp); // 使得刚刚设置的值生效
			break;
		}
	}

	/**
	 * Static; when set, the next stop-tracking redraw uses animation type 4 and clears it,
	 * otherwise type 1 is used.
	 */
	public static boolean isDragSeek;

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {

	}

	/**
	 * 停止拖动时刷新页面
	 */
	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		if (isDragSeek) {
			isDragSeek = false;// 还原标志
			postInvalidateUI(4);// 刷新
		} else {
			postInvalidateUI(1);
		}
	}

	public void pop() {
		mPopupWindow.showAtLocation(mCurPageWidget, Gravity.BOTTOM, 0, 0);

		bookBtn1.setOnClickListener(this);
		bookBtn2.setOnClickListener(this);
		bookBtn3.setOnClickListener(this);
		bookBtn4.setOnClickListener(this);

	}

	public void popDismiss() {
		mToolpop.dismiss();
		mToolpop1.dismiss();
		mToolpop2.dismiss();
		mToolpop3.dismiss();
		mToolpop4.dismiss();
		mFontset.dismiss();
		mProgressjump.dismiss();
	}

	/**
	 * Persists only the night-mode flag under "night"; failures are logged, not thrown.
	 */
	private void setLight() {
		try {
			if (isNight) {// 保存夜间模式标志
				editor.putBoolean("night", true);
			} else {
				editor.putBoolean("night", false);
			}
			editor.commit();
		} catch (Exception e) {
			Log.e(TAG, "setLight-> Exception error", e);
		}
	}

	/**
	 * Both popups span the full width and wrap their content height; they are built here but not
	 * shown.
	 */
	private void setPop() {// 设置选项中的所有pop以及初始化的一些值
		// 字体大小尺寸
		progress_fontset = getLayoutInflater().inflate(
				R.layout.progress_fontset, null);
		mFontset = new PopupWindow(progress_fontset,
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// 进度跳转
		progress_jump = getLayoutInflater().inflate(R.layout.progress_jump,
				null);
		mProgressjump = new PopupWindow(progress_jump,
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);

	}

	private void setSize() {
		try {
			// Recomputes the same size as onProgressChanged and writes it under "size", which
			// getSize reads at the next start.
			size = fontset_seekbar.getProgress() + 15;// 拖动条最少为15,所以最终值要加上基数.
			editor.putInt("size", size);
			editor.commit();
		} catch (Exception e) {
			Log.e(TAG, "setSize-> Exception error", e);
		}
	}

	public void showTopBottomBar() {
		// Slides the top bar in from above and the bottom bar from below over 200 ms; visibility
		// and the page's top offset change only when the animations end.
		if (mTopBarSwitcher.getVisibility() == View.INVISIBLE) {
			// show
			TranslateAnimation anim = new TranslateAnimation(0, 0,
					-mTopBarSwitcher.getHeight(), 0);
			anim.setDuration(200);
			anim.setAnimationListener(new Animation.AnimationListener() {
				public void onAnimationStart(Animation animation) {
					return;
				}

				public void onAnimationRepeat(Animation animation) {
					return;
				}

				public void onAnimationEnd(Animation animation) {
					mTopBarSwitcher.setVisibility(View.VISIBLE);
					setContentHeight(mTopBarSwitcher.getHeight());
				}
			});

			mTopBarSwitcher.startAnimation(anim);

			final TranslateAnimation anim1 = new TranslateAnimation(0, 0,
					bottom_tools_layout.getHeight(), 0);
			anim1.setDuration(200);
			anim1.setAnimationListener(new Animation.AnimationListener() {
				public void onAnimationStart(Animation animation) {
					return;
				}

				public void onAnimationRepeat(Animation animation) {
					return;
				}

				public void onAnimationEnd(Animation animation) {
					bottom_tools_layout.setVisibility(View.VISIBLE);

				}
			});
			bottom_tools_layout.startAnimation(anim1);
		}
	}

	/**
	 * Moves the page below a bar of height h and re-lays the current page from begin so no text is
	 * hidden or skipped.
	 */
	private void setContentHeight(int h) {
		mCurPageWidget.setMTopOffset(h);
		pagefactory.setM_mbBufBegin(begin);
		pagefactory.setM_mbBufEnd(begin);
		postInvalidateUI(1);
	}

	public void hideTopBottomBar() {
		// The top offset goes to 0 before the animations start; the bars become INVISIBLE only
		// when they end.
		if (mTopBarSwitcher.getVisibility() == View.VISIBLE) {
			setContentHeight(0);
			TranslateAnimation anim = new TranslateAnimation(0, 0, 0,
					-mTopBarSwitcher.getHeight());
			anim.setDuration(200);
			anim.setAnimationListener(new Animation.AnimationListener() {
				public void onAnimationStart(Animation animation) {
				}

				public void onAnimationRepeat(Animation animation) {
				}

				public void onAnimationEnd(Animation animation) {
					mTopBarSwitcher.setVisibility(View.INVISIBLE);

				}
			});

			mTopBarSwitcher.startAnimation(anim);
			TranslateAnimation anim1 = new TranslateAnimation(0, 0, 0,
					bottom_tools_layout.getHeight());
			anim1.setDuration(200);
			anim1.setAnimationListener(new Animation.AnimationListener() {
				public void onAnimationStart(Animation animation) {
				}

				public void onAnimationRepeat(Animation animation) {
				}

				public void onAnimationEnd(Animation animation) {
					bottom_tools_layout.setVisibility(View.INVISIBLE);

				}
			});
			bottom_tools_layout.startAnimation(anim1);
		}

	}

	/**
	 * @param animatebookOrientation
	 *            翻页动画类型
	 */
	public void postInvalidateUI(int animatebookOrientation) {
		// Stops any running page-turn animation first, then draws with the given type, copies the
		// factory's start offset back into begin and schedules a repaint.
		mCurPageWidget.abortAnimation();
		pagefactory.onDraw(mCurPageCanvas, animatebookOrientation);
		begin = pagefactory.getM_mbBufBegin();
		mCurPageWidget.setBitmaps(mCurPageBitmap, mNextPageBitmap);
		mCurPageWidget.postInvalidate();

	}

	protected void onResume() {
		// Skipped when the buffer is empty, which would otherwise divide by zero. Offset 50000 of
		// 200000 shows "25%" and sets progress 25.
		if (pagefactory.getM_mbBufLen() > 0) {
			float fPercent = (float) (begin * 1.0 / pagefactory
					.getM_mbBufLen());
			DecimalFormat df = new DecimalFormat("#0");
			String strPercent = df.format(fPercent * 100) + "%";
			cur_percent_text.setText(strPercent);
			// The listener is detached while the progress is set, so onProgressChanged does not
			// rewrite and save the offset.
			pagejump_seekbar.setOnSeekBarChangeListener(null);
			pagejump_seekbar.setProgress(Integer.parseInt(df
					.format(fPercent * 100)));
			pagejump_seekbar.setOnSeekBarChangeListener(this);
		}

		super.onResume();

	}

	@Override
	public void moreDialogTopClick() {
		moreDialog.dismiss();
		downloadFile();
	}

	@Override
	public void moreDialogUpClick() {
		moreDialog.dismiss();
		// Opens with another app only when showNoOpenWayPermissionToast returns false.
		if (!FileDTOPermissionCenter.getInstance()
				.showNoOpenWayPermissionToast(this, permissionDTO)) {
			openFileByOtherWay();

		}
	}

	@Override
	public void moreDialogMidClick() {
		moreDialog.dismiss();
		// Same action as OnDeleteFileBTNClick.
		showFileDialog(1, "");

	}

	@Override
	public void moreDialogDownClick() {
		moreDialog.dismiss();
		// Same action as OnRenameFileBTNClick.
		showFileDialog(2, fileName);

	}

	@Override
	public void openFileByOtherWay() {
		// Without fileDTO the raw path stays null and the lookup is left to isExistsFile with the
		// from value.
		String rawFilePath = null;
		if (fileDTO != null) {
			rawFilePath = FileUtil.getRawFilePath(fileDTO.getFileGuid(),
					fileDTO.getFileName(), fileDTO.getFileId());
		}
		File file = isExistsFile(rawFilePath, from);
		// A local copy is opened directly; otherwise a download is started and a loading dialog
		// shown, and downFinish opens the file once it arrives.
		if (file.exists()) {
			Uri path = Uri.fromFile(file);
			openFileByOtherWay(path, fileName, JSON.toJson(fileDTO), broadcast);
		} else {
			initDown();
			openLoadingDailog(R.string.loading);
		}

	}

	@Override
	protected void onDownConnect() {
		// Requests the raw file using the fields of fileDTO before the base class handles the
		// connection.
		downRawFile(fileDTO.getFileId(), fileDTO.getFileGuid(),
				fileDTO.getFileName(), fileDTO.getFileType(),
				fileDTO.getFileSize());
		super.onDownConnect();
	}

	@Override
	protected void downFinish(String jsonObject) {
		try {
			// Opens the downloaded file only while isDisplay() is true; any exception shows the
			// download-failed toast.
			if (isDisplay()) {
				String rawFilePath = FileUtil.getRawFilePath(
						fileDTO.getFileGuid(), fileDTO.getFileName(),
						fileDTO.getFileId());
				File file = isExistsFile(rawFilePath, from);
				Uri path = Uri.fromFile(file);
				openFileByOtherWay(path, fileDTO.getFileName(),
						JSON.toJson(fileDTO), broadcast);
			}
		} catch (Exception e) {
			Tools.toast(this, R.string.down_fail);
		}
	}

	@Override
	public void OnOpenWayBTNClick() {
		openFileByOtherWay();
	}

	@Override
	public void OnDownloadFileBTNClick() {
		downloadFile();
	}

	@Override
	public void OnRenameFileBTNClick() {
		showFileDialog(2, fileName);
	}

	@Override
	public void OnDeleteFileBTNClick() {
		showFileDialog(1, "");
	}

}
