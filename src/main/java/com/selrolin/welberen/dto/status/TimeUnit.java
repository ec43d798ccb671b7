/*
 * Period units year and month; the enum shares its simple name with java.util.concurrent.TimeUnit.
 */
package com.selrolin.welberen.dto.status;

public enum TimeUnit {
    year, month
}
