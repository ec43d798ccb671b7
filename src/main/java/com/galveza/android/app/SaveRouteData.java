package com.galveza.android.app;

import android.content.Context;

import com.galveza.android.app.fragments.FragmentConst;

import java.util.HashMap;
import java.util.Map;

/**
 * App-wide store of the screens' navigation state: the route of each disk (an ArrayList of
 * RouteEntity, root first) under its list key, the cached root folder DTOs, and the display names
 * of the personal disk's root folders ("My documents" ... mapped to their localized text).
 */
public class SaveRouteData
{
    
    private static SaveRouteData instance;
    
    private final RouteMap map = new RouteMap();
    
    private SaveRouteData()
    {
        map.putRootFolderNames();
    }
    
    public static synchronized SaveRouteData getInstance()
    {
        if (instance == null)
        {
            instance = new SaveRouteData();
        }
        return instance;
    }
    
    /**
     * The shared, mutable map. Its clear() drops every route but keeps the root folder names.
     */
    public Map<String, Object> getMap()
    {
        return map;
    }
    
    /**
     * Forgets all routes and cached roots (logout, lock, password change).
     */
    public void clear()
    {
        map.clear();
    }
    
    /**
     * The root folder names are keyed by their server name and map to the localized text that the
     * route bars show; they are put again after every clear.
     */
    private static class RouteMap extends HashMap<String, Object>
    {
        private static final long serialVersionUID = 1L;
        
        @Override
        public void clear()
        {
            super.clear();
            putRootFolderNames();
        }
        
        void putRootFolderNames()
        {
            Context context = getApplicationContext();
            String[] names = FragmentConst.rootFolderNameStrArr;
            for (int i = 0; i < names.length; i++)
            {
                put(names[i], context != null ? context.getString(FragmentConst.rootFolderNameIntArr[i]) : names[i]);
            }
        }
    }
    
    /**
     * The running application, found through the framework's ActivityThread, since this store is
     * reached without a context.
     */
    private static Context getApplicationContext()
    {
        try
        {
            return (Context) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication")
                    .invoke(null);
        }
        catch (Exception e)
        {
            return null;
        }
    }
}
