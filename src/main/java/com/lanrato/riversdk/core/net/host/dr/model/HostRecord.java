package com.lanrato.riversdk.core.net.host.dr.model;

/**
 * Marks a record of one of the SDK's server hosts.
 */
public interface HostRecord {
}
