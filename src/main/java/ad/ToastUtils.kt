/*
 * Shows a short toast using the application context, not an activity's.
 */
package ad

import android.widget.Toast
import sc.AppContextHolder

object ToastUtils {
    @JvmStatic
    fun show(message: String) {
        Toast.makeText(AppContextHolder.getContext(), message, Toast.LENGTH_SHORT).show()
    }
}
