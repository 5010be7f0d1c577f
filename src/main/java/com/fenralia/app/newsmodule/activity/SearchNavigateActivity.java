package com.fenralia.app.newsmodule.activity;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The search within a navigate; it searches the second-level tab chosen last.
 */
public class SearchNavigateActivity extends AppCompatActivity {

    private static int catalogId;

    public static void setCatalogId(int index) {
        catalogId = index;
    }
}
