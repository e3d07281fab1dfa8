/*
 * Wraps the default EventBus. register skips subscribers that are already registered, because
 * EventBus throws when the same object registers twice.
 */
package ad

import org.greenrobot.eventbus.EventBus

/**
 * The app's event bus.
 */
object EventBusHelper {
    fun register(subscriber: Any) {
        if (!EventBus.getDefault().isRegistered(subscriber)) EventBus.getDefault().register(subscriber)
    }

    fun unregister(subscriber: Any) {
        EventBus.getDefault().unregister(subscriber)
    }

    fun post(event: Any) {
        EventBus.getDefault().post(event)
    }
}
