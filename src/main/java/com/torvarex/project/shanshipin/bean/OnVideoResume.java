package com.torvarex.project.shanshipin.bean;

/**
 * The screen that shows videos came back: paused videos go on.
 */
public class OnVideoResume {
}
