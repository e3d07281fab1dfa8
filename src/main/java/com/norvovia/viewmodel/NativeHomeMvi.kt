/*
 * Defines the inputs and one-off outputs of the native home's MVI loop: the screen sends
 * NativeHomeIntent values to the view model's handleIntent, which answers with NativeHomeEffect
 * values for the screen to carry out.
 */
package com.norvovia.viewmodel

import androidx.fragment.app.FragmentActivity

/** What the native home asks of its view model. */
sealed class NativeHomeIntent {
    data class ScanResult(val scanResult: String, val region: String, val activity: FragmentActivity?) : NativeHomeIntent()
    data class VisibleChanged(val visible: Boolean) : NativeHomeIntent()
    /**
     * tabIndex becomes the tab query value of the order link.
     */
    data class OrderClick(val tabIndex: Int) : NativeHomeIntent()
    data class SwitchRegion(val region: String) : NativeHomeIntent()
    data class AgentClick(val agentId: String) : NativeHomeIntent()
    data class MallChanged(val mallId: String) : NativeHomeIntent()
    /**
     * These objects carry no data and are matched by identity in when branches.
     */
    object PageHidden : NativeHomeIntent()
    object PageShown : NativeHomeIntent()
    object BottomNavigationChanged : NativeHomeIntent()
    object SiteClick : NativeHomeIntent()
    object OpenGame : NativeHomeIntent()
    object OpenLive : NativeHomeIntent()
    object Refresh : NativeHomeIntent()
    object LoadMore : NativeHomeIntent()
    object Retry : NativeHomeIntent()
    object Login : NativeHomeIntent()
    object Logout : NativeHomeIntent()
}

/** What the native home's view model asks the screen to do once. */
sealed class NativeHomeEffect {
    data class ShowToast(val message: String) : NativeHomeEffect()
    data class OpenTopicLive(val url: String) : NativeHomeEffect()
    data class StartScan(val region: String) : NativeHomeEffect()
    data class OpenH5(val url: String) : NativeHomeEffect()
    /**
     * extra is filled from the current shop's id.
     */
    data class OpenAgent(val agentId: String, val extra: String) : NativeHomeEffect()
    object OpenLogin : NativeHomeEffect()
}
