/*
 * Declares no fields of its own, so a request of this type carries only the BaseParam fields.
 */
package com.galveza.business.moudle;

public class SearchUserParam extends com.selrolin.welberen.dto.param.BaseParam {
}
