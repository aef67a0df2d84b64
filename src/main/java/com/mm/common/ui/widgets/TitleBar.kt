package com.mm.common.ui.widgets

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.SizeUtils
import com.mm.common.R
import com.skydoves.powerspinner.PowerSpinnerView
import language.LanguageConfig

/** Title row of the camera screen: a back action and, for translation, the target language spinner. */
class TitleBar(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    private val padding = SizeUtils.dp2px(14f)
    private val back = TextView(context).apply {
        setText(R.string.back)
        setPadding(padding, padding, padding, padding)
        setTextColor(Color.WHITE)
    }
    private var spinner: PowerSpinnerView? = null

    init {
        addView(back)
    }

    /** 0 shows the back action, any other model hides it. */
    fun setBackModel(model: Int) {
        back.visibility = if (model == 0) View.VISIBLE else View.GONE
    }

    fun setStatusBarHeight(add: Boolean) {
        setPadding(0, if (add) BarUtils.getStatusBarHeight() else 0, 0, 0)
    }

    /** The handler returns true when it handled the back tap; otherwise the activity finishes. */
    fun setOnBackClick(activity: Activity, handler: () -> Boolean) {
        back.setOnClickListener { if (!handler()) activity.finish() }
    }

    /** Shows the translation target languages with [index] selected; [type] 0 is the only list. */
    fun showSpinner(type: Int, index: Int, viewCall: (PowerSpinnerView) -> Unit) {
        val codes = resources.getStringArray(R.array.language_codes)
        val view = spinner ?: PowerSpinnerView(context).apply {
            setTextColor(Color.WHITE)
            setPadding(padding, padding, padding, padding)
            setItems(resources.getStringArray(R.array.language_names).toList())
            setOnSpinnerItemSelectedListener<String> { _, _, newIndex, _ -> LanguageConfig.setTargetLanguage(codes[newIndex]) }
            this@TitleBar.addView(this)
            spinner = this
        }
        view.selectItemByIndex(index)
        viewCall(view)
    }

    fun dismissPopup() {
        spinner?.dismiss()
    }
}
