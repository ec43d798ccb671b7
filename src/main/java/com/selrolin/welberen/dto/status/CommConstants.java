package com.selrolin.welberen.dto.status;

/**
 * Constants shared by server and client; com.galveza.status.constant.CommConstants adds the
 * client's own.
 */
public interface CommConstants {
}
