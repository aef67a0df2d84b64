/*
 * Wires four text views to one click handler that opens the about, customisation, user agreement
 * or privacy policy screens. The last two go to the same PrivacyActivity and differ only in the
 * number passed to it.
 */
package com.mm.scan.fragment

import android.view.View
import base.BaseFragment
import com.mm.common.activity.AboutActivity
import com.mm.common.activity.PrivacyActivity
import com.mm.scan.R
import com.mm.scan.activity.IndividuationActivity
import com.mm.scan.databinding.FragmentMineBinding
import viewbind.BindingDelegates

class MineFragment : BaseFragment(R.layout.fragment_mine), View.OnClickListener {

    /**
     * No events are observed, so this override has nothing to register.
     */
    override fun registerObservers() {

    }

    val binding: FragmentMineBinding by BindingDelegates.fragmentBinding(this, FragmentMineBinding::bind)

    override fun initView() {
        binding.tvAbout.setOnClickListener(this)
        binding.tvCustom.setOnClickListener(this)
        binding.tvUserProtocol.setOnClickListener(this)
        binding.tvPrivacyPolicy.setOnClickListener(this)
    }

    /**
     * An unmatched id is ignored. One raw id finishes the host activity instead of opening a
     * screen.
     */
    override fun onClick(v: View) {
        when (v.id) {
            2131296729 -> requireActivity().finish()
            R.id.tv_custom -> IndividuationActivity.start()
            R.id.tv_user_protocol -> {
                // The user agreement passes 1 and the privacy policy below passes 0 as the first
                // argument to the same activity.
                PrivacyActivity.start(
                    1,
                    requireActivity()
                )
            }

            R.id.tv_privacy_policy -> {
                PrivacyActivity.start(
                    0,
                    requireActivity()
                )
            }

            R.id.tv_about -> {
                AboutActivity.start()
            }
        }
    }
}
