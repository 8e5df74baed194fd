package com.lanrato.riversdk.core.base;

/**
 * Marks the SDK's data models.
 */
public interface BaseEntityInterface {
}
