package eventbus

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

/** A flow event bus: events go by name; a sticky flow replays its last event to new observers. */
class EventBusCore : ViewModel() {
    private val flows = HashMap<String, MutableSharedFlow<Any>>()
    private val stickyFlows = HashMap<String, MutableSharedFlow<Any>>()

    private fun flow(name: String, sticky: Boolean) = synchronized(this) {
        (if (sticky) stickyFlows else flows).getOrPut(name) {
            MutableSharedFlow(replay = if (sticky) 1 else 0, extraBufferCapacity = Int.MAX_VALUE)
        }
    }

    /** Delivers events while the owner is at least [minState]; events posted below it are missed. */
    @Suppress("UNCHECKED_CAST")
    fun <T : Any> observeEvent(
        owner: LifecycleOwner,
        name: String,
        minState: Lifecycle.State,
        dispatcher: CoroutineDispatcher,
        isSticky: Boolean,
        onReceived: (T) -> Unit
    ): Job = owner.lifecycleScope.launch(dispatcher) {
        owner.repeatOnLifecycle(minState) {
            flow(name, isSticky).collect { onReceived(it as T) }
        }
    }

    fun postEvent(name: String, event: Any) {
        flow(name, false).tryEmit(event)
        flow(name, true).tryEmit(event)
    }
}
