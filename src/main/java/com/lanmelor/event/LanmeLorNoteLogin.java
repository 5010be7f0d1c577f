package com.lanmelor.event;

/**
 * The user signed out; the self-media pages ask for a sign-in again.
 */
public class LanmeLorNoteLogin {
}
