package com.torvarex.project.shanshipin.bean;

/**
 * A live strip started playing: the other video players pause.
 */
public class OnVideoPlayerPause {
}
