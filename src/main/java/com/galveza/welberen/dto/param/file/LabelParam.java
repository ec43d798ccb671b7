package com.galveza.welberen.dto.param.file;

/**
 * A label (id and name) under the name this package's label params use.
 */
public class LabelParam extends com.galveza.business.moudle.LabelParam {
}
