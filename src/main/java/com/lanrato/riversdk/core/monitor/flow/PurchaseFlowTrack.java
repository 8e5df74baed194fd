/*
 * Names the purchase flow and builds its flow id by hashing the ad id joined with the current
 * millisecond time; the id does not depend on the PurchaseInfo passed in.
 */
package com.lanrato.riversdk.core.monitor.flow;

import com.lanrato.riversdk.core.model.SDKInformation;
import com.lanrato.riversdk.core.purchase.model.PurchaseInfo;
import com.lanrato.riversdk.crypto.Digest;

public class PurchaseFlowTrack extends BaseFlowTrack<PurchaseInfo> {
    @Override
    public String getFlowName() {
        return "purchase";
    }

    @Override
    protected void generateFlowId(PurchaseInfo parameter) {
        final String adId = SDKInformation.getInstance().getAdId();
        flowId = Digest.hash(adId + System.currentTimeMillis());
    }
}
