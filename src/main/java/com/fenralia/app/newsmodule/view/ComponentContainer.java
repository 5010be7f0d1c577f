package com.fenralia.app.newsmodule.view;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.fenralia.app.cloud.ijkplayersdk.video.MultiVideoPlayer;
import com.fenralia.app.model.component.ComponentItem;
import com.fenralia.app.newsmodule.adaptor.ComponentListItemStyleAdaptor;
import com.fenralia.app.newsmodule.adaptor.component.IEvent;

import java.util.List;

/**
 * The components above a news list, one view each in lastedContainer (its holder the tag).
 */
public class ComponentContainer extends LinearLayout {

    public final ComponentListItemStyleAdaptor componentListItemStyleAdaptor;
    public final LinearLayout lastedContainer;
    /** The player of a video component, while one plays. */
    public MultiVideoPlayer mMultiVideoPlayer;
    private ListView mListView;
    private View rootView;

    public ComponentContainer(Context context) {
        super(context);
        setOrientation(VERTICAL);
        componentListItemStyleAdaptor = new ComponentListItemStyleAdaptor(context);
        lastedContainer = new LinearLayout(context);
        lastedContainer.setOrientation(VERTICAL);
        addView(lastedContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /** The components of a first page replace those shown. */
    public void updateComponent(List<ComponentItem> componentItems) {
        dispose();
        lastedContainer.removeAllViews();
        for (ComponentItem item : componentItems) {
            View view = componentListItemStyleAdaptor.getView(item, lastedContainer);
            if (view != null) {
                lastedContainer.addView(view);
            }
        }
    }

    /** The component player stops. */
    public void stopWindows() {
        if (mMultiVideoPlayer != null) {
            mMultiVideoPlayer.stopPlayback();
        }
    }

    /** The small-video strips stop playing. */
    public void stopUpSmallVideoUi() {
    }

    /** The components stop listening. */
    public void dispose() {
        for (int i = 0; i < lastedContainer.getChildCount(); i++) {
            Object tag = lastedContainer.getChildAt(i).getTag();
            if (tag instanceof IEvent) {
                ((IEvent) tag).destroy();
            }
        }
    }

    public void setmListView(ListView listView) {
        mListView = listView;
    }

    public void setRootView(View rootView) {
        this.rootView = rootView;
    }
}
