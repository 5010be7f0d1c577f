package com.fenralia.app.reslib.enums;

/**
 * The kinds of control the top bar can hold; a TopBarItem's type is one of these names.
 */
public enum TopBarControlType {
    text, date, voiceHelper, logo, qrCode, searchBtn, searchBox, navigate, member, weather, integral
}
