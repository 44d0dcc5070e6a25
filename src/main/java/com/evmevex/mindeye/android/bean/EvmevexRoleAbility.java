/*
 * Holds a role's permission values as plain string properties with getters and setters, plus a
 * watch-time value. A lazily created shared instance is available through getInstance, but the
 * public constructor and setInstance mean other copies can exist and the shared one can be
 * swapped; the application object, for example, builds its own with new.
 */
package com.evmevex.mindeye.android.bean;

/**
 * 权限
 */
public class EvmevexRoleAbility {
    /**
     * Every ability field starts as null and is stored exactly as set; the class never parses or
     * checks them, so callers must handle null before comparing.
     */
    private String roleName;
    private String yuntaiAbility;
    private String jietuAbility;
    private String fenbianlvAbility;
    private String talkAbility;
    private String soundAbility;
    private String fanzhuanAbility;
    private String huamianAbility;
    private String returnAbility;
    private String alarmAbility;
    private String videoPlayerAbility;
    private String deviceAbility;
    private String eventAbility;
    private String recordAbility;
    private String bufangAbility;
    private String lunxunAbility;
    /**
     * Shared instance; null until getInstance or setInstance first assigns it.
     */
    private static EvmevexRoleAbility instance = null;
    /**
     * Synchronized so two threads calling it at once still create a single instance; later calls
     * return that object until setInstance replaces it.
     */
    public static synchronized EvmevexRoleAbility getInstance() {
        if (instance == null) {
            instance = new EvmevexRoleAbility();
        }
        return instance;
    }

    /**
     * Unlike the ability fields, starts as the string "0", so getWatchTimeLeng returns non-null
     * unless set to null.
     */
    private String watchTimeLeng = "0";

    /**
     * Null until setRoleName runs; kept verbatim like the abilities.
     */
    public String getRoleName() {
        return roleName;
    }
    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getYuntaiAbility() {
        return yuntaiAbility;
    }

    public void setYuntaiAbility(String yuntaiAbility) {
        this.yuntaiAbility = yuntaiAbility;
    }

    public String getJietuAbility() {
        return jietuAbility;
    }

    public void setJietuAbility(String jietuAbility) {
        this.jietuAbility = jietuAbility;
    }

    public String getFenbianlvAbility() {
        return fenbianlvAbility;
    }

    public void setFenbianlvAbility(String fenbianlvAbility) {
        this.fenbianlvAbility = fenbianlvAbility;
    }

    public String getTalkAbility() {
        return talkAbility;
    }

    public void setTalkAbility(String talkAbility) {
        this.talkAbility = talkAbility;
    }

    public String getSoundAbility() {
        return soundAbility;
    }

    public void setSoundAbility(String soundAbility) {
        this.soundAbility = soundAbility;
    }

    public String getFanzhuanAbility() {
        return fanzhuanAbility;
    }

    public void setFanzhuanAbility(String fanzhuanAbility) {
        this.fanzhuanAbility = fanzhuanAbility;
    }

    public String getHuamianAbility() {
        return huamianAbility;
    }

    public void setHuamianAbility(String huamianAbility) {
        this.huamianAbility = huamianAbility;
    }

    public String getReturnAbility() {
        return returnAbility;
    }

    public void setReturnAbility(String returnAbility) {
        this.returnAbility = returnAbility;
    }

    public String getAlarmAbility() {
        return alarmAbility;
    }

    public void setAlarmAbility(String alarmAbility) {
        this.alarmAbility = alarmAbility;
    }

    public String getVideoPlayerAbility() {
        return videoPlayerAbility;
    }

    public void setVideoPlayerAbility(String videoPlayerAbility) {
        this.videoPlayerAbility = videoPlayerAbility;
    }

    public String getDeviceAbility() {
        return deviceAbility;
    }

    public void setDeviceAbility(String deviceAbility) {
        this.deviceAbility = deviceAbility;
    }

    public String getEventAbility() {
        return eventAbility;
    }

    public void setEventAbility(String eventAbility) {
        this.eventAbility = eventAbility;
    }

    public String getRecordAbility() {
        return recordAbility;
    }

    public void setRecordAbility(String recordAbility) {
        this.recordAbility = recordAbility;
    }

    public String getBufangAbility() {
        return bufangAbility;
    }

    public void setBufangAbility(String bufangAbility) {
        this.bufangAbility = bufangAbility;
    }

    public String getLunxunAbility() {
        return lunxunAbility;
    }

    public void setLunxunAbility(String lunxunAbility) {
        this.lunxunAbility = lunxunAbility;
    }

    /**
     * Not synchronized with getInstance; passing null makes the next getInstance build a fresh
     * empty instance.
     */
    public static void setInstance(EvmevexRoleAbility instance) {
        EvmevexRoleAbility.instance = instance;
    }

    public String getWatchTimeLeng() {
        return watchTimeLeng;
    }

    public void setWatchTimeLeng(String watchTimeLeng) {
        this.watchTimeLeng = watchTimeLeng;
    }


}
