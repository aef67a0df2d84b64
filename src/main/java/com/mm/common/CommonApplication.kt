package com.mm.common

import android.app.Application
import android.content.Context
import com.blankj.utilcode.util.Utils

class CommonApplication : Application() {

    fun getContext(): Context = this

    override fun onCreate() {
        super.onCreate()
        application = this
        Utils.init(this)
    }

    companion object {
        lateinit var application: CommonApplication
    }
}
