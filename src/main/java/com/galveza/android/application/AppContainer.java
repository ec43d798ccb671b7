package com.galveza.android.application;

/**
 * Process-wide store of values by key. Single values and arrays are kept apart: remove only clears
 * values set by putString or putObject, and removes only clears arrays set by putStrings.
 */
public interface AppContainer {

    public final class Keys {
        public static final String RANDOMSTR = "randomstr";

    }

    /**
     * 根据给与的键，得到对应的字符串数据。
     * 
     * @param key
     * @return
     */
    public String getString(String key);

    /**
     * 根据给与的键，得到对应的字符串数组数据。
     * 
     * @param key
     * @return
     */
    public String[] getStrings(String key);

    /**
     * 保存一个字符串数据。
     * 
     * @param key
     * @param value
     */
    public void putString(String key, String value);

    /**
     * 保存一个字符串数组数据。
     * 
     * @param key
     * @param values
     */
    public void putStrings(String key, String[] values);

    /**
     * 根据给与的键，得到对应的对象数据。
     * 
     * @param key
     * @return
     */
    public Object getObject(String key);

    /**
     * 保存一个对象数据。
     * 
     * @param key
     * @param value
     */
    public void putObject(String key, Object value);

    /**
     * 根据给与的键，删除对应的字符串数据。
     * 
     * @param key
     * @return
     */
    public boolean remove(String key);

    /**
     * 根据给与的键，删除对应的字符串数组数据。
     * 
     * @param key
     * @return
     */
    public boolean removes(String key);

}
