/*
 * Runs the same version query as GetVersionServer, but is constructed with "meeting" as the fourth
 * argument instead of "google". The request carries only a platform header, and the reply is
 * parsed into VideoMeetingVersionDTO.
 */
package com.galveza.business.server;

import com.galveza.business.moudle.VideoMeetingVersionDTO;

import java.util.HashMap;

public class GetVideoMeetingServer extends BaseServer {
    public GetVideoMeetingServer(String serverAddress) {
        // os/node/getVersion
        super(serverAddress, "os", "node/getVersion", "meeting");
    }

    /**
     * 服务器版本信息
     */
    public VideoMeetingVersionDTO getVersionInfo() {
        HashMap<String, Object> header = new HashMap<String, Object>();
        header.put("platform", "welberen_android");
        return json2DTO(postStringService(null, null, header),
                VideoMeetingVersionDTO.class);
    }

}
