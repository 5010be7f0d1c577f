package com.zc.ccmode;

/**
 * A department of the contacts.
 */
public class Department {
    public String id;
    public String name;
}
