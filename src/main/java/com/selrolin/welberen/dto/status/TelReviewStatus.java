/*
 * Review states for tel: Pass, NotPass, Reviewing or None.
 */
package com.selrolin.welberen.dto.status;

public enum TelReviewStatus {
    Pass, NotPass, Reviewing, None
}
