package com.galveza.android.receiver;

import android.content.Intent;

/**
 * Callback of ForeReceiver and NormalBroadcastReceiver: gets the received broadcast.
 */
public interface OnRecevieListener
{
    void onReceive(Intent intent);
}
