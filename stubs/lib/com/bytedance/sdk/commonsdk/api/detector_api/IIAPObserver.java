/*
 * Stand-in for the ByteDance common SDK's payment-SDK detection observer, which no registry here
 * serves: a plain type with the member the app calls.
 */
package com.bytedance.sdk.commonsdk.api.detector_api;

public interface IIAPObserver {
    void onIAPSdkDetectedEvent(IAPSdkEvent event);
}
