/*
 * Shared string keys for the chat code: names of message attributes that mark robot, voice-call
 * and video-call messages, an account-removed flag, and fixed usernames for the special list
 * entries (new friends, chat room, robots, groups).
 */
package com.ixvirex.zhonglvzhongchou.util.chat;

/**
 * 聊天相关常量
 */
public class Constant {
	
    /**
     * 消息attribute机器人消息类型
     * */
	public static final String MESSAGE_ATTR_ROBOT_MSGTYPE = "msgtype";
	
    /**
     * 消息attribute是否语音电话
     * */
	public static final String MESSAGE_ATTR_IS_VOICE_CALL = "is_voice_call";
    /**
     * 消息attribute是否视频电话
     * */
	public static final String MESSAGE_ATTR_IS_VIDEO_CALL = "is_video_call";
	
	/**
	* 帐号被移除
	* */
	public static final String ACCOUNT_REMOVED = "account_removed";
	
	 /**
	 * 新的朋友邀请消息username
	 * */
	public static final String NEW_FRIENDS_USERNAME = "item_new_friends";
	public static final String CHAT_ROOM = "item_chatroom";
	public static final String CHAT_ROBOT = "item_robots";

    
 
	public static final String GROUP_USERNAME = "item_groups";

}
