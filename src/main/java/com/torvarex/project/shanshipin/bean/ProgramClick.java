package com.torvarex.project.shanshipin.bean;

/**
 * A program picked in the program list: its address, for the strip whose hash opened the list.
 */
public class ProgramClick {
    public int hashCode;
    public String url;

    public ProgramClick(int hashCode, String url) {
        this.hashCode = hashCode;
        this.url = url;
    }
}
