/*
 * Once init is called, a long press on the anchor runs the launch callback, but only while
 * switching is enabled and the fragment is added.
 */
package wd

import android.view.View
import androidx.fragment.app.Fragment

/**
 * A long press on the top bar ([anchor]) opens the shop/live switch, while switching is enabled.
 */
class QuickSwitchController(
    private val fragment: Fragment,
    private val root: View,
    private val anchor: View,
    private val onLaunchShopSwitch: () -> Unit,
) {
    private var enabled = true

    fun init() {
        anchor.setOnLongClickListener {
            if (enabled && fragment.isAdded) onLaunchShopSwitch()
            // The listener returns enabled, so a long press is left unconsumed while switching is
            // off.
            enabled
        }
    }

    fun setSwitchEnabled(enabled: Boolean) {
        this.enabled = enabled
    }
}
