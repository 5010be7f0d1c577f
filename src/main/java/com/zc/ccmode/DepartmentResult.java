package com.zc.ccmode;

import java.util.List;

/**
 * The departments under one: {"state": ..., "data": {"meta": [...]}}, read with Gson.
 */
public class DepartmentResult {
    public boolean state;
    public Data data;

    public static class Data {
        public List<Department> meta;
    }
}
