/*
 * Carries an account string and a ValidationType; Lombok generates its getters and setters.
 */
package com.selrolin.welberen.dto.param.validation;

import com.selrolin.welberen.dto.param.BaseParam;
import com.selrolin.welberen.dto.status.ValidationType;

import lombok.Getter;
import lombok.Setter;

@Setter
@Getter
public class SendValidationMsgParam extends BaseParam {
    private String account;
    private ValidationType type;
}
