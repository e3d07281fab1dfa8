/*
 * Visibility helpers. Hiding uses GONE, so a hidden view also gives up its layout space, and the
 * extension forwards to setVisible.
 */
package wc

import android.view.View

object ViewUtils {
    fun show(view: View) {
        view.visibility = View.VISIBLE
    }

    fun hide(view: View) {
        view.visibility = View.GONE
    }

    fun setVisible(view: View, visible: Boolean) {
        if (visible) show(view) else hide(view)
    }
}

fun View.setVisible(visible: Boolean) = ViewUtils.setVisible(this, visible)
