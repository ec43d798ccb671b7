package com.selrolin.welberen.dto.param;

/**
 * The parent of the requests that carry a picture check code (ResetPasswordParam, LinkParam),
 * with the client agent that sends them.
 */
public class NonceParam extends BaseParam {
    private String agent;

    public String getAgent() {
        return agent;
    }

    public void setAgent(String agent) {
        this.agent = agent;
    }
}
