/*
 * Gives tests one call that returns Robolectric's application instance.
 */
package com.norvovia.ui.web

import org.robolectric.RuntimeEnvironment

object RuntimeEnvironmentApp {
    fun app() = RuntimeEnvironment.getApplication()
}
