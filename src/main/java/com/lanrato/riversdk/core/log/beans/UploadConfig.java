/*
 * Carries upload settings as strings, with getSlice the one accessor that converts its value to a
 * number.
 */
package com.lanrato.riversdk.core.log.beans;

public class UploadConfig {
    private String level = "1";//需要上传的日志级别
    private String model = "0";//上传方式
    /**
     * Starts empty, so getSlice falls back to its default until a numeric string is set.
     */
    private String slice = "";//每次上传的分片大小
    private String path = "";
    private String sign;

    /**
     * Parses slice on each call: "2048" returns 2048, while the default empty value or any
     * non-integer text throws inside parseInt, prints its stack trace and yields 5120.
     */
    public int getSlice() {
        try {
            return Integer.parseInt(slice);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return 5120;
    }

    @Override
    public String toString() {
        return "UploadConfig{"
                + "level='" + level + '\''
                + ", model='" + model + '\''
                + ", slice='" + slice + '\''
                + ", path='" + path + '\''
                + ", sign='" + sign + '\''
                + '}';
    }

    public String getLevel() {
        return level;
    }

    public String getModel() {
        return model;
    }

    public String getPath() {
        return path;
    }

    public String getSign() {
        return sign;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setSlice(String slice) {
        this.slice = slice;
    }
}
