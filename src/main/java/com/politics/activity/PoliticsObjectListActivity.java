/*
 * Lists the objects a politics question can be asked of for one catalog. startChoosePoliticsObject
 * opens it, optionally after a sign-in check, and onCreate shows the catalog's name as the
 * heading.
 */
package com.politics.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.newsmodule.utils.LoginUtils;
import com.fenralia.app.user.model.UserInfo;
import com.fenralia.app.newsmodule.R;

/**
 * The objects (offices) a question can be asked of, for a politics catalog.
 */
public class PoliticsObjectListActivity extends AppCompatActivity {

    /**
     * With needLogin a signed-out user is sent to sign in instead.
     */
    public static void startChoosePoliticsObject(Context context, CatalogItem catalog, boolean needLogin) {
        // With needLogin set and no signed-in user, the login screen opens instead and the method
        // returns without starting this page.
        if (needLogin && !UserInfo.isLogin(context)) {
            LoginUtils.invokeLogin(context);
            return;
        }
        context.startActivity(new Intent(context, PoliticsObjectListActivity.class).putExtra("catalog", catalog));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_politics_objects);
        // The catalog is read back as a Parcelable. If it is missing, the heading is left empty.
        CatalogItem catalog = getIntent().getParcelableExtra("catalog");
        ((TextView) findViewById(R.id.politicsCatalog)).setText(catalog == null ? "" : catalog.getCatname());
    }
}
