package util

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.EventBusException

object EventBusHelper {
    fun register(subscriber: Any) {
        try {
            EventBus.getDefault().register(subscriber)
        } catch (e: EventBusException) {
            // Most screens subscribe to nothing, which EventBus reports this way.
        }
    }

    fun unregister(subscriber: Any) {
        EventBus.getDefault().unregister(subscriber)
    }
}
