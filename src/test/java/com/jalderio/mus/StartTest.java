package com.jalderio.mus;

import com.gm99.mus.TestSupport;
import com.jalderio.mus.newplugin.UnityInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void startInitialisesTheSdkAndTellsUnity() {
        TestSupport.launch();
        assertTrue(TestSupport.unityGot("Sendunity3dSdkInitStatus", "1"));
        assertEquals("1006471__318", UnityInterface.getGid());
    }
}
