package com.fenralia.app.nav2.fragment

/**
 * Flag 0: the page is at its top; 1: it scrolled back up; 2: it scrolled down past its first
 * screen. A range holds one bit per flag.
 */
fun hasFlag(range: Int, flag: Int): Boolean = range and (1 shl flag) != 0
