/*
 * Assembles the environment configuration given to Flutter as a fixed set of flavor names, a
 * version and service base URLs. Only the portal URL and the wx base URL are computed. The wx base
 * URL follows StateDefaults.baseUrl each time create is called.
 */
package com.norvovia.flutter.navigation

import ad.StateDefaults
import com.norvovia.flutter.model.FlutterFlavorConfig

object FlutterFlavorConfigFactory {
    fun create(): FlutterFlavorConfig {
        val cptBase = "https://live-cptapi.svc.example".removeSuffix("/")
        val portalUrl = if (!cptBase.endsWith("/home")) "$cptBase/home" else cptBase
        // 未配置时退回默认的 wx 地址
        val wxBaseUrl = StateDefaults.baseUrl.orEmpty().ifBlank { "https://wx.svc.example" }
        // The arguments are positional, so their order must match the parameter order of
        // FlutterFlavorConfig. Inserting or removing one shifts every later field.
        return FlutterFlavorConfig(
            "sampleProd",
            "release",
            "com.sample.app",
            "26.10.12",
            false,
            "prod_",
            "https://liveapi.svc.example",
            "https://live.svc.example/guide_pages/live_pages/slidingBlock/index.html?app=platformlive&phone=",
            "https://wx.platform.example",
            "https://upgrade.svc.example",
            "https://live-gw.svc.example",
            "https://liveauth.svc.example",
            "https://live-liveapi.svc.example",
            "https://wx.svc.example",
            "https://wx.svc.example",
            "https://live-cptapi.svc.example",
            "https://shop.svc.example",
            "https://scrm.svc.example",
            "https://imasstapi.svc.example",
            "https://live-gw.svc.example",
            "https://live-play.svc.example",
            "https://live-play.svc.example",
            "https://bill.svc.example",
            "https://live-interface.platform.example",
            "https://live-cptapi.svc.example/yxapi",
            portalUrl,
            "https://ypgw.svc.example",
            "sampleApp",
            wxBaseUrl,
        )
    }
}
