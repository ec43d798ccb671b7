/*
 * Declares what a host activity offers its fragments: loading a fragment class with a Bundle,
 * three ways of going back, and access to a resolver, handler, bottom bar and sliding-menu touch
 * mode.
 */
package com.galveza.android.app;

import android.content.ContentResolver;
import android.os.Bundle;
import android.os.Handler;

public interface FrameActivity
{
    boolean loadFragment(Class<?> fragment, Bundle bundle);
    
    void backFragment();
    
    void backFragment(int index);
    
    void backFragment(Bundle bundle);
    
    ContentResolver getContentResolver();
    
    Handler getHandler();
    
    void showBottomBar(boolean flag);
    
    boolean setSlidingMenuTouchModeAbove(int i);
}
