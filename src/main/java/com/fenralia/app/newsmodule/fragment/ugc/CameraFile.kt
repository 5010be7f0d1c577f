package com.fenralia.app.newsmodule.fragment.ugc

import android.content.Context
import java.io.File

/**
 * The file that the camera writes a new picture to (and the avatar's cut square).
 */
fun Context.getFile(): File = File(externalCacheDir ?: cacheDir, "camera.jpg")
