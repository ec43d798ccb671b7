package com.galveza.android.app;

import com.galveza.android.process.communication.IWelberenService;

/**
 * Host contract for activities bound to the background service: fragments reach the service
 * through their activity.
 */
public interface GetIWelberenService
{
    /**
     * The bound service, or null while it is not connected.
     */
    IWelberenService getWelberenService();
}
