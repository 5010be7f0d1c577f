/*
 * Shows today's weather as one centred line: initWeather sets the text colour from the top-bar
 * item, then fetches the weather on an IO thread and writes it on the main thread.
 */
package com.fenralia.app.reslib.view.plugin;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

import com.fenralia.app.reslib.model.TopBarItem;
import com.fenralia.app.reslib.util.DataInvokeUtil;

import org.json.JSONObject;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Today's weather from the server in the top bar: the city, the weather and the temperature, in
 * the item's font colour.
 */
public class WeatherView extends AppCompatTextView {

    public WeatherView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
    }

    public void initWeather(TopBarItem item) {
        try {
            // An unparsable colour string makes parseColor throw IllegalArgumentException, so the
            // text falls back to dark grey.
            setTextColor(Color.parseColor(item.font_color));
        } catch (IllegalArgumentException e) {
            setTextColor(Color.DKGRAY);
        }
        DataInvokeUtil.getLanmeLorApi().getWeather()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(answer -> {
                    JSONObject data = answer.optJSONObject("data");
                    // The text changes only when state is true and data exists, e.g. {city:A,
                    // weather:B, temperature:C} shows "A B C"; missing keys become empty strings,
                    // and otherwise the old text stays.
                    if (answer.optBoolean("state") && data != null) {
                        setText(data.optString("city") + " " + data.optString("weather") + " " + data.optString("temperature"));
                    }
                }, Throwable::printStackTrace);
    }
}
