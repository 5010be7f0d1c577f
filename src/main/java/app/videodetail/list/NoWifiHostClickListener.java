/*
 * Hides the no-Wi-Fi prompt and reports the click to the host's callback. The position passed is
 * the holder's current adapter position, which is RecyclerView.NO_POSITION (-1) if the holder is
 * unbound at that moment.
 */
package app.videodetail.list;

import android.view.View;
import android.widget.RelativeLayout;

import com.chad.library.adapter.base.BaseViewHolder;

public class NoWifiHostClickListener implements View.OnClickListener {
    public final VideoDetailHost owner;
    public final RelativeLayout layout;
    public final BaseViewHolder holder;

    public NoWifiHostClickListener(VideoDetailHost host, RelativeLayout layout, BaseViewHolder holder) {
        this.owner = host;
        this.layout = layout;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        layout.setVisibility(View.GONE);
        owner.callback.clickNoWifi(holder.getAdapterPosition());
    }
}
