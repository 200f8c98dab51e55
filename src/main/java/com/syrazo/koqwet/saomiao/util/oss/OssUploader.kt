/*
 * Posts one file to the server's file store with RxHttp's shared OkHttp client and passes the
 * answer to an UploadListener on the main thread. upload builds the target from app_server_url and
 * the key, sends the file with a content type guessed from its name, and parses the JSON answer on
 * OkHttp's thread. Only an answer with code 200 reaches the listener: onUrlReady gets the url the
 * server named, and onSuccess gets the address the file was posted to. Refused, failed or
 * unreadable uploads are only logged, so the listener hears nothing of them.
 */
package com.syrazo.koqwet.saomiao.util.oss

import android.os.Handler
import android.os.Looper
import android.util.Log
import com.google.gson.JsonParser
import com.syrazo.koqwet.saomiao.App
import com.syrazo.koqwet.saomiao.R
import okhttp3.Call
import okhttp3.Callback
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.Request
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.Response
import rxhttp.RxHttpPlugins
import java.io.File
import java.io.IOException
import java.net.URLConnection

/**
 * Uploads files to the app server's file store: POST of the file to oss/<key> (against the setting
 * app_server_url), which keeps it and answers {code, msg, url}.
 */
class OssUploader private constructor() {
    /**
     * OkHttp calls its callbacks off the main thread; this handler moves the listener calls back
     * onto it.
     */
    private val main = Handler(Looper.getMainLooper())

    /** Uploads the file at [localPath] under [objectKey]; a failed upload is logged, not reported. */
    fun upload(objectKey: String, localPath: String, listener: UploadListener) {
        val file = File(localPath)
        // For example "a.png" gives image/png; a name with an unknown extension falls back to
        // octet-stream.
        val type = URLConnection.guessContentTypeFromName(file.name) ?: "application/octet-stream"
        val url = App.getContext().getString(R.string.app_server_url).toHttpUrl().resolve("oss/$objectKey")
        if (url == null || !file.isFile) {
            Log.w(TAG, "cannot upload $localPath as $objectKey")
            return
        }
        val request = Request.Builder().url(url).post(file.asRequestBody(type.toMediaTypeOrNull())).build()
        RxHttpPlugins.getOkHttpClient().newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                Log.w(TAG, "upload of $objectKey failed", e)
            }

            override fun onResponse(call: Call, response: Response) {
                // runCatching turns a missing body, text that is not JSON, or JSON that is not an
                // object into null; use closes the response either way.
                val answer = runCatching {
                    response.use { JsonParser.parseString(it.body!!.string()).asJsonObject }
                }.getOrNull()
                // A null answer or one without code also lands here, since null is never 200.
                if (answer?.get("code")?.asInt != 200) {
                    Log.w(TAG, "upload of $objectKey refused: $answer")
                    return
                }
                // A JSON null url counts as absent, so onSuccess is used.
                val address = answer.get("url")?.takeUnless { it.isJsonNull }?.asString
                main.post { if (address.isNullOrEmpty()) listener.onSuccess(url.toString()) else listener.onUrlReady(address) }
            }
        })
    }

    companion object {
        private const val TAG = "OssUploader"
        private val instance = OssUploader()

        @JvmStatic
        fun getInstance(): OssUploader = instance
    }
}
