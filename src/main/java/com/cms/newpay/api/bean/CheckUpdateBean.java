/*
 * Holds the result of the version-update check: the identifiers and name of a version, its
 * download address, status and type codes with their text, the product it belongs to and a prompt.
 * It is a plain data holder with getters and setters only, used as the payload type of
 * ApiManager.checkUpdate, and it checks no value.
 */
package com.cms.newpay.api.bean;

import java.io.Serializable;

/**
 * Serializable, so the whole object can be written with Java serialization as long as its Object
 * fields hold serializable values.
 */
public class CheckUpdateBean implements Serializable {

    private Integer id;
    private Integer versionId;
    /**
     * Kept as a String, the same form ApiManager sends as currentVersionCode, so any comparison
     * with the app's own code is left to callers.
     */
    private String versionCode;
    private String versionName;
    private String downloadUrl;
    /**
     * remark, createTime and updateTime are typed as Object, so a caller must check the runtime
     * type before using them.
     */
    private Object remark;
    /**
     * The numeric status and type codes are paired with statusDesc and typeDesc text; this class
     * attaches no meaning to the numbers.
     */
    private Integer status;
    private String statusDesc;
    private Integer type;
    private String typeDesc;
    private String productCode;
    private String productName;
    private String prompt;
    private Object createTime;
    private Object updateTime;

    public Object getCreateTime() {
        return createTime;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public Integer getId() {
        return id;
    }

    public String getProductCode() {
        return productCode;
    }

    public String getProductName() {
        return productName;
    }

    public String getPrompt() {
        return prompt;
    }

    public Object getRemark() {
        return remark;
    }

    public Integer getStatus() {
        return status;
    }

    public String getStatusDesc() {
        return statusDesc;
    }

    public Integer getType() {
        return type;
    }

    public String getTypeDesc() {
        return typeDesc;
    }

    public Object getUpdateTime() {
        return updateTime;
    }

    public String getVersionCode() {
        return versionCode;
    }

    public Integer getVersionId() {
        return versionId;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setCreateTime(Object createTime) {
        this.createTime = createTime;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setPrompt(String prompt) {
        this.prompt = prompt;
    }

    public void setRemark(Object remark) {
        this.remark = remark;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public void setStatusDesc(String statusDesc) {
        this.statusDesc = statusDesc;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public void setTypeDesc(String typeDesc) {
        this.typeDesc = typeDesc;
    }

    public void setUpdateTime(Object updateTime) {
        this.updateTime = updateTime;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }

    public void setVersionId(Integer versionId) {
        this.versionId = versionId;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }
}
