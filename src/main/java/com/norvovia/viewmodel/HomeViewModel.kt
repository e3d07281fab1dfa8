/*
 * Shares the window insets and the current live-room and mall ids as StateFlows; setting an equal
 * value does not notify collectors again.
 */
package com.norvovia.viewmodel

import androidx.core.view.WindowInsetsCompat
import com.vellevik.lib_base.base.BaseViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.filterNotNull

/**
 * The home screens' state, shared across MainActivity: the window insets, the live room and the mall shown.
 */
class HomeViewModel : BaseViewModel() {
    data class ApplyWindowInsetsBean(val insets: WindowInsetsCompat)

    private val windowInsets = MutableStateFlow<ApplyWindowInsetsBean?>(null)
    /**
     * The value starts as null, so collectors wait for the first applyWindowInsets instead of
     * seeing a placeholder.
     */
    val applyWindowInsetsFlow = windowInsets.filterNotNull()

    private val _zbId = MutableStateFlow("0")
    val zbId: StateFlow<String> = _zbId

    fun applyWindowInsets(insets: WindowInsetsCompat) {
        // A new wrapper is made each time, but as a data class it still compares equal for equal
        // insets.
        windowInsets.value = ApplyWindowInsetsBean(insets)
    }

    private val _mallId = MutableStateFlow("0")
    val mallId: StateFlow<String> = _mallId

    fun updateZbId(zbId: String) {
        _zbId.value = zbId
    }

    fun updateMallId(mallId: String) {
        _mallId.value = mallId
    }
}
