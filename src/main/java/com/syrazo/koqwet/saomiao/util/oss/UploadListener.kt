package com.syrazo.koqwet.saomiao.util.oss

/** What OssUploader reports for one file, on the main thread; one of the two per upload. */
interface UploadListener {
    /** The server kept the file but told no address for it; [url] is the address it was sent to. */
    fun onSuccess(url: String?)

    /** The server kept the file at [url]. */
    fun onUrlReady(url: String)
}
