/*
 * Shows a titled horizontal strip of recommended author records that can auto-scroll.
 * setViewHolderData decides whether the row is visible, sets the title and requests a page of
 * records through SpiderKit, with this holder as the OkHttp callback. On the UI thread, onResponse
 * swaps the adapter contents using range notifications and then calls updateScroll. onClick serves
 * adapter item clicks and any other view it is attached to. The constructor registers with
 * EventBus, so destroy must run to unregister.
 */
package com.fenralia.app.newsmodule.adaptor.component;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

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
import com.fenralia.app.newsmodule.utils.spider.SpiderKit;
import com.fenralia.app.newsmodule.view.AutoPollRecyclerView;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;
import com.lanmelor.activity.XSubscribeMoreActivity;
import com.lanmelor.details.MediaAuthorDetailActivity;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class Component17Holder extends RecyclerView.ViewHolder implements View.OnClickListener, Callback, IEvent {
    public RecyclerView attentionList;
    ConfiguRation sharedPreferences;
    public CSubscribeStyleAdapter subscribeStyleAdapter;
    ComponentItem componentItem;
    public CatalogItem catalogItem;
    View progressBar;
    TextView titleNameText;
    Call cancelable;
    int perPageSize = 3;

    public Component17Holder(@NonNull View itemView) {
        super(itemView);
        sharedPreferences = new ConfiguRation(itemView.getContext());
        titleNameText = itemView.findViewById(R.id.titleNameText);
        progressBar = itemView.findViewById(R.id.progressBar);
        attentionList = itemView.findViewById(R.id.attentionList);
        attentionList.setLayoutManager(new LinearLayoutManager(itemView.getContext(), RecyclerView.HORIZONTAL, false));
        // Items are spaced by dimen13. Turning off the item animator keeps the remove-then-insert
        // pair in onResponse from animating.
        attentionList.addItemDecoration(new HAMMERDivider(itemView.getResources().getDimensionPixelSize(R.dimen.dimen13)));
        attentionList.setItemAnimator(null);
        subscribeStyleAdapter = new CSubscribeStyleAdapter(itemView.getContext());
        subscribeStyleAdapter.onItemClickListener = this;
        attentionList.setAdapter(subscribeStyleAdapter);

        EventBus.getDefault().register(this);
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

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loginState(LoginEvent loginEvent) {
        // Clearing the stored item before rebinding lets the identity check pass, so a login
        // change refetches the list.
        ComponentItem item = componentItem;
        componentItem = null;
        setViewHolderData(item);
    }


    public void setViewHolderData(ComponentItem componentItem) {
        // A repeated bind of the same instance is skipped and makes no new request.
        if (componentItem == this.componentItem) return;
        this.componentItem = componentItem;
        try {
            int trigger = 1;
            if (this.componentItem.orginDataObject.optJSONObject("other_field") != null) {
                trigger = this.componentItem.orginDataObject.optJSONObject("other_field").optInt("trigger", 1);
            }
            // Only trigger 2 with isTodayFirst false hides the row. It is set to GONE and 1 pixel
            // high, and nothing is requested.
            if (trigger == 2) {
                if (!AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.isTodayFirst) {
                    itemView.setVisibility(View.GONE);
                    if (itemView.getLayoutParams() != null) {
                        itemView.getLayoutParams().height = 1;
                        itemView.requestLayout();
                    }
                    return;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Undoes any earlier collapse of this recycled view before showing it again.
        if (itemView.getLayoutParams() != null) {
            itemView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            itemView.requestLayout();
        }
        itemView.setVisibility(View.VISIBLE);
        titleNameText.setText(componentItem.getTitle());
        subscribeStyleAdapter.component = this.componentItem;
        // The request count comes from the component's page value rather than the default of 3.
        perPageSize = componentItem.getPage();
        SpiderKit.INSTANCE.getGuessYouLikeList(itemView.getContext(), perPageSize, this);
    }

    @Override
    public void onClick(View v) {
        if (v.getParent() instanceof RecyclerView) {
            if (subscribeStyleAdapter.getData() == null || subscribeStyleAdapter.getData().size() == 0) return;
            int position = attentionList.getChildAdapterPosition(v);
            // The remainder wraps a position past the data back into range: 5 with three records
            // gives 2. A negative NO_POSITION stays negative, except with exactly one record, and
            // returns below.
            position %= subscribeStyleAdapter.getData().size();
            if (position < 0) return;
            PageRecords records = subscribeStyleAdapter.getData().get(position);
            if (records != null) {
                Intent intent = new Intent(attentionList.getContext(), MediaAuthorDetailActivity.class);
                intent.putExtra("author_id", records.getUserId());
                attentionList.getContext().startActivity(intent);
            }
        } else {
            // Clicks from views outside the list open the subscribe-more page, passing only the
            // component title.
            Intent intent = new Intent();
            intent.putExtra("title", componentItem.getTitle());
            intent.setClass(attentionList.getContext(), XSubscribeMoreActivity.class);
            attentionList.getContext().startActivity(intent);
        }
    }

    @Override
    public void onFailure(Call call, IOException e) {
        attentionList.post(() -> progressBar.setVisibility(View.GONE));
    }

    protected void updateScroll() {
        // is_roll defaults to 0. A missing other_field throws inside the try and also leaves it at
        // 0, so the scroll state is left as it was.
        int rollOpt = 0;
        try {
            JSONObject jsonObject = componentItem.orginDataObject.optJSONObject("other_field");
            rollOpt = jsonObject.optInt("is_roll", 0);
        } catch (Exception e) {
        }

        if (rollOpt == 0) {
            return;
        }

        int rollWidth = itemView.getContext().getResources().getDimensionPixelOffset(R.dimen.dimen128);
        int screenWidth = itemView.getContext().getResources().getDisplayMetrics().widthPixels;

        // Estimates how many items fit across the screen. A 1080-pixel screen with 360-pixel items
        // gives 3; integer division drops a partly visible item.
        int displayCounts = screenWidth / rollWidth;

        if (attentionList instanceof AutoPollRecyclerView) {
            // Auto-scroll starts only when there are more records than fit on screen; otherwise
            // canRun is cleared and the poller stopped. Only an AutoPollRecyclerView is affected.
            if (subscribeStyleAdapter.getData().size() > displayCounts) {
                ((AutoPollRecyclerView) attentionList).start();
            } else {
                ((AutoPollRecyclerView) attentionList).canRun = false;
                ((AutoPollRecyclerView) attentionList).stop();
            }
        }

    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        try {
            String re = response.body().string();
            GuanZhuModel model = new Gson().fromJson(re, GuanZhuModel.class);
            if (model != null) {
                attentionList.post(() -> {
                    // The old count is taken before clearing, so notifyItemRangeRemoved reports
                    // exactly the items that were shown.
                    int n = subscribeStyleAdapter.getItemCount();
                    subscribeStyleAdapter.getData().clear();
                    subscribeStyleAdapter.notifyItemRangeRemoved(0, n);
                    // If the reply has no data, the adapter stays empty apart from the extra entry
                    // added below.
                    if (model.getData() != null){
                        subscribeStyleAdapter.setData(model.getData().getPageRecords());
                    }
                    // For widget 999917, a blank PageRecords is appended after the real records
                    // and the first item decoration is removed. The blank entry counts in n2 and
                    // in the size onClick uses for its remainder.
                    if (componentItem != null && componentItem.getWidget() == 999917) {
                        if (attentionList.getItemDecorationCount() > 0)
                            attentionList.removeItemDecorationAt(0);
                        subscribeStyleAdapter.getData().add(new PageRecords());
                    }
                    int n2 = subscribeStyleAdapter.getItemCount();
                    subscribeStyleAdapter.notifyItemRangeInserted(0, n2);
                    progressBar.setVisibility(View.GONE);
                    // updateScroll runs after the new contents are in place, because it compares
                    // their size with the visible count.
                    updateScroll();
                });

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
