/*
 * Bean for one video conference: its theme, status text, creation time and member ids. The setter
 * stores any status string as given, with no check against the values it is meant to take.
 */
package com.selrolin.welberen.dto.client.conference;

import com.selrolin.welberen.dto.client.BaseDTO;
import java.util.Date;
import java.util.List;

/**
 * 视频会议DTO. status is one of new, held, ended (VideoConferenceAdapter).
 */
public class ConferenceDTO extends BaseDTO {

    private static final long serialVersionUID = 1L;
    private String theme; // 会议主题
    private String status; // 会议状态
    private Date createTime;
    /**
     * setMembers keeps the caller's list itself rather than a copy, so later changes to that list
     * show through getMembers.
     */
    private List<Long> members; // 参会人员

    public String getTheme() {
        return theme;
    }

    public void setTheme(String theme) {
        this.theme = theme;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public List<Long> getMembers() {
        return members;
    }

    public void setMembers(List<Long> members) {
        this.members = members;
    }
}
