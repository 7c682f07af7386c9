/*
 * Serializable live-room detail made of identity and coach fields, integer status codes whose
 * meanings are noted beside each field, and media connection data: an AliRtcInfo object, a
 * pull-stream URL and an rtcType provider code. Every int field reads 0 until it is set. For
 * lockStatus and shadeStatus, 0 means unlocked and the original avatar. For createStatus,
 * liveStatus, speakStatus and rtcType, 0 matches none of the listed codes.
 */
package com.alvolio.build.model.response;

import com.alvolio.build.model.AliRtcInfo;

import java.io.Serializable;

/**
 * 直播间返回数据实体
 */
public class LiveRoomDetailContent implements Serializable {

	private String id;  //直播id
	private String name; //直播名称
	private String coachName; //教练名称

	private String coachImage; //直播头像
	private int createStatus; //5 自己的直播间 6 其他直播间
	private int userCount;  //用户数量
	private int liveStatus;//1 成功 2失败
	private String liveTimeStr; //直播时间
	private int lockStatus; //直播间 麦克输入锁 1.锁、 0.不锁
	/**
	 * Uses the same 1/2/3 code set as speakStatus in ConnectListModel.
	 */
	private int speakStatus; //本人发言状态 1；禁言中 2.已下麦 3 允许发言
	private String coachId; //教练id

	/**
	 * Set independently of rtcType. Nothing in this class links aliRtcInfo being present to a
	 * particular rtcType value.
	 */
	private AliRtcInfo aliRtcInfo;  //阿里云视频通话实体
	private String playUrl; //拉流地址
	private int shadeStatus;//1、住用(阴影设置) 0、不适用（显示原头像）
	private int rtcType; //1 阿里云 2 腾讯云

	/**
	 * rtcType has a getter but no setter, so it can only be filled by code that writes fields
	 * directly, such as reflective JSON parsing.
	 */
	public int getRtcType() {
		return rtcType;
	}

	public int getShadeStatus() {
		return shadeStatus;
	}

	public void setShadeStatus(int shadeStatus) {
		this.shadeStatus = shadeStatus;
	}

	public String getPlayUrl() {
		return playUrl;
	}

	public void setPlayUrl(String playUrl) {
		this.playUrl = playUrl;
	}

	public AliRtcInfo getAliRtcInfo() {
		return aliRtcInfo;
	}

	public void setAliRtcInfo(AliRtcInfo aliRtcInfo) {
		this.aliRtcInfo = aliRtcInfo;
	}

	public String getCoachId() {
		return coachId;
	}

	public void setCoachId(String coachId) {
		this.coachId = coachId;
	}

	public int getSpeakStatus() {
		return speakStatus;
	}

	public void setSpeakStatus(int speakStatus) {
		this.speakStatus = speakStatus;
	}

	public int getLockStatus() {
		return lockStatus;
	}

	public void setLockStatus(int lockStatus) {
		this.lockStatus = lockStatus;
	}

	public String getCoachImage() {
		return coachImage;
	}

	public void setCoachImage(String coachImage) {
		this.coachImage = coachImage;
	}

	public int getCreateStatus() {
		return createStatus;
	}

	public void setCreateStatus(int createStatus) {
		this.createStatus = createStatus;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCoachName() {
		return coachName;
	}

	public void setCoachName(String coachName) {
		this.coachName = coachName;
	}

	public int getUserCount() {
		return userCount;
	}

	public void setUserCount(int userCount) {
		this.userCount = userCount;
	}

	public int getLiveStatus() {
		return liveStatus;
	}

	public void setLiveStatus(int liveStatus) {
		this.liveStatus = liveStatus;
	}

	public String getLiveTimeStr() {
		return liveTimeStr;
	}

	public void setLiveTimeStr(String liveTimeStr) {
		this.liveTimeStr = liveTimeStr;
	}
}
