/*
 * Three tel package identifiers whose names carry only an index.
 */
package com.selrolin.welberen.dto.status;

public enum TelPackageId {
    package1,
    package2,
    package3
}
