/*
 * Shows an on/off switch image for the "individuation" flag kept in SettingsStore and lets the
 * user flip it, while the back image closes the page. When the view is set up, the switch image is
 * chosen from the stored value. Each tap reads the stored value, writes its inverse and then shows
 * the image for the new value, so the image always follows the store.
 */
package com.mm.scan.activity

import coil.load
import com.blankj.utilcode.util.ActivityUtils
import com.mm.common.ui.base.BaseActivity
import com.mm.scan.R
import databinding.ActivityIndividuationBinding
import utils.SettingsStore

class IndividuationActivity : BaseActivity() {

    // 调用绑定类的静态方法创建视图绑定，并设为页面内容
    private val binding by lazy {
        val binding = ActivityIndividuationBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding
    }

    override fun initView() {
        binding.ivBack.setOnClickListener {
            // The view is disabled and re-enabled 1000 ms later, so repeated taps are ignored
            // while finish() completes.
            it.isClickable = false
            finish()
            it.postDelayed({
                it.isClickable = true
            }, 1000)
        }

        if (SettingsStore.getInstance().getBoolean("individuation")) {
            binding.ivIndividuation.load(R.drawable.ic_on)
        } else {
            binding.ivIndividuation.load(R.drawable.ic_off)
        }

        binding.ivIndividuation.setOnClickListener {
            // The toggle reads the stored value instead of a local field; for example, stored
            // false leads to writing true and loading ic_on.
            val isIndividuation = SettingsStore.getInstance().getBoolean("individuation")
            SettingsStore.getInstance()
                .putBoolean("individuation", !isIndividuation)
            if (!isIndividuation) {
                binding.ivIndividuation.load(R.drawable.ic_on)
            } else {
                 binding.ivIndividuation.load(R.drawable.ic_off)
            }
        }
    }



    override fun initData() {

    }

    companion object {
        fun start() {
            ActivityUtils.startActivity(IndividuationActivity::class.java)
        }
    }

}
