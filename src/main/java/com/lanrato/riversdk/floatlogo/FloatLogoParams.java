package com.lanrato.riversdk.floatlogo;

/**
 * What a FloatLogo is built from: its size, the red point's size and margin (all in dp), the logo
 * picture (a URL, with a local drawable as placeholder, or the drawable alone), the red point's
 * drawable, and the pictures of the logo tucked half into the left edge (its second state) and
 * the right edge (its third state). Drawables are given by resource name.
 */
public class FloatLogoParams {
    private int logoSize = 50;
    private int redPointSize = 10;
    private int redPointMargin = 2;
    private String logoUrl;
    private String logoResName;
    private String redPointResName;
    private String secondLogoResName;
    private String thirdLogoResName;

    public int getLogoSize() {
        return logoSize;
    }

    public void setLogoParams(int logoSize) {
        this.logoSize = logoSize;
    }

    public int getRedPointSize() {
        return redPointSize;
    }

    public void setRedPointParams(int redPointSize) {
        this.redPointSize = redPointSize;
    }

    public int getRedPointMargin() {
        return redPointMargin;
    }

    public void setRedPointMargin(int redPointMargin) {
        this.redPointMargin = redPointMargin;
    }

    public String getRedPointResName() {
        return redPointResName;
    }

    public void setRedPointPicResName(String redPointResName) {
        this.redPointResName = redPointResName;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public String getLogoResName() {
        return logoResName;
    }

    public void setLogoResName(String logoResName) {
        this.logoResName = logoResName;
    }

    /** The logo tucked into the left edge (LogoState.STATE_SECOND). */
    public String getSecondLogoResName() {
        return secondLogoResName;
    }

    public void setHideLeftLogoResName(String hideLeftLogoResName) {
        this.secondLogoResName = hideLeftLogoResName;
    }

    /** The logo tucked into the right edge (LogoState.STATE_THIRD). */
    public String getThirdLogoResName() {
        return thirdLogoResName;
    }

    public void setHideRightLogoResName(String hideRightLogoResName) {
        this.thirdLogoResName = hideRightLogoResName;
    }
}
