/*
 * Holds the viewer role's permissions from GetViewerAuth as strings, one field per ability. "1"
 * allows an ability and "0" denies it. ability_gksc is the exception: it carries a watch time
 * limit in seconds. Because every value is a String, callers compare with "1" using equals rather
 * than parsing. A value that was never set stays null.
 */
package com.evmevex.qysdk;

/**
 * The viewer role's abilities, from GetViewerAuth: "1" allowed, "0" not; ability_gksc is the
 * watch time limit in seconds, "0" for none.
 */
public class QYRoleAuth {
	/**
	 * The role's display name; it is not a permission flag.
	 */
	private String roleName;
	/**
	 * PTZ control; this and the fields below hold "1" or "0", up to ability_gksc.
	 */
	private String ability_yunTai; // 云台
	private String ability_jieTu; // 截图
	private String ability_fenBianLv; // 分辨率
	private String ability_talk; // 对讲
	private String ability_voice; // 声音
	private String ability_flip; // 翻转
	/**
	 * Picture designation; a "1"/"0" flag like its neighbours.
	 */
	private String ability_hmzd; // 画面指定
	private String ability_playback; // 回放
	private String ability_alarm; // 报警
	private String ability_recordplan; // 录像计划
	private String ability_devmanage; // 设备管理
	/**
	 * Event management; the field name is spelled as it stands and must match the getter and
	 * setter names.
	 */
	private String ability_eventmange; // 事件管理
	private String ability_log; // 日志
	private String ability_bufang; // 布防
	private String ability_lunxun; // 轮询
	/**
	 * A count of seconds rather than a flag: "600" limits watching to ten minutes, and "0" sets no
	 * limit.
	 */
	private String ability_gksc; // 观看时长

	public String getRoleName() {
		return roleName;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	/**
	 * Returns the raw text; compare it with "1".equals(...), because == on strings tests identity,
	 * not content.
	 */
	public String getAbility_yunTai() {
		return ability_yunTai;
	}

	public void setAbility_yunTai(String ability_yunTai) {
		this.ability_yunTai = ability_yunTai;
	}

	public String getAbility_jieTu() {
		return ability_jieTu;
	}

	public void setAbility_jieTu(String ability_jieTu) {
		this.ability_jieTu = ability_jieTu;
	}

	public String getAbility_fenBianLv() {
		return ability_fenBianLv;
	}

	public void setAbility_fenBianLv(String ability_fenBianLv) {
		this.ability_fenBianLv = ability_fenBianLv;
	}

	public String getAbility_talk() {
		return ability_talk;
	}

	public void setAbility_talk(String ability_talk) {
		this.ability_talk = ability_talk;
	}

	public String getAbility_voice() {
		return ability_voice;
	}

	public void setAbility_voice(String ability_voice) {
		this.ability_voice = ability_voice;
	}

	public String getAbility_flip() {
		return ability_flip;
	}

	public void setAbility_flip(String ability_flip) {
		this.ability_flip = ability_flip;
	}

	public String getAbility_hmzd() {
		return ability_hmzd;
	}

	public void setAbility_hmzd(String ability_hmzd) {
		this.ability_hmzd = ability_hmzd;
	}

	public String getAbility_playback() {
		return ability_playback;
	}

	public void setAbility_playback(String ability_playback) {
		this.ability_playback = ability_playback;
	}

	public String getAbility_alarm() {
		return ability_alarm;
	}

	public void setAbility_alarm(String ability_alarm) {
		this.ability_alarm = ability_alarm;
	}

	public String getAbility_recordplan() {
		return ability_recordplan;
	}

	public void setAbility_recordplan(String ability_recordplan) {
		this.ability_recordplan = ability_recordplan;
	}

	public String getAbility_devmanage() {
		return ability_devmanage;
	}

	public void setAbility_devmanage(String ability_devmanage) {
		this.ability_devmanage = ability_devmanage;
	}

	public String getAbility_eventmange() {
		return ability_eventmange;
	}

	public void setAbility_eventmange(String ability_eventmange) {
		this.ability_eventmange = ability_eventmange;
	}

	public String getAbility_log() {
		return ability_log;
	}

	public void setAbility_log(String ability_log) {
		this.ability_log = ability_log;
	}

	public String getAbility_bufang() {
		return ability_bufang;
	}

	public void setAbility_bufang(String ability_bufang) {
		this.ability_bufang = ability_bufang;
	}

	public String getAbility_lunxun() {
		return ability_lunxun;
	}

	public void setAbility_lunxun(String ability_lunxun) {
		this.ability_lunxun = ability_lunxun;
	}

	/**
	 * Returns the seconds as text; Integer.parseInt on a null value throws NumberFormatException,
	 * so check for null before parsing.
	 */
	public String getAbility_gksc() {
		return ability_gksc;
	}

	public void setAbility_gksc(String ability_gksc) {
		this.ability_gksc = ability_gksc;
	}
}
