package com.galveza.business.moudle;

/**
 * The request wrapper {entId, userId, data, boss}. It is the selrolin BaseParam under the name the
 * servers (BaseServer.toBaseDTO) import; the fields live in the parent.
 */
public class BaseParam<T> extends com.selrolin.welberen.dto.param.BaseParam<T> {
}
