/*
 * Holds an image brush parsed from a fill-mode string and a URI. getBitmap loads the image when
 * asked: butter-brush URIs resolve to a file in the local brush cache folder, http and https URIs
 * are downloaded, and anything else gives null. The fill mode maps to a renderer TileMode, and the
 * brush-group id is the URI host.
 */
package com.by.butter.camera.entity.edit.brush

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import f.d.a.a.q0.cache.CacheUtil
import app.filter.render.paint.brush.TileMode
import java.io.File
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL

class BitmapBrush(val rawUri: String?, val fillMode: String, raw: String?) : Brush(BrushType.BITMAP, raw) {

    /**
     * Blocks the calling thread while downloading; an IOException gives null, and decodeStream
     * also gives null for data it cannot decode.
     */
    private fun getBitmapFromURL(src: String): Bitmap? = try {
        val url = URL(src)
        val connection = url.openConnection() as HttpURLConnection
        connection.doInput = true
        connection.connect()
        BitmapFactory.decodeStream(connection.inputStream)
    } catch (e: IOException) {
        null
    }

    fun getBitmap(): Bitmap? {
        return rawUri?.let {
            val uri = Uri.parse(it)
            // The scheme is lower-cased before matching, and a missing scheme falls to the null
            // branch.
            when (uri.scheme?.toLowerCase()) {
                BrushParser.SCHEME_BUTTER_BRUSH -> {
                    val path = File(CacheUtil.brushFolderPath, "${uri.host}${uri.path}").absolutePath
                    BitmapFactory.decodeFile(path)
                }
                "http", "https" -> getBitmapFromURL(it)
                else -> null
            }
        }
    }

    fun getBrushGroupId(): String? {
        return rawUri?.run {
            // Unlike getBitmap, this prefix check is case-sensitive.
            if (startsWith(BrushParser.SCHEME_BUTTER_BRUSH)) {
                android.net.Uri.parse(this).host
            } else {
                null
            }
        }
    }

    fun getFilterFillMode(): TileMode? {
        // Lower-cased so mixed-case modes still match; unknown modes give null.
        return when (fillMode.toLowerCase()) {
            BrushParser.FILL_MODE_FILL -> TileMode.FILL
            BrushParser.FILL_MODE_TILE_NONE -> TileMode.TILE_NONE
            BrushParser.FILL_MODE_TILE_X -> TileMode.TILE_X
            BrushParser.FILL_MODE_TILE_Y -> TileMode.TILE_Y
            BrushParser.FILL_MODE_TILE_BOTH -> TileMode.TILE_BOTH
            BrushParser.FILL_MODE_UNIFORM_FILL -> TileMode.CENTER_CROP
            else -> null
        }
    }

    override fun toString(): String {
        return buildString {
            append("")
            append(fillMode)
            append("}:{")
            append(rawUri)
            append("}")
        }
    }
}
