/*
 * Carries one log record as plain strings, even for flags such as isSuccess or isFirst. Only
 * eventId, flag, functionName, idKey, phoneNumber, resCode and type have setters. The other fields
 * only have getters, so they stay null unless something outside these methods fills them, such as
 * deserialization. The fields with setters have no getters, so this class can write them but not
 * read them back.
 */
package com.unicom.xiaowo.inner.ipflow.model;

import java.io.Serializable;

public class LogInfo implements Serializable {

    /**
     * Every field starts as null, and a getter returns whatever string was stored, unchanged and
     * unchecked.
     */
    private String buttonClick;
    private String clickEvent;
    private String eventId;
    /**
     * The eight ext fields are read by getExt1 to getExt8 and have no setters.
     */
    private String ext1;
    private String ext2;
    private String ext3;
    private String ext4;
    private String ext5;
    private String ext6;
    private String ext7;
    private String ext8;
    private String flag;
    private String functionName;
    /**
     * idKey, phoneNumber, resCode and type can only be set, never read back through this class.
     */
    private String idKey;
    private String isAutoGet;
    private String isAutoLogin;
    private String isCache;
    private String isFirst;
    private String isFreePackage;
    private String isSuccess;
    private String loadingType;
    private String logMessage;
    private String mainType;
    private String name;
    private String openType;
    private String phoneNumber;
    private String pushId;
    private String resCode;
    private String type;
    private String visitType;

    public String getButtonClick() {
        return buttonClick;
    }

    public String getClickEvent() {
        return clickEvent;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public String getExt1() {
        return ext1;
    }

    public String getExt2() {
        return ext2;
    }

    public String getExt3() {
        return ext3;
    }

    public String getExt4() {
        return ext4;
    }

    public String getExt5() {
        return ext5;
    }

    public String getExt6() {
        return ext6;
    }

    public String getExt7() {
        return ext7;
    }

    public String getExt8() {
        return ext8;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public void setFunctionName(String functionName) {
        this.functionName = functionName;
    }

    public void setIdKey(String idKey) {
        this.idKey = idKey;
    }

    public String getIsAutoGet() {
        return isAutoGet;
    }

    public String getIsAutoLogin() {
        return isAutoLogin;
    }

    public String getIsCache() {
        return isCache;
    }

    public String getIsFirst() {
        return isFirst;
    }

    public String getIsFreePackage() {
        return isFreePackage;
    }

    public String getIsSuccess() {
        return isSuccess;
    }

    public String getLoadingType() {
        return loadingType;
    }

    public String getLogMessage() {
        return logMessage;
    }

    public String getMainType() {
        return mainType;
    }

    public String getName() {
        return name;
    }

    public String getOpenType() {
        return openType;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getPushId() {
        return pushId;
    }

    public void setResCode(String resCode) {
        this.resCode = resCode;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getVisitType() {
        return visitType;
    }
}
