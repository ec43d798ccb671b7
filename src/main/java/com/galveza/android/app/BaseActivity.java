/*
 * Base activity that ties a lock-password timer, a foreground receiver and an optional
 * swipe-right-to-close gesture to the lifecycle. onCreate registers a screen broadcast receiver
 * that onDestroy removes. onResume builds a ForeReceiver and, when a local lock is set and
 * isNeedStartTimer() holds, registers with the shared LockPwdTimer and restarts it; onPause undoes
 * both. notifyLockPwd broadcasts the "app" system property followed by Constant.LOCK_PWD.
 */
package com.galveza.android.app;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.galveza.Constant;
import com.galveza.android.preferences.UserPreferences;
import com.galveza.android.receiver.ForeReceiver;
import com.galveza.android.receiver.OnRecevieListener;
import com.galveza.android.tools.LockPwdTimer;

public abstract class BaseActivity extends FragmentActivity implements
		OnRecevieListener, LockPwdTimer.LockPwdListener {

	/** finish gesture's destination */
	private static final int FLING_MIN_DISTANCE = 100;
	/** finish gesture's min velocity */
	private static final int FLING_MIN_VELOCITX = 200;

	protected ForeReceiver receiver;

	private boolean needStartTimer = true;
	private LockPwdTimer lockPwdTimer;
	/**
	 * This is read only in onCreate, so a subclass must set it before calling super.onCreate for
	 * the detector to be built.
	 */
	private boolean enableGestureBack = false;
	private GestureDetector mDetector;

	/** 是否显示当前页面 */
	private boolean isDisplay;

	/** 最小滑动距离 */
	private static final int DELTA = 10;

	public void setEnableGestureBack(boolean flag) {
		enableGestureBack = flag;
	}

	public boolean isGestureBackEnable() {
		return enableGestureBack;
	}

	private void enableGestureBackListener() {

		if (isGestureBackEnable()) {
			mDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {

				@Override
				public boolean onFling(MotionEvent e1, MotionEvent e2,
						float velocityX, float velocityY) {
					try {
						// A rightward fling of more than 100 px at over 200 px/s closes the
						// activity; for example, x=40 to x=180 (140 px) at 500 px/s calls
						// onBackActivity. The mirrored leftward fling calls scrollLeft, which is
						// empty unless overridden.
						if (e2.getX() - e1.getX() > FLING_MIN_DISTANCE
								&& Math.abs(velocityX) > FLING_MIN_VELOCITX) {
							onBackActivity();
						}
						else if(e1.getX() - e2.getX() > FLING_MIN_DISTANCE
								&& Math.abs(velocityX) > FLING_MIN_VELOCITX){
							scrollLeft();
						}
					} catch (Exception e) {

					}
					return super.onFling(e1, e2, velocityX, velocityY);
				}

			});
		}
	}

	public void onBackActivity() {
		finish();
	}

	/**
	 * 向左滑动
	 * 
	 */
	public void scrollLeft() {

	}

	

	/**
	 * 设置是否隐藏底部
	 */
	public void hideBottomBar(boolean flag){
		
	}
	

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean flag = false;
		// With the gesture enabled, every event goes to the detector and false is returned, so
		// super.onTouchEvent is never consulted.
		if (isGestureBackEnable()) {
			mDetector.onTouchEvent(event);
			flag = false;
		} else {
			flag = super.onTouchEvent(event);
		}
		return flag;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The receiver is registered before super.onCreate so it covers the activity's whole life;
		// onDestroy unregisters this same instance.
		registerScreenActionReceiver();
		enableGestureBackListener();
		
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onResume() {
		// A fresh ForeReceiver is built on each resume and released in onPause, so it listens only
		// while the activity is in the foreground.
		receiver = new ForeReceiver(this, this, getForeActions());
		receiver.register();
		lockPwdTimer = LockPwdTimer.getInstance();
		if (UserPreferences.getLocalLock() != null && isNeedStartTimer()) {
			lockPwdTimer.register(this);
			lockPwdTimer.restartTask();
		}
		isDisplay = true;
		super.onResume();
	}

	@Override
	protected void onPause() {
		if (receiver != null) {
			receiver.unRegister();
		}
		if (lockPwdTimer != null) {
			lockPwdTimer.unRegister();
			lockPwdTimer.stopTask();
		}
		isDisplay = false;
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(lockReceiver);
		isDisplay = false;
		super.onDestroy();
	}

	/**
	 * Subclasses override this to name the actions their ForeReceiver listens for; the default
	 * passes null.
	 */
	protected String[] getForeActions() {
		return null;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// lockPwdTimer is assigned in onResume, before touches reach a shown activity; each touch
		// restarts the timer's task.
		if (UserPreferences.getLocalLock() != null && isNeedStartTimer()) {
			lockPwdTimer.restartTask();
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public void notifyLockPwd() {
		Intent intent = new Intent(System.getProperty("app") + Constant.LOCK_PWD);
		sendBroadcast(intent);
	}

	private final BroadcastReceiver lockReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// Only user-present sends the lock broadcast, and only while this activity is
			// displayed, a lock is set and the timer is wanted; screen on and off are received but
			// do nothing.
			if (Intent.ACTION_SCREEN_ON.equals(action)) {

			} else if (Intent.ACTION_SCREEN_OFF.equals(action)) {

			} else if (Intent.ACTION_USER_PRESENT.equals(action)
					&& UserPreferences.getLocalLock() != null
					&& isNeedStartTimer() && isDisplay) {
				notifyLockPwd();

			}
		}
	};

	@SuppressLint("InlinedApi")
	private void registerScreenActionReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_SCREEN_OFF);
		filter.addAction(Intent.ACTION_SCREEN_ON);
		filter.addAction(Intent.ACTION_USER_PRESENT);
		registerReceiver(lockReceiver, filter);
	}

	public boolean isNeedStartTimer() {
		return needStartTimer;
	}

	public void setNeedStartTimer(boolean needStartTimer) {
		this.needStartTimer = needStartTimer;
	}

	public boolean isDisplay() {
		return isDisplay;
	}

}
