/*
 * Holds one host record: the host string, its priority, a thread-safe failure counter and a
 * volatile flag read and written through canUseHostUpgrae and markHostUpgraeStatus. Callers count
 * failures with incrementFailedTimes and clear them with resetFailedTimes. isAvailable rejects the
 * host once five failures have built up. A priority of -1 marks the brand host and 9 the main
 * host, each only when the host string is non-empty.
 */
package com.lanrato.riversdk.core.net.host.dr.model;

import com.lanrato.riversdk.util.StringUtils;

import java.io.Serializable;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * A data model to define the host record information.
 * */
public class HostInfo implements HostRecord, Serializable {

    private static final long serialVersionUID = 1392392289302930L;

    private int hostPriority;

    private String host;

    /**
     * Starts true and is volatile, so a change made on one thread is seen by readers on other
     * threads without locking.
     */
    private volatile boolean useHostUpgrae = true;

    /**
     * Stores the failed count.
     * */
    private AtomicInteger failedTimes = new AtomicInteger();

    public HostInfo(int hostPriority, String host){
        this.hostPriority = hostPriority;
        this.host = host;
    }

    public boolean canUseHostUpgrae(){
        return useHostUpgrae;
    }

    public void markHostUpgraeStatus(boolean isCanUsed){
        this.useHostUpgrae = isCanUsed;
    }

    /**
     * To verify whether the host record is valid and whether the failed count is less than 5.
     * */
    public boolean isAvailable(){
        // Fails once the counter reaches 5, for example after five incrementFailedTimes calls with
        // no reset between them, and always fails for an empty host.
        return StringUtils.isNotEmpty(host) && (failedTimes.get() < 5);
    }

    /**
     * Check whether the host is a valid data or not.
     * @return
     * */
    public boolean isValidHost(){
        return StringUtils.isNotEmpty(host);
    }

    /**
     * Checks if the given "host" is a Brand Host.
     * */
    public boolean isBrandHost(){
        return isValidHost() && (hostPriority == -1);
    }

    /**
     * Checks if the given "host" is a Main Host.
     * */
    public boolean isMainHost(){
        return isValidHost() && (hostPriority == 9);
    }

    /**
     * Returns the number of times a host failed to connect to or send a get request."
     * */
    public int getFailedTimes() {
        return failedTimes.get();
    }

    /**
     * Resets the failed times.
     * */
    public void resetFailedTimes(){
        int currentTimes = failedTimes.get();
        // An already-zero count is left as it is; otherwise the counter is set to 0, so the next
        // failure counts again from 1.
        if(currentTimes == 0){
            return;
        }
        failedTimes.set(0);
    }

    /**
     * Increments the failed count.
     * */
    public void incrementFailedTimes() {
        failedTimes.incrementAndGet();
    }

    @Override
    public String toString() {
        return "HostInfo{" +
                "hostPriority=" + hostPriority +
                ", host=" + host +
                '}';
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public int getHostPriority() {
        return hostPriority;
    }

    public void setHostPriority(int hostPriority) {
        this.hostPriority = hostPriority;
    }

    /**
     * Equality and the hash use only host and priority; the failure count and flag are ignored. A
     * record with failures therefore matches a fresh one for the same host and priority in sets
     * and maps.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof HostInfo)) return false;

        HostInfo other = (HostInfo) o;
        return Objects.equals(this.getHost(), other.getHost())
                && this.getHostPriority() == other.getHostPriority();
    }

    @Override
    public int hashCode() {
        return Objects.hash(this.getHostPriority(), this.getHost());
    }

}
