/*
 * Adds a feedback text and the sending client's agent string to BaseParam; both are null until set
 * and neither is checked.
 */
package com.selrolin.welberen.dto.param.log;

import com.selrolin.welberen.dto.param.BaseParam;

/**
 * 意见反馈
 */
public class FeedbackParam extends BaseParam {
    private String agent;
    private String content;

    public String getAgent() {
        return agent;
    }

    public void setAgent(String agent) {
        this.agent = agent;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
