/*
 * A marker interface that carries Jackson 1.x settings: unknown JSON properties are skipped on
 * reading, and null-valued properties are left out on writing.
 */
package com.selrolin.welberen.dto;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public interface IBaseDTO {
}
