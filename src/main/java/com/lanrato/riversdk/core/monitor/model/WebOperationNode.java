/*
 * Immutable record of one web operation held as four strings: type, operation, an extra parameter
 * and the operation time. WebOperationsDao reads these getters to fill a row and builds new nodes
 * from query results.
 */
package com.lanrato.riversdk.core.monitor.model;

public final class WebOperationNode {
    private final String type;
    private final String operation;
    private final String extentParam;
    /**
     * Written to the createTime column and used as the sole match key by WebOperationsDao.delete.
     */
    private final String oprationTime;

    public WebOperationNode(String type, String operation, String extentParam, String oprationTime) {
        this.type = type;
        this.operation = operation;
        this.extentParam = extentParam;
        this.oprationTime = oprationTime;
    }

    @Override
    public String toString() {
        return "WebOperationNode{" +
            "type='" + type + '\'' +
            ", operation='" + operation + '\'' +
            ", extentParam='" + extentParam + '\'' +
            ", oprationTime='" + oprationTime + '\'' +
            '}';
    }

    public String getExtentParam() {
        return extentParam;
    }

    public String getOperation() {
        return operation;
    }

    public String getOprationTime() {
        return oprationTime;
    }

    public String getType() {
        return type;
    }
}
