/*
 * Holds one phone contact together with a flag recording whether it has been uploaded. The flag
 * starts false unless the four-argument constructor sets it.
 */
package com.brirario.model;

public class ContactDataItem {
    private String phoneNumber; // 手机号码
    private String phoneName; // 名称
    private String targetId;
    private boolean isUpload = false; // 是否已经上传到服务器 (默认 未上传)
    
    public ContactDataItem() {
    }

    public ContactDataItem(String phoneNumber, String phoneName, String targetId, boolean isUpload) {
        this.phoneNumber = phoneNumber;
        this.phoneName = phoneName;
        this.targetId = targetId;
        this.isUpload = isUpload;
    }
    
    /**
     * getIsUpload and isUpload read the same field, so either name reports the same flag.
     */
    public boolean getIsUpload() {
        return isUpload;
    }

    public String getPhoneName() {
        return phoneName;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getTargetId() {
        return targetId;
    }

    public boolean isUpload() {
        return isUpload;
    }

    /**
     * setIsUpload and setUpload both write the one isUpload field. A change through either is seen
     * by both getters.
     */
    public void setIsUpload(boolean isUpload) {
        this.isUpload = isUpload;
    }

    public void setPhoneName(String phoneName) {
        this.phoneName = phoneName;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public void setUpload(boolean isUpload) {
        this.isUpload = isUpload;
    }
}
