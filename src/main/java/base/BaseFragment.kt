package base

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.mm.common.ui.base.BaseActivity

abstract class BaseFragment(layoutId: Int) : Fragment(layoutId) {

    abstract fun initView()

    abstract fun registerObservers()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        registerObservers()
    }

    fun dismissLoading() {
        (activity as? BaseActivity)?.hideLoadingDialog()
    }
}
