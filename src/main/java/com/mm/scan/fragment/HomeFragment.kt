/*
 * Runs the home screen, where four buttons each log an event, save a result title and a scan-mode
 * code, then open the camera. On each resume the stored history JSON becomes one list that is
 * shared by a new HistoryAdapter and a HistoryDeleteListener, so deletions change the same list
 * that is written back to storage. Tapping a history entry stores its code and either reopens the
 * result screen or opens its URL in an outside app. The ad callbacks and a refresh event also lead
 * to the camera.
 */
package com.mm.scan.fragment

import ad.AdLoader
import adapter.HistoryAdapter
import adcallback.AdShowListener
import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import base.BaseFragment
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.mm.app_real.model.ResultHistoryModel
import com.mm.app_real.model.event.RefreshVipEvent
import com.mm.scan.R
import com.mm.scan.activity.CameraActivity
import com.mm.scan.activity.UniversalResultActivity
import com.mm.scan.databinding.FragmentHomeBinding
import eventbus.AppViewModels
import eventbus.EventBusCore
import java.util.ArrayList
import kotlinx.coroutines.Dispatchers
import mode.ScanMode
import stats.StatisticsHandler
import storage.KVFunUtils
import support.ErrorReporter
import support.SettingsStore
import viewbind.BindingDelegates

class HomeFragment : BaseFragment(R.layout.fragment_home), View.OnClickListener {

    /**
     * The camera opens only for events whose refresh flag is true; the observer follows this
     * fragment's lifecycle and runs on the main thread while the fragment is at least STARTED.
     */
    override fun registerObservers() {
        AppViewModels.get(EventBusCore::class.java).observeEvent(
            this,
            RefreshVipEvent::class.java.name,
            Lifecycle.State.STARTED,
            Dispatchers.Main.immediate,
            false
        ) { event: RefreshVipEvent ->
            if (event.refresh) {

                CameraActivity.start()
            }
        }
    }

    val binding: FragmentHomeBinding by BindingDelegates.fragmentBinding(this, FragmentHomeBinding::bind)


    /**
     * Public and nullable because HistoryDeleteListener reaches it to remove rows; it stays null
     * until a resume finds a non-empty history.
     */
    var historyAdapter: HistoryAdapter? = null

    /**
     * The code is saved before the camera starts, so the stored value is already set when the
     * camera screen opens.
     */
    fun startCamera(type: Int) {
        KVFunUtils.setCode(type)
        CameraActivity.start()
    }

    override fun initView() {
        binding.btnRecognize.setOnClickListener(this)
        binding.btnToWord.setOnClickListener(this)
        binding.btnExtractText.setOnClickListener(this)
        binding.btnTranslate.setOnClickListener(this)
        binding.rvHistory.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)

        loadAd()
    }

    override fun onClick(v: View) {
        // An unmatched id does nothing. Each branch logs an event, stores the result title, then
        // opens the camera in a fixed ScanMode.
        when (v.id) {
            R.id.btn_recognize -> {
                StatisticsHandler.onEvent("万物识别加载动画")
                SettingsStore.getInstance().put(
                    "result_title_fake",
                    "万物识别"
                )
                startCamera(ScanMode.FIVE_CODE.code())
            }

            R.id.btn_to_word -> {
                StatisticsHandler.onEvent("图片转word加载动画")
                SettingsStore.getInstance().put(
                    "result_title_fake",
                    "图片转word"
                )
                startCamera(ScanMode.NINE_CODE.code())
            }

            R.id.btn_extract_text -> {
                StatisticsHandler.onEvent("文字提取加载动画")
                SettingsStore.getInstance().put(
                    "result_title_fake",
                    "文字提取"
                )
                startCamera(ScanMode.FOUR_CODE.code())
            }

            R.id.btn_translate -> {
                StatisticsHandler.onEvent("英语翻译加载动画")
                SettingsStore.getInstance().put(
                    "result_title_fake",
                    "英语翻译"
                )
                startCamera(ScanMode.THREE_CODE.code())
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // An empty string skips parsing and leaves the RecyclerView's current adapter in place.
        val historyStr = KVFunUtils.getHistoryJson()
        if (historyStr.isNotEmpty()) {
            // anonymous subclass keeps the generic list type for Gson
            val mResultHistory =
                Gson().fromJson<ArrayList<ResultHistoryModel>>(
                    historyStr,
                    object : TypeToken<ArrayList<ResultHistoryModel>>() {}.type
                )
            // A fresh adapter is built only for a non-empty list, and the same list instance goes
            // to both the adapter and the delete listener.
            if (mResultHistory.isNotEmpty()) {
                historyAdapter = HistoryAdapter(mResultHistory, HistoryDeleteListener(mResultHistory, this),
                    object : HistoryAdapter.OnItemClickListener {
                        override fun onItemClick(item: ResultHistoryModel) {
                            // A null or empty url sends the entry to the result screen with its
                            // stored fields, and any other url opens externally; both paths store
                            // the entry's code first.
                            if (item.url.isNullOrEmpty()) {
                                KVFunUtils.setCode(item.code)
                                UniversalResultActivity.start(
                                    item.filePath,
                                    item.title,
                                    item.desc,
                                    true,
                                    item.idList
                                )
                            } else {
                                KVFunUtils.setCode(item.code)
                                // The !! holds because this branch is reached only when url is
                                // neither null nor empty.
                                launchUrl(item.url!!)
                            }
                        }
                    })

                binding.rvHistory.adapter = historyAdapter

            }
        }
    }


    private lateinit var adLoader: AdLoader

    /**
     * Closing the ad and failing to show it both end by opening the camera, while a successful
     * show only hides the loading indicator.
     */
    fun loadAd() {
        adLoader = AdLoader(requireActivity(), false, object : AdShowListener {
            override fun onAdClose() {
                ErrorReporter.log("onAdClose")
                dismissLoading()
                CameraActivity.start()
            }

            override fun onShowSuccess() {
                dismissLoading()
                ErrorReporter.log("onShowSuccess")
            }

            override fun onShowFail() {
                ErrorReporter.log("onShowFail")
                dismissLoading()
                CameraActivity.start()
            }
        })
    }




    private fun launchUrl(url: String) {
        // The chooser lets the user pick which app opens the url.
        val webIntent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        startActivity(Intent.createChooser(webIntent, "Open with"))
    }
}
