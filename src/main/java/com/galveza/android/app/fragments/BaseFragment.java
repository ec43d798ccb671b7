/*
 * Base class for fragments that reach their host through getActivity() and type checks. Helpers
 * that need a FrameActivity, MainActivity or SlideMenuController return null or false, or do
 * nothing, when the fragment is detached or the host is another type. Lifecycle callbacks pair up
 * shared resources: the network monitor starts in onResume and stops in onPause, and the fragment
 * observes MainActivity's chat list from onStart until onDestroyView. onActivityCreated builds the
 * gesture detector and hooks onTouch. Once setCanScroll(true) is called, horizontal drags are
 * consumed and flings reach onScrollLeft or onScrollRight. Async tasks given to pushAsyncTask are
 * kept so that stopAllTask can cancel them.
 */
package com.galveza.android.app.fragments;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.welberen.m.welberen.R;
import com.galveza.android.app.FrameActivity;
import com.galveza.android.app.GetIWelberenService;
import com.galveza.android.app.SlideMenuController;
import com.galveza.android.app.ui.MainActivity;
import com.galveza.android.process.communication.ChatEntry;
import com.galveza.android.process.communication.IWelberenService;
import com.galveza.android.util.Log;
import com.galveza.net.NetworkMonitor;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class BaseFragment extends Fragment implements Observer, NetworkMonitor.NetworkMonitorListener,
    View.OnTouchListener {
  protected NetworkMonitor networkMonitor;
  protected SlideMenuController slideController;

  public Context getContext() {
    // Returns the host activity, so this is null while the fragment is not attached.
    return getActivity();
  }

  protected ContentResolver getContentResolver() {
    return getActivity() != null ? getActivity().getContentResolver() : null;
  }

  /**
   * Returns null when the host activity does not implement GetIWelberenService.
   */
  protected synchronized IWelberenService getWelberenService() {
    Activity mActivity = getActivity();
    IWelberenService welberenService = null;
    // A detached fragment also gets null, since a null activity fails the instanceof test.
    if (mActivity instanceof GetIWelberenService) {
      GetIWelberenService getingIWelberenService = (GetIWelberenService) mActivity;
      welberenService = getingIWelberenService.getWelberenService();
    }

    return welberenService;
  }

  protected View findViewById(int id) {
    return getView() != null ? getView().findViewById(id) : null;
  }

  public boolean loadFragment(Class<?> clz) {
    return loadFragment(clz, null);
  }

  public boolean loadFragment(Class<?> clz, Bundle args) {
    // Returns false when there is no FrameActivity host; otherwise it passes on the host's own
    // result.
    return getFrameActivity() != null ? getFrameActivity().loadFragment(clz, args) : false;
  }

  protected void clearFragmentStack() {
    if (getActivity() != null) {
      FragmentManager fm = getActivity().getSupportFragmentManager();
      if (fm.getBackStackEntryCount() > 0) {
        // Popping inclusively from the id of the bottom entry removes every back stack entry; with
        // an empty stack or no activity nothing happens.
        fm.popBackStack(fm.getBackStackEntryAt(0).getId(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
      }
    }
  }

  public boolean loadAnimationFragment(Class<?> clz, boolean isFromLeft) {
    return true;
  }

  private synchronized FrameActivity getFrameActivity() {
    Activity mActivity = getActivity();
    // Null when detached or when the host is not a FrameActivity; each navigation helper below
    // checks this and silently does nothing in that case.
    return mActivity != null && mActivity instanceof FrameActivity ? (FrameActivity) mActivity
        : null;
  }

  protected void backFragment() {
    if (getFrameActivity() != null) {
      // Unlike the other overloads, this pops through the fragment's own FragmentManager and uses
      // FrameActivity only as an attached check.
      getFragmentManager().popBackStack();
    }
  }

  protected void backFragment(Bundle bundle) {
    if (getFrameActivity() != null) {
      getFrameActivity().backFragment(bundle);
    }
  }

  protected void backFragment(int count) {
    if (getFrameActivity() != null) {
      getFrameActivity().backFragment(count);
    }
  }

  protected void showBottomBar(boolean flag) {
    if (getFrameActivity() != null) {
      getFrameActivity().showBottomBar(flag);
    }
  }

  protected void setSlidingMenuTouchModeAbove(int mode) {
    if (getFrameActivity() != null) {
      getFrameActivity().setSlidingMenuTouchModeAbove(mode);
    }
  }

  protected Handler getHandler() {
    return getFrameActivity() != null ? getFrameActivity().getHandler() : null;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    // In the usual lifecycle getView() has no view yet while onCreateView runs, so the listener is
    // attached again in onActivityCreated.
    if (getView() != null) {
      getView().setOnTouchListener(this);
    }
    return super.onCreateView(inflater, container, savedInstanceState);
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    Activity mActivity = getActivity();
    // slideController stays null for other hosts, and OperatingMenuClick and setMenuVisibility
    // then skip their menu calls.
    if (mActivity != null && mActivity instanceof SlideMenuController) {
      slideController = (SlideMenuController) mActivity;
    }
    // The detector is created before the touch listener is attached here, because interceptScroll
    // feeds every event to it.
    createGestureDetector(getContext());
    if (getView() != null) {
      getView().setOnTouchListener(this);
    }
    super.onActivityCreated(savedInstanceState);
  }

  @Override
  public void onStart() {
    // java.util.Observable ignores an observer that is already registered, so repeated onStart
    // calls do not add this fragment twice.
    registerChatListChange();
    super.onStart();
  }

  @Override
  public void onDestroyView() {
    unRegisterChatListChange();
    super.onDestroyView();
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
  }

  public void onActivityResultShare(int requestCode, int resultCode, Intent data) {

  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
  }

  @Override
  public void onResume() {
    super.onResume();
    // The monitor is created once, on the first resume, then started on every resume and stopped
    // in each onPause.
    if (networkMonitor == null)
      networkMonitor = new NetworkMonitor(getContext(), this);
    networkMonitor.start();
  }

  @Override
  public void onPause() {
    super.onPause();
    if (networkMonitor != null) {
      networkMonitor.stop();
    }
  }

  @Override
  public void onStop() {
    super.onStop();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
  }

  // 分离时通过反射清空 mChildFragmentManager
  @Override
  public void onDetach() {
    super.onDetach();
    try {
      // After detaching, reflection sets the private mChildFragmentManager field of the support
      // Fragment class to null. If that field is absent, the NoSuchFieldException is rethrown as a
      // RuntimeException and detaching crashes.
      Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
      childFragmentManager.setAccessible(true);
      childFragmentManager.set(this, null);

    } catch (NoSuchFieldException e) {
      throw new RuntimeException(e);
    } catch (IllegalAccessException e) {
      throw new RuntimeException(e);
    }
  }

  protected View getOperatingSlidingMenuView() {
    return null;
  }

  // 消息系统 start
  protected void registerChatListChange() {
    if (getActivity() instanceof MainActivity) {
      ((MainActivity) getActivity()).getChatListChange().addObserver(this);
    }

  }

  protected void unRegisterChatListChange() {
    if (getActivity() instanceof MainActivity) {
      ((MainActivity) getActivity()).getChatListChange().deleteObserver(this);
    }
  }

  // 消息系统 end
  /**
   * 点击主页后退键，返回true表示其所属Fragment会处理后退事件
   */
  public boolean dispathBackPressed() {
    Log.d(this.getClass().toString(), "dispathBackPressed");
    // Subclasses override onBackPressed to return true when they consume the back key; the default
    // false leaves it to the host.
    return onBackPressed();
  }

  protected boolean onBackPressed() {
    // 默认返回false
    return false;
  }

  public void onFragmentResult(Bundle fragment_photo_bundle) {

  }

  // for slide menu Begin
  @Override
  public void update(Observable observable, Object data) {
    if (data != null) {
      boolean isNew = false;
      // data must be a List of ChatEntry, or the loop throws ClassCastException; null data is
      // ignored. The scan stops at the first entry with a visible "Chat" or "SFNew" count above
      // zero, so counts of 0 and 2 mark the list as new.
      for (ChatEntry entry : (List<ChatEntry>) data) {
        long countChatMessage = entry.getVisibleMsgCount("Chat");
        long countSf = entry.getVisibleMsgCount("SFNew");
        if (countChatMessage > 0 || countSf > 0) {
          isNew = true;
          break;
        }
      }
      setOperatingNew(isNew);
    }
  }

  public void activityUpdateUI(Observable observable, Object data) {
    // Forwards the observer update to the activity only when the host is a MainActivity.
    if (getActivity() instanceof MainActivity) {
      ((MainActivity) getActivity()).update(observable, data);
    }
  }

  private void setOperatingNew(boolean isNew) {
    getOperatingSlidingMenuView();
  }

  private final class OperatingMenuClick implements View.OnClickListener {

    @Override
    public void onClick(View v) {
      // 如果软键盘打开，则隐藏掉
      hideSearchSoftInput(v);
      if (slideController != null) {
        slideController.showMenu();
      }
    }

  }

  // for slide menu End
  protected boolean setTitle(CharSequence charSequence) {
    // Returns false without touching anything when this fragment has no view yet or its view has
    // no titlebar_title.
    TextView textView = (TextView) findViewById(R.id.titlebar_title);
    if (textView == null)
      return false;
    textView.setText(charSequence);
    return true;
  }

  protected void hideSearchSoftInput(View view) {
    // Needs an attached fragment, since getContext() is the activity; the passed view only
    // supplies the window token.
    InputMethodManager inputManager = (InputMethodManager) getContext().getSystemService(
        Activity.INPUT_METHOD_SERVICE);
    inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
  }

  public void setMenuVisibility(boolean visibile, int menuType) {
    if (slideController != null) {
      slideController.setMenuVisibility(visibile, menuType);
    }
  }

  public void setCunItem(int index) {

  }

  @Override
  public void onConnected() {

  }

  @Override
  public void onDisconnected() {
  }

  protected void enableActivityMenu(boolean enable) {
    // Looks in the activity's layout, not this fragment's, and needs an attached activity; a
    // missing title or bottom view is skipped.
    View title = getActivity().findViewById(R.id.titlebar);
    View bottomMenu = getActivity().findViewById(R.id.bottom_layout);
    if (!enable) {
      if (title != null)
        title.setVisibility(View.GONE);
      if (bottomMenu != null)
        bottomMenu.setVisibility(View.GONE);
    } else {
      if (title != null)
        title.setVisibility(View.VISIBLE);
      if (bottomMenu != null)
        bottomMenu.setVisibility(View.VISIBLE);
    }
  }

  public void change(int i) {

  }

  public void scrollRight() {

  }

  public void updateUI() {

  }

  /**
   * Set by ScrollDetector.onScroll and cleared by interceptScroll once reported, so each flag
   * answers a single event.
   */
  private boolean isLeftScroll = false;
  private boolean isRightScroll = false;
  private static final int FLING_MIN_DISTANCE = 100;
  private static final int FLING_MIN_VELOCITX = 200;
  private static final boolean DEBUG = false;
  /**
   * The horizontal distance per move event, in pixels, that a drag must exceed to count as a left
   * or right scroll.
   */
  private static final int DELTA = 10;
  /**
   * False by default, so onTouch passes every event through until setCanScroll(true) is called.
   */
  private boolean isCanScroll;
  private GestureDetector gestureDetector;
  
  @Override
  public boolean onTouch(View v, MotionEvent ev) {
    if (isCanScroll()) {
      return interceptScroll(ev);
    }
    return false;
  }

  protected boolean interceptScroll(MotionEvent ev) {
    boolean process = true;
    // The event reaches the detector first, whose onScroll may set a flag. A set flag is cleared
    // and the event reported as handled; otherwise false lets the view handle it.
    gestureDetector.onTouchEvent(ev);
    if (isLeftScroll) {
      isLeftScroll = false;
    } else if (isRightScroll) {
      isRightScroll = false;
    } else {
      process = false;
    }
    return process;
  }

  public boolean isCanScroll() {
    return isCanScroll;
  }

  public void setCanScroll(boolean isCanScroll) {
    this.isCanScroll = isCanScroll;
  }

  private void createGestureDetector(Context context) {
    gestureDetector = new GestureDetector(context, new ScrollDetector());
  }
  
  private class ScrollDetector extends GestureDetector.SimpleOnGestureListener {

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2,
        float distanceX, float distanceY) {
      // 如果在X轴滑动的距离大于Y轴的距离:
      if (Math.abs(distanceX) > Math.abs(distanceY)) {
        // 如果在X轴滑动幅度为正：向左滑动
        if (distanceX > DELTA) {
          isLeftScroll = true;
          return true;
        }

        // 如果在X轴滑动幅度为负: 向右滑动
        if (distanceX < -DELTA) {
          isRightScroll = true;
          return true;
        }
      }
      isLeftScroll = false;
      isRightScroll = false;
      return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
        float velocityY) {
      try {
        // A left fling needs the start x to exceed the end x by more than 100 px, at a horizontal
        // speed above 200. For example, 400 to 250 at -900 px/s calls onScrollLeft. Any exception
        // is swallowed, and the fling always counts as handled.
        if ((e1.getX() - e2.getX() > FLING_MIN_DISTANCE )
            && ( Math.abs(velocityX) > FLING_MIN_VELOCITX)) {
          onScrollLeft();
        }
        // left to right slide
        else if ((e2.getX() - e1.getX() > FLING_MIN_DISTANCE)
            && (Math.abs(velocityX) > FLING_MIN_VELOCITX)) {
          onScrollRight();
        }
      } catch (Exception e) {
      }

      return true;
    }
  }
  
  protected void onScrollLeft() {

  }

  protected void onScrollRight() {

  }
  
  
  
  /**
   *    Task 对象主要用于取消退出页面还未执行完成的异步任务
   */
  
  private List<AsyncTask> tasks;
  
  public void pushAsyncTask(AsyncTask task) {
    // The task runs at once with no parameters (an empty BaseParam[], the tasks' parameter
    // type) and is then kept so stopAllTask() can cancel it.
    task.execute(new com.selrolin.welberen.dto.param.BaseParam[0]);
    // The list is created on the first push, so stopAllTask does nothing before then.
    if(tasks == null) {
      tasks = new ArrayList<AsyncTask>();
    }
    tasks.add(task);
  }
  
  public void stopAllTask() {
    if(tasks != null)
      for(AsyncTask task : tasks){
        // Each kept task is cancelled with interruption allowed; the list is not cleared, so later
        // calls cancel the same tasks again.
        task.cancel(true);
    }
  }
}
