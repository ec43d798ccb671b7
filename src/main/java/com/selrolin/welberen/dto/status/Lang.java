/*
 * Supported interface languages, named by the lowercase codes zh, tw and en.
 */
package com.selrolin.welberen.dto.status;

/**
 * 国际化语言
 *
 */
public enum Lang {
    zh, tw, en
}
