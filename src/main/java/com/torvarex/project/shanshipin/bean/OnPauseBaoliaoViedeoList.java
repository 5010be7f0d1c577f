package com.torvarex.project.shanshipin.bean;

/**
 * Another page was chosen: the video lists of the pages left pause.
 */
public class OnPauseBaoliaoViedeoList {
}
