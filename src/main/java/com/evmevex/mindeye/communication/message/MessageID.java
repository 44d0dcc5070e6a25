/*
 * Holds the short message IDs that encodeHead writes and that the handler reads back as the first
 * field of each received frame before HandleDataManager.dataHandle. Each value must fit a signed
 * short. KEEP_ALIVE_MSG_ID has its own role: for it, AbstractMessage leaves the requestId out of
 * the header.
 */
package com.evmevex.mindeye.communication.message;

public final class MessageID
{
    /*账号管理*/
    public static final short VIEW_LOGIN_CS_MSG_ID = 700; //登录中心


    /*设备树*/
    public static final short QUERY_CHILD_NODE_MSG_ID = 701; //查询子节点树


    /*视频浏览*/
    public static final short VIEW_APPLY_CS_DISPACT_MSG_ID = 20; //请求转发点
    public static final short VIEW_APPLY_CS_MSG_ID = 60; //请求浏览或回放中心
    public static final short APPLY_VIEW_CAMERA_MSG_ID = 702; //预览摄像头
    public static final short RS_Viewer_MSG_ID = 1502; //预览流媒体
    public static final short VIDEO_DATA_MSG_ID = 1504; //发送视频数据

    /*视频回放*/
    public static final short VIDEO_PLAY_BACK_MSG_ID = 803; //录像回放

    /*keep alive*/
    public static final short KEEP_ALIVE_MSG_ID = 9999; //keep alive

    public static final short TRANSFER_NUM_OF_PEOPLE_CHANGE_MSG_ID = 1501; //转发人数发生变化
    public static final short RS_Talker_MSG_ID = 1503; //建立流媒体连接（对讲）
    public static final short AUDIO_DATA_MSG_ID = 1505; //发送音频数据

    public static final short APPLY_INTERCOM_MSG_ID = 703; //请求流媒体服务器

    //语音对讲控制消息
    public static final short voice_talker_MSG_ID = 1530; //启动对讲
    public static final short voice_stopTalker_MSG_ID = 1531; //停止对讲

    public static final short YT_CTL_MSG_ID = 1507; //YT_CTL_MSG

    /*视频直连*/
    public static final short VIDEO_DIRECT_MEG_ID = 1508; //视频段直连

    public static final short user_resetpwd_MSG_ID = 5002;

    public static final short APPLY_CREATE_TEM_VIDEO_MEETING_MEG_ID = 1550; //创建临时房间
    public static final short APPLY_JOIN_VIDEO_MEETING_MEG_ID = 1551; //加入房间
    public static final short APPLY_Filter_DATA_MEG_ID = 1552;

}
