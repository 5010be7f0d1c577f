package com.torvarex.project.shanshipin.utils.tiktok

/**
 * Told the length and the position of the playing video, in ms.
 */
interface TimeProgressListener {
    fun onTimeProgress(duration: Int, position: Int)
}
