/*
 * Shows one live channel's programmes, grouped by day, and lets the user pick one. onCreate asks
 * the API for channel vid's programmes between two formatted dates. It then fills one flat list in
 * which each day's date row comes before that day's programmes. A tap on a programme posts a
 * ProgramClick with the opener's hashCode and the programme's url to EventBus and closes the page.
 * The request is disposed in onDestroy.
 */
package com.torvarex.project.shanshipin.activity;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.fenralia.app.newsmodule.R;
import com.fenralia.app.reslib.util.DataInvokeUtil;
import com.torvarex.project.shanshipin.bean.ProgramClick;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * A live channel's programme list (extras vid, before_days, next_days, channelName, hashCode):
 * its programmes from before_days before today to next_days after, by day. A programme picked is
 * posted as ProgramClick for the strip whose hashCode opened the list, which plays it, and the
 * list closes.
 */
public class PopActivity extends AppCompatActivity {
    /**
     * Runs parallel to the adapter's rows, same length and order, so one position indexes both.
     * Date rows hold null here.
     */
    private final List<String> urls = new ArrayList<>();
    private Disposable request;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_program_list);
        ((TextView) findViewById(R.id.pageTitle)).setText(getIntent().getStringExtra("channelName"));
        // Identifies the strip that opened the list; 0 if the extra is missing.
        int hashCode = getIntent().getIntExtra("hashCode", 0);
        ArrayAdapter<String> programs = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        ListView list = findViewById(R.id.programList);
        list.setAdapter(programs);
        list.setOnItemClickListener((parent, view, position, id) -> {
            // a day's row has no address
            if (urls.get(position) == null) return;
            EventBus.getDefault().post(new ProgramClick(hashCode, urls.get(position)));
            finish();
        });
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        Calendar start = Calendar.getInstance();
        // The start moves back before_days days and the end moves forward next_days days, both
        // from now. With both extras missing, start and end are both today.
        start.add(Calendar.DAY_OF_MONTH, -getIntent().getIntExtra("before_days", 0));
        Calendar end = Calendar.getInstance();
        end.add(Calendar.DAY_OF_MONTH, getIntent().getIntExtra("next_days", 0));
        request = DataInvokeUtil.getLanmeLorApi()
                .getProgramList(getIntent().getStringExtra("vid"), format.format(start.getTime()), format.format(end.getTime()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(answer -> {
                    JSONArray days = answer.optJSONArray("data");
                    // When the answer has no data array, the loop never runs and the list stays
                    // empty.
                    for (int i = 0; days != null && i < days.length(); i++) {
                        JSONObject day = days.optJSONObject(i);
                        // Each date row gets a null url so the two lists stay aligned.
                        programs.add(day.optString("date"));
                        urls.add(null);
                        JSONArray dayPrograms = day.optJSONArray("program");
                        for (int j = 0; dayPrograms != null && j < dayPrograms.length(); j++) {
                            JSONObject program = dayPrograms.optJSONObject(j);
                            String time = program.optString("starttime");
                            // Only the text after the first space of starttime is kept, so a
                            // date-then-time value shows just its time. With no space, indexOf
                            // gives -1, the substring starts at 0, and the whole text is kept.
                            programs.add(time.substring(time.indexOf(' ') + 1) + "  " + program.optString("title"));
                            urls.add(program.optString("url"));
                        }
                    }
                }, Throwable::printStackTrace);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing stops a late answer from filling the list of a page that has closed.
        request.dispose();
    }
}
