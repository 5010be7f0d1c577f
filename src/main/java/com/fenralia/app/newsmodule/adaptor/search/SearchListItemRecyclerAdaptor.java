/*
 * Shows search results, each row with its article title and publish date, from the list held by
 * BaseRecyclerAdapter. The row holder is a bare anonymous ViewHolder, so bind looks up the two
 * text views again on every bind. highlight marks every match of searchKeyWords in the title with
 * the app's tint colour.
 */
package com.fenralia.app.newsmodule.adaptor.search;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fenralia.app.appfactory.R;
import com.fenralia.app.model.utils.DefaultBgUtil;
import com.fenralia.app.newsmodule.activity.microlive.BaseRecyclerAdapter;
import com.fenralia.app.newsmodule.model.SearchNewsItem;

import java.util.Locale;

/**
 * The news that a search found: title (the keyword in the main colour) and date.
 */
public class SearchListItemRecyclerAdaptor extends BaseRecyclerAdapter<SearchNewsItem> {

    /**
     * Set this before rows bind. A null or empty value leaves titles unmarked.
     */
    public String searchKeyWords;

    public SearchListItemRecyclerAdaptor(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.search_news_item, parent, false)) {
        };
    }

    @Override
    protected void bind(RecyclerView.ViewHolder holder, SearchNewsItem item) {
        ((TextView) holder.itemView.findViewById(R.id.search_news_title)).setText(highlight(mContext, item.articleItem.getTitle(), searchKeyWords));
        ((TextView) holder.itemView.findViewById(R.id.search_news_time)).setText(item.articleItem.getPublishdate());
    }

    /** The text with each place of the keyword (any case) in the app's main colour. */
    public static CharSequence highlight(Context context, String text, String keyword) {
        // When either string is null or empty, the text is returned unchanged as a plain string.
        if (TextUtils.isEmpty(text) || TextUtils.isEmpty(keyword)) return text;
        SpannableString marked = new SpannableString(text);
        // Both strings are lowercased with Locale.ROOT so that matching ignores case. The match
        // positions are then applied as spans on the original text.
        String lower = text.toLowerCase(Locale.ROOT);
        String key = keyword.toLowerCase(Locale.ROOT);
        // Each search starts after the end of the last match, so marks never overlap. For example,
        // in "aaaa" the key "aa" is marked at 0 and at 2.
        for (int at = lower.indexOf(key); at >= 0; at = lower.indexOf(key, at + key.length())) {
            marked.setSpan(new ForegroundColorSpan(DefaultBgUtil.getTintColor(context)), at, at + key.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return marked;
    }
}
