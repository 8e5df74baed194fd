/*
 * Serializable holder pairing a list of condition strings with one report name. It runs no logic
 * beyond getters, setters and a toString that prints both fields.
 */
package com.lanrato.riversdk.core.firebase.remoteconfig;

import java.io.Serializable;
import java.util.List;

public class MultiCondition implements Serializable {
    private List<String> conditions;
    private String reportName;

    @Override
    public String toString() {
        return "MultiCondition{" +
                "conditions=" + conditions +
                ", reportName='" + reportName + '\'' +
                '}';
    }

    public List<String> getConditions() {
        return conditions;
    }

    public String getReportName() {
        return reportName;
    }

    /**
     * Keeps the caller's list by reference, so later edits to that list show through
     * getConditions.
     */
    public void setConditions(List<String> conditions) {
        this.conditions = conditions;
    }

    public void setReportName(String reportName) {
        this.reportName = reportName;
    }
}
