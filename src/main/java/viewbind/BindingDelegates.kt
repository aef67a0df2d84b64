/*
 * Provides a read-only property delegate that builds a fragment's view binding on first read and
 * keeps it until that view's lifecycle is destroyed.
 */
package viewbind

import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

object BindingDelegates {
    /** Binds the fragment's view on first read and forgets the binding when that view is destroyed. */
    fun <T> fragmentBinding(fragment: Fragment, bind: (View) -> T) = object : ReadOnlyProperty<Fragment, T> {
        private var binding: T? = null

        // The first read must happen while the fragment has a view, because requireView and
        // viewLifecycleOwner both throw without one. Each new bind registers one observer on the
        // view lifecycle current at that moment.
        override fun getValue(thisRef: Fragment, property: KProperty<*>): T = binding ?: bind(fragment.requireView()).also {
            binding = it
            fragment.viewLifecycleOwner.lifecycle.addObserver(object : DefaultLifecycleObserver {
                override fun onDestroy(owner: LifecycleOwner) {
                    // Clearing the binding makes the next read, after the view is recreated, bind
                    // the new view instead of returning the destroyed one.
                    binding = null
                }
            })
        }
    }
}
