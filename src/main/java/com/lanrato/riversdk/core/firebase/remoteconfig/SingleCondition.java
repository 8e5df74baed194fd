/*
 * Serializable holder for one rule made of an event name, a condition, a report name and a repeat
 * value, all stored as raw strings with no parsing or checks.
 */
package com.lanrato.riversdk.core.firebase.remoteconfig;

import java.io.Serializable;

public class SingleCondition implements Serializable {
    private String eventName;
    private String condition;
    private String reportName;
    /**
     * Held as a String rather than a number or flag; this class never reads it, so any meaning
     * comes from the caller.
     */
    private String repeat;

    /**
     * Leaves every field null until the setters run.
     */
    public SingleCondition() {
    }

    @Override
    public String toString() {
        return "SingleCondition{" +
                "eventName='" + eventName + '\'' +
                ", condition='" + condition + '\'' +
                ", reportName='" + reportName + '\'' +
                ", repeat='" + repeat + '\'' +
                '}';
    }

    public String getCondition() {
        return condition;
    }

    public String getEventName() {
        return eventName;
    }

    public String getRepeat() {
        return repeat;
    }

    public String getReportName() {
        return reportName;
    }

    public void setCondition(String condition) {
        this.condition = condition;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public void setRepeat(String repeat) {
        this.repeat = repeat;
    }

    public void setReportName(String reportName) {
        this.reportName = reportName;
    }
}
