/*
 * Sends one log event per call on a process-wide IO scope; the caller returns at once and never
 * sees the result.
 */
package com.norvovia.uploadtool

import ed.VzanApiClient
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * Uploads diagnostic events to the backend, in the background.
 */
object LogUploadInfoUtils {
    /**
     * With a SupervisorJob, a failed upload does not cancel the scope for later ones.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /** Uploads event [type] ([code], [time]) with its [info] text. */
    fun uploadInfo(type: Int, code: String, time: Long, info: String) {
        val params = hashMapOf(
            "type" to type.toString(),
            "code" to code,
            "time" to time.toString(),
            "info" to info,
            "chromeVersion" to VZanSDKLogBean.chromeVersion,
        )
        scope.launch { VzanApiClient.uploadLog(params) }
    }
}
