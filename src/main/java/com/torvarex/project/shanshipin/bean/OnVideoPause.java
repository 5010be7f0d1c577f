package com.torvarex.project.shanshipin.bean;

/**
 * The screen that shows videos went to the background: playing videos pause.
 */
public class OnVideoPause {
}
