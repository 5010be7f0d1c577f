/*
 * Shows a strip of recommended author records in a news list row: a title bar built from
 * DetailCommentTitleHolder above a horizontal RecyclerView fed by CSubscribeStyleAdapter.
 * setViewHolderData decides whether the row is shown, styles the title and asks SpiderKit for a
 * page of records, with this holder as the OkHttp callback. onResponse parses the reply with Gson
 * and hands the records to the adapter on the main thread. One onClick serves both adapter items
 * and the title's more control. The constructor registers with EventBus, so destroy must run to
 * unregister.
 */
package com.fenralia.app.newsmodule.adaptor.component;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.fenralia.app.assembly.util.ConfiguRation;
import com.fenralia.app.model.component.ComponentItem;
import com.fenralia.app.model.eventbus.event.LoginEvent;
import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.guanzhu.GuanZhuModel;
import com.fenralia.app.newsmodule.guanzhu.PageRecords;
import com.fenralia.app.newsmodule.newsdetail_component.comment.DetailCommentTitleHolder;
import com.fenralia.app.newsmodule.utils.spider.SpiderKit;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;
import com.lanmelor.activity.XSubscribeMoreActivity;
import com.lanmelor.details.MediaAuthorDetailActivity;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class Component16Holder extends RecyclerView.ViewHolder implements View.OnClickListener, Callback, IEvent {
    DetailCommentTitleHolder titleHolder;

    public RecyclerView attentionList;
    ConfiguRation sharedPreferences;
    public CSubscribeStyleAdapter subscribeStyleAdapter;
    ComponentItem componentItem;
    public CatalogItem catalogItem;
    View progressBar;
    Map<Integer, GuanZhuModel> dataBuffer = new HashMap<>();
    Call cancelable;
    int perPageSize = 3;

    public Component16Holder(@NonNull View itemView) {
        super(itemView);
        sharedPreferences = new ConfiguRation(itemView.getContext());
        // The anonymous subclass restyles the shared comment title bar. It hides the separator and
        // divider, and shows the title in plain dark grey with no click handler. It also uses
        // other_field.more_name as the more label when present, falling back to the see-more
        // string.
        titleHolder = new DetailCommentTitleHolder(itemView) {
            @Override
            public void setStyles(ComponentItem componentItem) {
                super.setStyles(componentItem);
                qingdao_separate.setVisibility(View.GONE);
                JSONObject otherField = componentItem.orginDataObject.optJSONObject("other_field");
                if (otherField != null) {
                    String moreTitleString = otherField.optString("more_name", moreText.getContext().getString(R.string.Jinghua_seeMore));
                    moreText.setText(moreTitleString);
                }
                dividerLine.setVisibility(View.GONE);
                titleNameText.getPaint().setFakeBoldText(false);
                titleNameText.setTextColor(0xff333333);
                titleNameText.setOnClickListener(null);
            }
        };

        progressBar = itemView.findViewById(R.id.progressBar);
        attentionList = itemView.findViewById(R.id.attentionList);
        attentionList.setLayoutManager(new LinearLayoutManager(itemView.getContext(), RecyclerView.HORIZONTAL, false));
        attentionList.addItemDecoration(new HAMMERDivider(itemView.getResources().getDimensionPixelSize(R.dimen.dimen23)));
        subscribeStyleAdapter = new CSubscribeStyleAdapter(itemView.getContext());
        // Adapter item clicks come back to this holder's onClick, which must therefore tell item
        // views apart from the more control.
        subscribeStyleAdapter.onItemClickListener = this;
        attentionList.setAdapter(subscribeStyleAdapter);

        EventBus.getDefault().register(this);
        titleHolder.moreListener = this;
    }

    @Override
    public void destroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (null != cancelable && !cancelable.isCanceled()) {
            cancelable.cancel();
        }
    }

    /**
     * Nulling the stored item first defeats the identity check in setViewHolderData, so a login
     * change lays the same item out again and requests its list anew.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loginState(LoginEvent loginEvent) {
        ComponentItem item = componentItem;
        componentItem = null;
        setViewHolderData(item);
    }

    public void setViewHolderData(ComponentItem componentItem) {
        // Rebinding the same instance does nothing, which avoids a new request on every bind of an
        // unchanged row.
        if (componentItem == this.componentItem) return;
        this.componentItem = componentItem;
        try {
            // trigger stays 1 when other_field or its trigger key is missing; only the value 2
            // makes the row depend on the isTodayFirst flag.
            int trigger = 1;
            if (this.componentItem.orginDataObject.optJSONObject("other_field") != null) {
                trigger = this.componentItem.orginDataObject.optJSONObject("other_field").optInt("trigger", 1);
            }
            if (trigger == 2) {
                if (!AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.isTodayFirst) {
                    if (itemView.getLayoutParams() != null) {
                        // With trigger 2 and isTodayFirst false, the row is squeezed to 1 pixel
                        // high and no request is made. The adapter keeps its previous contents.
                        itemView.getLayoutParams().height = 1;
                        itemView.requestLayout();
                    }
                    return;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (itemView.getLayoutParams() != null) {
            // Restores the normal height in case an earlier bind collapsed this recycled view.
            itemView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            itemView.requestLayout();
        }
        subscribeStyleAdapter.component = this.componentItem;
        titleHolder.setStyles(this.componentItem);
        // The component's page value replaces the default of 3 and is passed as the request's
        // count.
        perPageSize = componentItem.getPage();
        SpiderKit.INSTANCE.getGuessYouLikeList(itemView.getContext(), perPageSize, this);
    }

    @Override
    public void onClick(View v) {
        // Adapter item views have the RecyclerView as parent; any other view is taken as the
        // title's more control.
        if (v.getParent() instanceof RecyclerView) {
            if (subscribeStyleAdapter.getData() == null || subscribeStyleAdapter.getData().size() == 0) return;
            int position = attentionList.getChildAdapterPosition(v);
            // Java's remainder keeps the sign. A position past the data wraps into range: with
            // three records, 4 becomes 1. NO_POSITION (-1) stays -1 when there are two or more
            // records and is rejected below.
            position %= subscribeStyleAdapter.getData().size();
            if (position == -1) return;
            PageRecords records = subscribeStyleAdapter.getItem(position);
            if (records != null) {
                Intent intent = new Intent(attentionList.getContext(), MediaAuthorDetailActivity.class);
                intent.putExtra("author_id", records.getUserId());
                attentionList.getContext().startActivity(intent);
            }
        } else {
            Intent intent = new Intent();
            intent.putExtra("title", componentItem.getTitle());
            intent.setClass(attentionList.getContext(), XSubscribeMoreActivity.class);
            attentionList.getContext().startActivity(intent);
        }
    }

    @Override
    public void onFailure(Call call, IOException e) {
        // OkHttp calls back on a worker thread, so hiding the progress bar is posted to the UI
        // thread; the adapter is left unchanged.
        progressBar.post(new Runnable() {
            @Override
            public void run() {
                progressBar.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        try {
            // The body is read and parsed off the main thread; a read or parse error is only
            // logged.
            String re = response.body().string();
            final GuanZhuModel model = new Gson().fromJson(re, GuanZhuModel.class);
            if (model != null) {
                progressBar.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // The adapter list is cleared and refilled on the main thread, then
                            // redrawn as a whole with notifyDataSetChanged.
                            subscribeStyleAdapter.getData().clear();
                            subscribeStyleAdapter.setData((model).getData().getPageRecords());
                            subscribeStyleAdapter.notifyDataSetChanged();
                            progressBar.setVisibility(View.GONE);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
