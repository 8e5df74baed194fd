/*
 * Names the login flow and makes each flow id by hashing the ad id joined with the current time in
 * milliseconds, so every call produces a new id.
 */
package com.lanrato.riversdk.core.monitor.flow;

import com.lanrato.riversdk.core.model.SDKInformation;
import com.lanrato.riversdk.crypto.Digest;

public class LoginFlowTrack extends BaseFlowTrack<Void> {
    @Override
    public String getFlowName() {
        return "login";
    }

    @Override
    protected void generateFlowId(Void parameter) {
        final String adId = SDKInformation.getInstance().getAdId();
        flowId = Digest.hash(adId + System.currentTimeMillis());
    }
}
