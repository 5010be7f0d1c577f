/*
 * Fetches a surprise task's card by id on an io thread and answers on the main thread: a true
 * state with a data object becomes an AmbushDetail through Gson and goes to showInteractData;
 * anything else, errors included, calls noInteract.
 */
package com.ixnevex.interactsdk.presenter;

import android.content.Context;

import com.fenralia.app.reslib.util.DataInvokeUtil;
import com.google.gson.Gson;
import com.ixnevex.interactsdk.model.AmbushDetail;
import com.ixnevex.interactsdk.ui.iview.InteractDataIView;

import org.json.JSONObject;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Loads a surprise task's card from the server and hands it to the view on the main thread.
 */
public class InteractDataPresenter {

    private final InteractDataIView view;

    public InteractDataPresenter(Context context, InteractDataIView view) {
        this.view = view;
    }

    public void loadAmbushDetailData(String id) {
        DataInvokeUtil.getLanmeLorApi().getAmbushDetail(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(answer -> {
                    JSONObject data = answer.optJSONObject("data");
                    // Both checks are needed: an answer such as {"state":true} with no data goes
                    // to noInteract rather than showing an empty card.
                    if (answer.optBoolean("state") && data != null) {
                        view.showInteractData(new Gson().fromJson(data.toString(), AmbushDetail.class));
                    } else {
                        view.noInteract();
                    }
                }, error -> view.noInteract());
    }
}
