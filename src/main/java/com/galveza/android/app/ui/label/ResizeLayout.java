package com.galveza.android.app.ui.label;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Root layout that reports its size changes, so the screen can tell when the soft keyboard
 * opens (the height shrinks) or closes.
 */
public class ResizeLayout extends LinearLayout
{
    
    private OnResizeListener mListener;
    
    public interface OnResizeListener
    {
        void OnResize(int w, int h, int oldw, int oldh);
    }
    
    public ResizeLayout(Context context)
    {
        super(context);
    }
    
    public ResizeLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }
    
    public void setOnResizeListener(OnResizeListener l)
    {
        mListener = l;
    }
    
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        super.onSizeChanged(w, h, oldw, oldh);
        if (mListener != null)
        {
            mListener.OnResize(w, h, oldw, oldh);
        }
    }
}
