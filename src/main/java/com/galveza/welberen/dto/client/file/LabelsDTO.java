package com.galveza.welberen.dto.client.file;

/**
 * The label list under the name this package's callers import.
 */
public class LabelsDTO extends com.galveza.business.moudle.LabelsDTO {
}
