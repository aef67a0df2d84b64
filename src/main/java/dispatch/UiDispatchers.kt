package dispatch

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

object UiDispatchers {
    fun main() = this

    fun immediate(): CoroutineDispatcher = Dispatchers.Main.immediate
}
