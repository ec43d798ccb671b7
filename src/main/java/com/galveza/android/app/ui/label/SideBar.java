/*
 * Lays out the 27 index entries in equal slots down the view's height, and maps a touch's y to a
 * slot with the same division, so drawing and touching agree. The field choose is shared between
 * them: dispatchTouchEvent sets it and calls invalidate, and onDraw paints that entry in the blue
 * colour resource and the rest in grey. Touches are handled in dispatchTouchEvent rather than
 * through a listener, and a letter is reported only when the slot under the finger changes.
 */
package com.galveza.android.app.ui.label;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.welberen.m.welberen.R;

/**
 * The A to Z (and #) index strip at the side of the label list. Touching or sliding over a
 * letter reports it to the listener and shows it large in the given TextView until the finger
 * lifts.
 */
public class SideBar extends View
{
    
    private static final String[] b = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q",
        "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#" };
    
    private OnTouchingLetterChangedListener onTouchingLetterChangedListener;
    
    /** Index of the letter under the finger, -1 when none. */
    private int choose = -1;
    
    private Paint paint = new Paint();
    
    private TextView mTextDialog;
    
    public SideBar(Context context)
    {
        super(context);
    }
    
    public SideBar(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }
    
    public SideBar(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }
    
    public void setTextView(TextView mTextDialog)
    {
        this.mTextDialog = mTextDialog;
    }
    
    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        int height = getHeight();
        int width = getWidth();
        // Integer division: a 540 px view gives 20 px per entry, and any remainder stays blank at
        // the bottom.
        int singleHeight = height / b.length;
        
        for (int i = 0; i < b.length; i++)
        {
            paint.setColor(i == choose ? getResources().getColor(R.color.blue_color) : Color.GRAY);
            paint.setTypeface(Typeface.DEFAULT_BOLD);
            paint.setAntiAlias(true);
            // The text takes 80% of the slot's height or of the view's width, whichever is
            // smaller: 20 px slots in a 30 px wide view give 16 px text.
            paint.setTextSize(Math.min(singleHeight * 0.8f, width * 0.8f));
            float xPos = width / 2 - paint.measureText(b[i]) / 2;
            // The baseline sits at the slot's bottom, so entry 2 is drawn at y = 60 with 20 px
            // slots.
            float yPos = singleHeight * i + singleHeight;
            canvas.drawText(b[i], xPos, yPos, paint);
            // reset clears the colour, typeface and size, which is why all three are set again on
            // each pass.
            paint.reset();
        }
    }
    
    @Override
    public boolean dispatchTouchEvent(MotionEvent event)
    {
        final int action = event.getAction();
        final float y = event.getY();
        final int oldChoose = choose;
        // This is the same slot arithmetic as onDraw: y = 100 in a 540 px view gives 100 / 540 *
        // 27, truncated to 4, which is entry E.
        final int c = (int) (y / getHeight() * b.length);
        
        switch (action)
        {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                choose = -1;
                invalidate();
                if (mTextDialog != null)
                {
                    mTextDialog.setVisibility(View.INVISIBLE);
                }
                break;
            
            default:
                // Moves inside the same slot, or outside the entries, change nothing, so the
                // listener hears a letter once each time the finger enters its slot.
                if (oldChoose != c && c >= 0 && c < b.length)
                {
                    if (onTouchingLetterChangedListener != null)
                    {
                        onTouchingLetterChangedListener.onTouchingLetterChanged(b[c]);
                    }
                    if (mTextDialog != null)
                    {
                        mTextDialog.setText(b[c]);
                        mTextDialog.setVisibility(View.VISIBLE);
                    }
                    choose = c;
                    invalidate();
                }
                break;
        }
        // Returning true for every action, the down included, keeps the rest of the gesture coming
        // to this view.
        return true;
    }
    
    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener onTouchingLetterChangedListener)
    {
        this.onTouchingLetterChangedListener = onTouchingLetterChangedListener;
    }
    
    public interface OnTouchingLetterChangedListener
    {
        public void onTouchingLetterChanged(String s);
    }
}
