/*
 * Checks at runtime whether the Alipay and WeChat Pay SDK classes can be loaded and reports which
 * ones it finds. a() probes Alipay first and then WeChat Pay through classExists, which relies on
 * Class.forName, so the result list keeps that order. It notifies each observer in observers only
 * when at least one SDK was found.
 */
package com.bytedance.sdk.djx.proguard3.i

import android.text.TextUtils
import com.bytedance.sdk.commonsdk.api.detector_api.IAPSdkEvent
import com.bytedance.sdk.commonsdk.api.detector_api.IIAPObserver

/**
 * 内购SDK检测
 */
class a_2 {

    private val observers: MutableList<IIAPObserver> = ArrayList()

    /**
     * 检测微信支付SDK是否存在
     * @return 是否存在微信支付SDK
     */
    private fun hasWeChatPaySdk(): Boolean {
        try {
            return classExists("com.tencent.mm.opensdk.openapi.WXAPIFactory")
        } catch (e: Exception) {
            return false
        }
    }

    /**
     * 检测支付宝SDK是否存在
     * @return 是否存在支付宝SDK
     */
    private fun hasAlipaySdk(): Boolean {
        try {
            return classExists("com.alipay.sdk.app.OpenAuthTask")
        } catch (e: Exception) {
            return false
        }
    }

    /**
     * 检测所有的sdk
     */
    fun a(): List<IAPSdkEvent.IAPSdk> {
        val sdkList = ArrayList<IAPSdkEvent.IAPSdk>()
        // Starts at 2002 and becomes 2001 once either probe succeeds. For example, only Alipay
        // present gives [IAP_SDK_ALIPAY] with 2001, and neither present gives an empty list with
        // 2002.
        var eventId = 2002
        if (hasAlipaySdk()) {
            sdkList.add(IAPSdkEvent.IAPSdk.IAP_SDK_ALIPAY)
            eventId = 2001
        }
        if (hasWeChatPaySdk()) {
            sdkList.add(IAPSdkEvent.IAPSdk.IAP_SDK_WX)
            eventId = 2001
        }
        val params = mapOf(Pair("sdk_list", sdkList))
        if (eventId == 2001) {
            // A separate IAPSdkEvent is built for each observer. When nothing is found, no
            // observer is called, but the empty list is still returned.
            observers.forEach { it.onIAPSdkDetectedEvent(IAPSdkEvent(eventId, params)) }
        }
        return sdkList
    }

    /**
     * 判断给定的类名是否存在
     * @param clsName 类名
     * @return true:存在
     */
    private fun classExists(clsName: String): Boolean {
        if (TextUtils.isEmpty(clsName)) {
            return false
        }
        return try {
            // Only ClassNotFoundException is turned into false here.
            Class.forName(clsName)
            true
        } catch (e: ClassNotFoundException) {
            false
        }
    }
}
