/*
 * Holds the server's reply to an upload request, filled through setters and read through getters,
 * with flag checks that turn integer codes into booleans and an enum naming the upload kinds.
 */
package com.lanrato.riversdk.core.log.beans;

/**
 * 上传接口请求返回的结果
 */
public class InitRequestResult {
    /**
     * Defaults to 0 like every int field here, so an unset code reads as neither success nor
     * failure.
     */
    private int code;
    private String msg;
    private int result;
    private String uploadId;
    private int isAllowded;
    private String token;
    private UploadConfig uploadConfig;
    private String uploadType;
    /**
     * Starts as an empty string rather than null, so getUploadRelateId returns empty until a value
     * is set.
     */
    private String uploadRelateId = "";

    @Override
    public String toString() {
        return "InitRequestResult{" +
                "code=" + code +
                ", msg='" + msg + '\'' +
                ", result=" + result +
                ", uploadId='" + uploadId + '\'' +
                ", isAllowded=" + isAllowded +
                ", token='" + token + '\'' +
                ", uploadConfig=" + uploadConfig +
                ", uploadType='" + uploadType + '\'' +
                ", uploadRelateId='" + uploadRelateId + '\'' +
                '}';
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setUploadConfig(UploadConfig uploadConfig) {
        this.uploadConfig = uploadConfig;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getIsAllowded() {
        return isAllowded;
    }

    public void setIsAllowded(int isAllowded) {
        this.isAllowded = isAllowded;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getMsg() {
        return msg;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public void setUploadId(String uploadId) {
        this.uploadId = uploadId;
    }

    public int getResult() {
        return result;
    }

    public void setUploadRelateId(String uploadRelateId) {
        this.uploadRelateId = uploadRelateId;
    }

    public String getToken() {
        return token;
    }

    public void setUploadType(String uploadType) {
        this.uploadType = uploadType;
    }

    public UploadConfig getUploadConfig() {
        return uploadConfig;
    }

    public String getUploadId() {
        return uploadId;
    }

    public String getUploadRelateId() {
        return uploadRelateId;
    }

    public String getUploadType() {
        return uploadType;
    }

    public boolean isAllowded() {
        // Only the value 1 counts as allowed; 0 or any other number returns false.
        return isAllowded == 1;
    }

    public boolean isSuccess() {
        // Success and failure are checked separately: code 1 is success, -1 is failure, and any
        // other code such as 0 makes both isSuccess and isFailure return false.
        return code == 1;
    }

    public boolean isFailure() {
        return code == -1;
    }

    /**
     * Each upload kind carries the fixed string that getType returns, "sdklog" for LOG_RECOVERY
     * and "service" for SERVICE.
     */
    public enum UploadType {
        LOG_RECOVERY("sdklog"),
        SERVICE("service"),
        ;

        private final String type;

        UploadType(String type) {
            this.type = type;
        }

        public String getType() {
            return type;
        }
    }
}
