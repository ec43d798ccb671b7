package com.selrolin.welberen.dto.param.file;

/**
 * One section of a file upload: bytes start to end of the file, with the MD5 of that block.
 */
public class RangeUploadParam extends FileUploadParam {
    private String agent;
    private String blockMd5;
    private long start;
    private long end;

    public String getAgent() {
        return agent;
    }

    public void setAgent(String agent) {
        this.agent = agent;
    }

    public String getBlockMd5() {
        return blockMd5;
    }

    public void setBlockMd5(String blockMd5) {
        this.blockMd5 = blockMd5;
    }

    public long getStart() {
        return start;
    }

    public void setStart(long start) {
        this.start = start;
    }

    public long getEnd() {
        return end;
    }

    public void setEnd(long end) {
        this.end = end;
    }
}
