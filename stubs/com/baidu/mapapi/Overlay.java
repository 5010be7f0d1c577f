package com.baidu.mapapi;

/** Stand-in for the old Baidu map SDK's layer over a map. */
public abstract class Overlay {
}
