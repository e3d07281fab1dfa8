package ae

/**
 * How a screen wants the status bar: dark icons (for a light background), and drawn over the
 * content (transparent).
 */
data class StatusBarConfig(val darkIcons: Boolean, val transparent: Boolean)
