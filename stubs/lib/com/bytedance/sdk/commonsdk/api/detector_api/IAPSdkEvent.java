/*
 * Stand-in for the ByteDance common SDK's payment-SDK detection event, which no registry here serves:
 * a plain type with the members the app calls.
 */
package com.bytedance.sdk.commonsdk.api.detector_api;

import java.util.List;
import java.util.Map;

public class IAPSdkEvent {
    public enum IAPSdk { IAP_SDK_ALIPAY, IAP_SDK_WX }

    public final int eventId;
    public final Map<String, List<IAPSdk>> params;

    public IAPSdkEvent(int eventId, Map<String, List<IAPSdk>> params) {
        this.eventId = eventId;
        this.params = params;
    }
}
