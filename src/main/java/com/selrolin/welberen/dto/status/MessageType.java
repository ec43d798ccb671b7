package com.selrolin.welberen.dto.status;

/**
 * Values often differ from the constant name, e.g. ForceOffline is "ForOffl" and SendFile is
 * "DSFile"; compare against the value, not the name.
 */
public interface MessageType {
    String UserJoin = "UserJoin"; // 用户登陆
    String ForceOffline = "ForOffl"; // 强制离线
    String UserLeave = "UserLea"; // 用户离线
    String ConferenceAdd = "ConAdd"; // 会议新的成员
    String ConferenceDel = "ConDel"; // 成员离开会议
    String UserStatusChange = "UserSCh"; // 变更用户状态
    String ChatMessage = "Chat"; // 多人对话
    String SynLogin = "SynLogin"; // 同步多设备登陆
    String SysMsg = "SysMsg"; // 系统消息
    String SendFile = "DSFile"; // 发送的文件
    String SendVoice = "SVoice"; // 即时语音
    String ShareFileNew = "SFNew"; // 新增分享
    String ShareFileUpload = "SFUpload"; // 分享文件有修改
    String ExitMeeting = "ExitMeeting"; // 离开会议
    String JoinMeeting = "JoinMeeting"; // 加入会议
    String NewSyncFolder = "NewSF"; // 新的同步文件夹
    String FileConvertDone = "FileConvertDone";// 转换文档完成
    String PersonalDiskDisabled = "PersonalDiskDisabled" ;// 个人文件被关闭了
    String UserLocked = "UserLocked" ;// 用户被锁定了
}
