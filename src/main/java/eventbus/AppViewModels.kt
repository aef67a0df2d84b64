package eventbus

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

/** View models that live as long as the app, shared by every screen. */
object AppViewModels : ViewModelStoreOwner {
    override val viewModelStore = ViewModelStore()

    fun <T : ViewModel> get(modelClass: Class<T>): T =
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory())[modelClass]
}
