/*
 * Two authorization scopes for tel: Enterprise and Group.
 */
package com.selrolin.welberen.dto.status;

public enum TelAuthType {
    Enterprise, Group
}
