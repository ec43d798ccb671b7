/*
 * Single-method callback handed a result string through goBack.
 */
package com.galveza.welberen.utils;

public interface CallBack {

    void goBack(String result);
}
