@file:JvmName("CameraTools")

package com.fenralia.app.newsmodule.fragment.ugc

import java.io.File

/** The camera tools' file: where the camera wrote its last photo or video (null before one). */
object CameraToolsKt {
    var file: File? = null
}

fun getFile(): File? = CameraToolsKt.file
