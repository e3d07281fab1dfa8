/*
 * Stand-in for the Flutter embedding's DartExecutor: no Dart runs. It is the engine's messenger: it
 * keeps the messages sent to the page and the native handlers per channel, and [callFromDart] is where
 * a page's call comes in.
 */
package io.flutter.embedding.engine.dart

import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

class DartExecutor : BinaryMessenger {
    data class Message(val channel: String, val method: String, val arguments: Any?)

    /** What a native handler answered: a value, an error code, or not implemented. */
    data class Reply(val value: Any? = null, val errorCode: String? = null, val notImplemented: Boolean = false)

    class DartEntrypoint private constructor() {
        companion object {
            @JvmStatic
            fun createDefault() = DartEntrypoint()
        }
    }

    val binaryMessenger: BinaryMessenger get() = this
    val sentMessages = mutableListOf<Message>()
    private val handlers = HashMap<String, MethodChannel.MethodCallHandler>()
    var isExecutingDart = false
        private set

    /**
     * Only sets the flag; Flutter's runs the Dart entrypoint.
     */
    fun executeDartEntrypoint(entrypoint: DartEntrypoint) {
        isExecutingDart = true
    }

    /**
     * Only records the message; Flutter's delivers it to Dart.
     */
    override fun send(channel: String, method: String, arguments: Any?) {
        sentMessages += Message(channel, method, arguments)
    }

    override fun setMethodCallHandler(channel: String, handler: MethodChannel.MethodCallHandler?) {
        if (handler == null) handlers.remove(channel) else handlers[channel] = handler
    }

    fun callFromDart(channel: String, method: String, arguments: Any? = null): Reply {
        var reply = Reply(notImplemented = true)
        handlers[channel]?.onMethodCall(MethodCall(method, arguments), object : MethodChannel.Result {
            override fun success(result: Any?) { reply = Reply(value = result) }
            override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) { reply = Reply(errorCode = errorCode) }
            override fun notImplemented() { reply = Reply(notImplemented = true) }
        })
        return reply
    }
}
