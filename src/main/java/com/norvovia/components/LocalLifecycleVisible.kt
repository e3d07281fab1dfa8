package com.norvovia.components

import androidx.compose.runtime.compositionLocalOf

/** Whether the page that holds a composable is on screen (shown, resumed). */
val LocalLifecycleVisible = compositionLocalOf { true }
