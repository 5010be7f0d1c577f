package com.fenralia.app.model.news;

/**
 * One programme of a live channel's schedule.
 */
public class ProgramListItem {
}
