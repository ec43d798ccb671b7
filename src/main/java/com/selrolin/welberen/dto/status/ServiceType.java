/*
 * Lowercase service categories: disk, user, search, sync and tel.
 */
package com.selrolin.welberen.dto.status;

public enum ServiceType {
    disk, user, search, sync ,tel
}
