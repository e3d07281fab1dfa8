/*
 * A Compose modifier that desaturates everything its node draws, or returns the modifier unchanged
 * when disabled.
 */
package com.norvovia.utils

import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithCache
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.ColorMatrix
import androidx.compose.ui.graphics.Paint
import androidx.compose.ui.graphics.drawscope.drawIntoCanvas

/** Draws the content in greys when [enabled]. */
fun Modifier.grayScale(enabled: Boolean): Modifier = if (!enabled) this else drawWithCache {
    // drawWithCache keeps this paint until the size or the state it reads changes.
    val paint = Paint().apply { colorFilter = ColorFilter.colorMatrix(ColorMatrix().apply { setToSaturation(0f) }) }
    onDrawWithContent {
        // Content goes to an offscreen layer, and restore composites it through the saturation-0
        // filter.
        drawIntoCanvas { canvas ->
            canvas.saveLayer(Rect(0f, 0f, size.width, size.height), paint)
            drawContent()
            canvas.restore()
        }
    }
}
