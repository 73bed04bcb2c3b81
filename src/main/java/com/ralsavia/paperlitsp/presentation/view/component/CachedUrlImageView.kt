/*
 * Loads http and https images on a background thread into a process-wide LruCache that holds 64
 * bitmaps, counted by entry. Other URIs go down the normal ImageView path.
 */
package com.ralsavia.paperlitsp.presentation.view.component

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.util.AttributeSet
import android.util.LruCache
import androidx.appcompat.widget.AppCompatImageView
import logging.Logger
import java.net.URL
import kotlin.concurrent.thread

open class CachedUrlImageView(context: Context, attrs: AttributeSet?) : AppCompatImageView(context, attrs) {

    private var loadingUrl: String? = null

    override fun setImageURI(uri: Uri?) {
        if (uri?.scheme?.startsWith("http") != true) return super.setImageURI(uri)
        val url = uri.toString()
        // Remembers the latest request, so a slow download for an earlier url, for example in a
        // recycled row, can't replace a newer image.
        loadingUrl = url
        cache.get(url)?.let { return setImageBitmap(it) }
        setImageDrawable(null)
        thread {
            // A failed download is logged. It leaves nothing cached, as undecodable bytes also do,
            // so the next call for that url tries again.
            val bitmap = runCatching { URL(url).readBytes().let { BitmapFactory.decodeByteArray(it, 0, it.size) } }
                .onFailure { Logger.log("Image not loaded: $it") }.getOrNull() ?: return@thread
            cache.put(url, bitmap)
            post { if (loadingUrl == url) setImageBitmap(bitmap) }
        }
    }

    companion object {
        private val cache = LruCache<String, Bitmap>(64)
    }
}

class CachedApiUrlImageView(context: Context, attrs: AttributeSet?) : CachedUrlImageView(context, attrs)
