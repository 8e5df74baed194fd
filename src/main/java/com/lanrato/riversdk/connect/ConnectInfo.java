package com.lanrato.riversdk.connect;

import com.lanrato.riversdk.util.StringUtils;

/**
 * A host the SDK can connect to, with its priority (higher is tried first). Two entries for the
 * same host are equal, whatever their priorities.
 */
public class ConnectInfo {
    private final String host;
    private final int priority;

    public ConnectInfo(String host, int priority) {
        this.host = host;
        this.priority = priority;
    }

    public String getHost() {
        return host;
    }

    public int getPriority() {
        return priority;
    }

    public boolean isValid() {
        return StringUtils.isNotEmpty(host);
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof ConnectInfo && StringUtils.isEqual(host, ((ConnectInfo) other).host);
    }

    @Override
    public int hashCode() {
        return host == null ? 0 : host.hashCode();
    }

    @Override
    public String toString() {
        return "ConnectInfo{host='" + host + "', priority=" + priority + "}";
    }
}
