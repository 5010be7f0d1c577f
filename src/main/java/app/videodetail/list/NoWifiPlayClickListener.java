/*
 * Confirms playback without Wi-Fi: it hides the prompt and reports the holder's current adapter
 * position to the adapter's callback.
 */
package app.videodetail.list;

import android.view.View;
import android.widget.RelativeLayout;

import com.chad.library.adapter.base.BaseViewHolder;

public class NoWifiPlayClickListener implements View.OnClickListener {
    public final VideoCollectionAdapter owner;
    public final RelativeLayout noWifiLayout;
    public final BaseViewHolder holder;

    public NoWifiPlayClickListener(VideoCollectionAdapter adapter, RelativeLayout noWifiLayout, BaseViewHolder holder) {
        this.owner = adapter;
        this.noWifiLayout = noWifiLayout;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        noWifiLayout.setVisibility(View.GONE);
        owner.callback.clickNoWifi(holder.getAdapterPosition());
        // Orientation is set only when the adapter has a player. The callback, by contrast, is
        // called unconditionally and must already be assigned.
        if (owner.player != null) {
            owner.player.setOrientation(true);
        }
    }
}
