package com.lanmelor.details;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.fenralia.app.newsmodule.R;

/**
 * A circle author's page: shows the author it is given (extra author_id).
 */
public class MediaAuthorDetailActivity extends AppCompatActivity {

    public static void start(Context context, String authorId) {
        Intent intent = new Intent(context, MediaAuthorDetailActivity.class);
        intent.putExtra("author_id", authorId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lanmelor_page);
        ((TextView) findViewById(R.id.pageText)).setText(getIntent().getStringExtra("author_id"));
    }
}
