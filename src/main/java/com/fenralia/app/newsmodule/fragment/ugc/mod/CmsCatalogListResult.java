package com.fenralia.app.newsmodule.fragment.ugc.mod;

import java.util.ArrayList;
import java.util.List;

/** The server's answer of a model's catalogs: {"state", "data": {"meta": [catalog, ...]}}. */
public class CmsCatalogListResult {
    public boolean state;
    public Data data = new Data();

    public static class Data {
        public List<CmsCatalog> meta = new ArrayList<>();
    }
}
