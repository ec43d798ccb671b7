/*
 * Fills a MenuBar with a play-or-stop button and a delete button and forwards their taps to an
 * Operationlistener. The constructor clears the bar and adds no buttons, so setTransportStatus
 * must be called before any appear. Hiding the bar detaches the listener so taps are ignored, and
 * showing it reattaches the saved one. A tap on the first button calls start or pause and swaps
 * the button shown.
 */
package com.galveza.android.app.fragments;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.welberen.m.welberen.R;
import com.galveza.android.widget.IconIndicator;
import com.galveza.android.widget.MenuBar;

public class TransportBottomBar implements MenuBar.OnMenuClickListener {
    private MenuBar toolsbar;
    private View playBTN;
    private View stopBTN;
    private View removeBTN;
    private Operationlistener operationlistener;
    /**
     * Keeps the listener while the bar is hidden, when operationlistener is null, so showing it
     * can restore taps.
     */
    private Operationlistener savelistener;
    /**
     * Whether the bar was last shown, as reported by isShowing.
     */
    private boolean con;
    private Context mContext;
    /**
     * In this status the play button is shown and a tap starts the transfer.
     */
    public static int StATUS_PLAY = 0;
    public static int STATUS_STOP = 1;
    private int curStatus = StATUS_PLAY;

    public int getCurStatus() {
        return curStatus;
    }

    public void setCurStatus(int curStatus) {
        this.curStatus = curStatus;
    }

    public TransportBottomBar(Context mContext, MenuBar menuBar, Operationlistener operationlistener) {
        this.mContext = mContext;
        this.toolsbar = menuBar;
        this.operationlistener = operationlistener;
        this.savelistener = operationlistener;
        toolsbar.removeAllViews();
        playBTN = new IconIndicator(mContext, R.layout.endis_indicator, R.drawable.play_icon_norm,
                R.string.transport_start).getView();
        stopBTN = new IconIndicator(mContext, R.layout.endis_indicator, R.drawable.stop_icon_norm,
                R.string.transport_stop).getView();
        removeBTN = new IconIndicator(mContext, R.layout.endis_indicator, R.drawable.transport_remove,
                R.string.delete).getView();
        toolsbar.setOnMenuClickListener(this);
    }

    /**
     * 
     * @describe: 设置当前播放或暂停状态
     * @param flag
     */
    public void setTransportStatus(int flag) {
        // Slot 0 holds play or stop and slot 1 holds delete, matching the indexes handled in
        // onMenuClick.
        setCurStatus(flag);
        toolsbar.removeAllViews();
        if (flag == StATUS_PLAY) {
            toolsbar.addView(playBTN);
        } else {
            toolsbar.addView(stopBTN);
        }
        toolsbar.addView(removeBTN);
    }

    public void setOperationlistener(Operationlistener operationlistener) {
        this.operationlistener = operationlistener;
        this.savelistener = operationlistener;
    }

    public boolean isShowing() {
        return con;
    }

    /**
     * Changes visibility first, then runs the slide-in or slide-out animation, and records the
     * shown state.
     */
    public void enabledToolsBar(boolean con) {
        Animation a;
        if (con) {
            enableOperationlistener(savelistener);
            toolsbar.setVisibility(View.VISIBLE);
            a = AnimationUtils.loadAnimation(mContext, R.anim.push_bottom_in);
        } else {
            enableOperationlistener(null);
            toolsbar.setVisibility(View.GONE);
            a = AnimationUtils.loadAnimation(mContext, R.anim.push_buttom_out);
        }
        toolsbar.startAnimation(a);
        this.con = con;
    }

    /**
     * Same as disabling the bar but without the animation.
     */
    public void hideToolsBar() {
        enableOperationlistener(null);
        toolsbar.setVisibility(View.GONE);
        this.con = false;
    }

    private void enableOperationlistener(Operationlistener operationlistener) {
        this.operationlistener = operationlistener;
    }

    @Override
    public void onMenuClick(int menuIndex, View v) {
        // Example: in StATUS_PLAY a tap on index 0 calls onStartDownLoad and switches to
        // STATUS_STOP with the stop button shown; the next tap calls onPauseDownLoad and switches
        // back.
        if (operationlistener != null) {
            switch (menuIndex) {
            case 0:
                if (getCurStatus() == StATUS_PLAY) {
                    operationlistener.onStartDownLoad();
                    this.setTransportStatus(STATUS_STOP);
                } else {
                    operationlistener.onPauseDownLoad();
                    this.setTransportStatus(StATUS_PLAY);
                }
                break;
            case 1:// delete
                operationlistener.onDeleteDownLoad();
                break;
            default:
                break;
            }
        }
    }

    /**
     * Receives start, pause and delete requests from the bar's buttons.
     */
    public interface Operationlistener {

        public void onStartDownLoad();

        public void onPauseDownLoad();

        public void onDeleteDownLoad();
    }

}
