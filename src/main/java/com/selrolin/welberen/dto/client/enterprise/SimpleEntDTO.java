/*
 * Gives a compact enterprise summary of id, name, logo and a text-logo flag. entId is a primitive
 * long, so an unset id reads as 0 rather than null, unlike the Long ids in the disk DTOs.
 */
package com.selrolin.welberen.dto.client.enterprise;

import com.selrolin.welberen.dto.client.BaseDTO;

/**
 * 企业DTO精简版
 *
 */
@SuppressWarnings("ALL")
public class SimpleEntDTO extends BaseDTO {
    private long entId;//企业id
    private String entName;//企业名称
    private String logo;//企业logo
    /**
     * This defaults to false, and nothing here ties the flag to the value of logo.
     */
    private boolean txtLogo;//是否文字logo

    public long getEntId() {
        return entId;
    }

    public void setEntId(long entId) {
        this.entId = entId;
    }

    public String getEntName() {
        return entName;
    }

    public void setEntName(String entName) {
        this.entName = entName;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public boolean isTxtLogo() {
        return txtLogo;
    }

    public void setTxtLogo(boolean txtLogo) {
        this.txtLogo = txtLogo;
    }
}
