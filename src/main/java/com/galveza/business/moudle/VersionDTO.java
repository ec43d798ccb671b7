/*
 * Version information object with two constructors; the three-argument one sets everything except
 * the release notes, which stay null until setReleaseNotes is called.
 */
package com.galveza.business.moudle;

import com.selrolin.welberen.dto.client.BaseDTO;

/**
 * 版本信息对象
 * 
 */
public class VersionDTO extends BaseDTO {
    private static final long serialVersionUID = 1L;
    private String versionNumber;

    /**
     * Primitive boolean, so it defaults to false when not given.
     */
    private boolean strict;

    private String download;

    private String releaseNotes;

    /**
     * Leaves every field at its default: null for the strings and false for strict.
     */
    public VersionDTO() {

    }

    public VersionDTO(String versionNumber, boolean strict, String download) {
        this.versionNumber = versionNumber;
        this.strict = strict;
        this.download = download;
    }

    public String getVersionNumber() {
        return versionNumber;
    }

    public void setVersionNumber(String versionNumber) {
        this.versionNumber = versionNumber;
    }

    public boolean isStrict() {
        return strict;
    }

    public void setStrict(boolean strict) {
        this.strict = strict;
    }

    public String getDownload() {
        return download;
    }

    public void setDownload(String download) {
        this.download = download;
    }

    public String getReleaseNotes() {
        return releaseNotes;
    }

    public void setReleaseNotes(String releaseNotes) {
        this.releaseNotes = releaseNotes;
    }

}
