package com.torvarex.project.shanshipin.activity

/**
 * Told the size of the video that a render view shows.
 */
interface IVideoSizeChange {
    fun onVideoSize(videoWidth: Int, videoHeight: Int)
}
