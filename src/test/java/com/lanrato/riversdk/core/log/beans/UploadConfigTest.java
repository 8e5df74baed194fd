/*
 * Checks that UploadConfig parses the slice from a string. It reads 5120 when no slice is set and
 * falls back to 5120 when the text, such as "2k", is not a plain integer.
 */
package com.lanrato.riversdk.core.log.beans;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class UploadConfigTest {

    @Test
    public void sliceIsTheNumberSetOrTheDefault() {
        UploadConfig config = new UploadConfig();
        assertEquals(5120, config.getSlice());
        config.setSlice("2048");
        assertEquals(2048, config.getSlice());
        config.setSlice("2k");
        assertEquals(5120, config.getSlice());
    }
}
