package com.norvovia.flutter.model

/**
 * The build flavour and the service addresses a Flutter page uses.
 */
data class FlutterFlavorConfig(
    val flavor: String,
    val buildType: String,
    val applicationId: String,
    val versionName: String,
    val isDebug: Boolean,
    val keyPrefix: String,
    val liveApiUrl: String,
    val sliderCaptchaUrl: String,
    val wxPlatformUrl: String,
    val upgradeUrl: String,
    val liveGatewayUrl: String,
    val liveAuthUrl: String,
    val liveLiveApiUrl: String,
    val wxUrl: String,
    val wxApiUrl: String,
    val liveCptApiUrl: String,
    val shopUrl: String,
    val scrmUrl: String,
    val imAssistApiUrl: String,
    val liveGwUrl: String,
    val livePlayUrl: String,
    val livePlayBackupUrl: String,
    val billUrl: String,
    val liveInterfaceUrl: String,
    val yxApiUrl: String,
    val portalUrl: String,
    val ypgwUrl: String,
    val appId: String,
    val wxBaseUrl: String,
)
