package com.vellevik.lib_base.base

import androidx.lifecycle.ViewModel

/**
 * Base of the app's view models.
 */
open class BaseViewModel : ViewModel()
