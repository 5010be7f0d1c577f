package com.zc.ccmode;

import java.util.List;

/**
 * A page of people: {"state": ..., "data": {"meta": [...], "more": ...}}, read with Gson.
 */
public class DepartmentPeopleResult {
    public boolean state;
    public Data data;

    public static class Data {
        public List<DepartmentPeople> meta;
        public boolean more;
    }

    /** Another page follows. */
    public boolean haveMore() {
        return data != null && data.more;
    }
}
