package com.syrazo.koqwet.saomiao

import android.app.Application
import android.content.Context
import android.os.Environment
import com.syrazo.koqwet.saomiao.base.LoginResponseInterceptor
import io.reactivex.rxjava3.plugins.RxJavaPlugins
import java.io.File
import okhttp3.OkHttpClient
import org.litepal.LitePal
import rxhttp.RxHttpPlugins
import update.UpdateAppUtils

class App : Application() {

    override fun onCreate() {
        super.onCreate()
        // Set first, so App.getContext() works for everything set up below and for any code that
        // runs later.
        instance = this
        LitePal.initialize(this)
        // Every RxHttp request goes through this client, so LoginResponseInterceptor sees every
        // answer.
        val client = OkHttpClient.Builder().addInterceptor(LoginResponseInterceptor()).build()
        RxHttpPlugins.init(client).setDefaultDomain(getString(R.string.app_server_url))
        // Requests made before this line would use RxHttp without the client and domain set above.
        UpdateAppUtils.init(this)
        // The fire-and-forget requests (switches, update check) have no error callback: a failed
        // one is logged instead of ending the app.
        RxJavaPlugins.setErrorHandler { it.printStackTrace() }
    }

    /** The public pictures folder where saved codes go. */
    fun getImgPath(): String = dir(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES))

    /** The app's own images: scanned pictures and made barcodes that the history shows. */
    fun getImageDir(): String = dir(getExternalFilesDir(Environment.DIRECTORY_PICTURES) ?: filesDir)

    /** The documents folder where exports (text, PDF) go. */
    fun getSaveDir(): String = dir(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS))

    /**
     * Makes <parent>/<app_name> when it is missing. The path is returned whether or not mkdirs
     * succeeds.
     */
    private fun dir(parent: File): String {
        val dir = File(parent, getString(R.string.app_name))
        dir.mkdirs()
        return dir.absolutePath
    }

    companion object {
        /**
         * lateinit: reading instance before onCreate has run throws
         * UninitializedPropertyAccessException.
         */
        @JvmStatic
        lateinit var instance: App
            private set

        @JvmStatic
        fun getContext(): Context = instance
    }
}
