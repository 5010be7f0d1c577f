/*
 * Shows every author that can be subscribed to in a four-column grid, titled by the "title" extra.
 * onCreate builds the adapter, then asks SpiderKit for the list with this activity as the OkHttp
 * callback. OkHttp calls back off the main thread, so each outcome moves to the UI thread with
 * runOnUiThread. A failure shows a toast. A success parses the body with Gson into GuanZhuModel
 * and gives its page records to the adapter.
 */
package com.lanmelor.activity;

import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.adaptor.component.CSubscribeStyleAdapter;
import com.fenralia.app.newsmodule.guanzhu.GuanZhuModel;
import com.fenralia.app.newsmodule.utils.spider.SpiderKit;
import com.google.gson.Gson;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * All the authors to subscribe to (extra title), opened from a strip's "more": every author that
 * the strips draw from, each row with the strips' follow button and opening the author.
 */
public class XSubscribeMoreActivity extends AppCompatActivity implements Callback {
    private CSubscribeStyleAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subscribe_more);
        ((TextView) findViewById(R.id.pageTitle)).setText(getIntent().getStringExtra("title"));
        RecyclerView list = findViewById(R.id.subscribeMoreList);
        list.setLayoutManager(new GridLayoutManager(this, 4));
        // The adapter is assigned before the request is sent, so onResponse always finds it set.
        adapter = new CSubscribeStyleAdapter(this);
        list.setAdapter(adapter);
        SpiderKit.INSTANCE.getGuessYouLikeList(this, Integer.MAX_VALUE, this);
    }

    @Override
    public void onFailure(@NonNull Call call, @NonNull IOException e) {
        e.printStackTrace();
        runOnUiThread(() -> Toast.makeText(this, "Failed to load authors", Toast.LENGTH_SHORT).show());
    }

    @Override
    public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
        // Reading the body and parsing it with Gson stay on OkHttp's thread; only the adapter
        // update is moved to the main thread.
        GuanZhuModel model = new Gson().fromJson(response.body().string(), GuanZhuModel.class);
        runOnUiThread(() -> {
            adapter.setData(model.getData().getPageRecords());
            // notifyDataSetChanged redraws the whole grid, since every record may have changed.
            adapter.notifyDataSetChanged();
        });
    }
}
