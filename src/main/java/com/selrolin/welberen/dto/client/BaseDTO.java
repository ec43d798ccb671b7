package com.selrolin.welberen.dto.client;

import com.selrolin.welberen.dto.IBaseDTO;

import java.io.Serializable;

/**
 * The reply envelope: statusCode and error report a failure (BaseServer fills both with the
 * connetFail/error text), data carries the payload of a wrapped reply. Reply DTOs that are not
 * wrapped extend this class and add their own fields.
 */
public class BaseDTO<T> implements IBaseDTO, Serializable {

    private static final long serialVersionUID = 1L;

    private String statusCode;
    private String error;
    private T data;

    public String getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(String statusCode) {
        this.statusCode = statusCode;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
