package com.norvovia.flutter.model

/**
 * The headers and parameters a request from a Flutter page carries, as the native side sends them.
 */
data class NativeRequestContext(
    val header: Map<String, String>,
    val params: Map<String, String>,
)
