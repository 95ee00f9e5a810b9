/*
 * A Serializable bean of fourteen fields describing one log entry: the message, the app's mode,
 * user, module, action and versions, the device's id, IP, OS, model and platform, plus a log time
 * and a name tag. It has only a no-argument constructor and plain getters and setters, so every
 * field starts null and is filled one setter at a time. It is not among the entity classes
 * DaoMaster registers, so none of these DAOs stores it.
 */
package com.prirario.model;

import java.io.Serializable;
import java.util.Date;

public class ApplicationLog implements Serializable {

    /**
     * A fixed serialVersionUID keeps serialized entries readable as long as the fields stay
     * compatible.
     */
    private static final long serialVersionUID = 1L;

    private String message;
    private String appMode;
    private String appUser;
    private String module;
    private String action;
    private String appDbVersion;
    private String deviceId;
    private String deviceIp;
    private String deviceOs;
    private String appVersion;
    /**
     * The only non-String field; the setter keeps the caller's Date by reference, so changing that
     * Date afterwards changes the logged time.
     */
    private Date deviceLogTime;
    private String nameTag;
    private String deviceModel;
    private String platform;

    public ApplicationLog() {
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getAppMode() {
        return appMode;
    }

    public void setAppMode(String appMode) {
        this.appMode = appMode;
    }

    public String getAppUser() {
        return appUser;
    }

    public void setAppUser(String appUser) {
        this.appUser = appUser;
    }

    public String getModule() {
        return module;
    }

    public void setModule(String module) {
        this.module = module;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getAppDbVersion() {
        return appDbVersion;
    }

    public void setAppDbVersion(String appDbVersion) {
        this.appDbVersion = appDbVersion;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getDeviceIp() {
        return deviceIp;
    }

    public void setDeviceIp(String deviceIp) {
        this.deviceIp = deviceIp;
    }

    public String getDeviceOs() {
        return deviceOs;
    }

    public void setDeviceOs(String deviceOs) {
        this.deviceOs = deviceOs;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public Date getDeviceLogTime() {
        return deviceLogTime;
    }

    public void setDeviceLogTime(Date deviceLogTime) {
        this.deviceLogTime = deviceLogTime;
    }

    public String getNameTag() {
        return nameTag;
    }

    public void setNameTag(String nameTag) {
        this.nameTag = nameTag;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }
}
