package com.norvovia.utils

import androidx.fragment.app.FragmentActivity
import com.norvovia.flutter.model.FlutterPageSpec
import com.norvovia.flutter.navigation.FlutterHostActivity

/**
 * Starts the app's screens.
 */
object IntentUtils {
    fun startFlutterActivity(activity: FragmentActivity, pageSpec: FlutterPageSpec) {
        activity.startActivity(FlutterHostActivity.createIntent(activity, pageSpec))
    }
}
