package com.galveza.android.app.ui.image;

import android.view.View;

/**
 * Posts a runnable roughly one animation frame later.
 */
public class Compat {
    /**
     * Integer division gives 16 ms, a little under one 60 Hz frame of about 16.7 ms.
     */
    private static final int SIXTY_FPS_INTERVAL = 1000 / 60;

    public static void postOnAnimation(View view, Runnable runnable) {
        view.postDelayed(runnable, SIXTY_FPS_INTERVAL);
    }
}
