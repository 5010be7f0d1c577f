/*
 * Opens the page for asking a politics question, which shows a title and the object the question
 * is asked of. It can be started in two ways. One takes a title, name and id, with an optional
 * sign-in check. The other takes a Serializable object chosen from a list, with the title taken
 * from the catalog's name. onCreate reads only the title and object extras.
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

import java.io.Serializable;

/**
 * Asking a question of the government (politics): shows its title and the catalog and object it
 * is asked of.
 */
public class NeedToAskingPoliticsActivity extends AppCompatActivity {

    public static void startActivity(Context context, String title, String name, String id, CatalogItem catalog) {
        // Passes needLogin as false, so this entry never checks sign-in.
        startActivity(context, title, name, id, false, catalog);
    }

    /**
     * With needLogin a signed-out user is sent to sign in instead.
     */
    public static void startActivity(Context context, String title, String name, String id, boolean needLogin, CatalogItem catalog) {
        // A guest with needLogin set gets the login screen and the page is not opened. The caller
        // gets no sign of which happened.
        if (needLogin && !UserInfo.isLogin(context)) {
            LoginUtils.invokeLogin(context);
            return;
        }
        context.startActivity(new Intent(context, NeedToAskingPoliticsActivity.class)
                .putExtra("title", title).putExtra("name", name).putExtra("id", id).putExtra("catalog", catalog));
    }

    /** Asks of the object chosen (null: none yet). */
    public static void startActivityWithObjectPolitics(Context context, Serializable politicsObject, CatalogItem catalog) {
        // The title is the catalog's name, or empty when the catalog is null. The object may be
        // null when none has been chosen yet.
        context.startActivity(new Intent(context, NeedToAskingPoliticsActivity.class)
                .putExtra("object", politicsObject).putExtra("catalog", catalog)
                .putExtra("title", catalog == null ? "" : catalog.getCatname()));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_asking_politics);
        ((TextView) findViewById(R.id.askingTitle)).setText(getIntent().getStringExtra("title"));
        Serializable object = getIntent().getSerializableExtra("object");
        ((TextView) findViewById(R.id.askingObject)).setText(object == null ? "" : object.toString());
    }
}
