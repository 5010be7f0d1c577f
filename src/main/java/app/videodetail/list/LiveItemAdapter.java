/*
 * Binds live-stream entries to list items, showing the thumbnail, the title and a status badge
 * chosen from the record's live status. The context must be a VideoHomeActivity, because each bind
 * casts it to one.
 */
package app.videodetail.list;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.szrm.videodetail.demo.R;

import common.model.DataDTO;

import java.util.List;

import ui.activity.VideoHomeActivity;

public class LiveItemAdapter extends BaseQuickAdapter {
    public Context context;

    public LiveItemAdapter(int layoutResId, List<DataDTO> data, Context context) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    public void convert(BaseViewHolder helper, Object item) {
        DataDTO recordsDTO = (DataDTO) item;

        ImageView imageView = helper.getView(R.id.live_item_img);
        ImageView imageViewRight = helper.getView(R.id.item_live_state);
        // The status is compared as a string: "0" and "1" pick their own badges. Any other value,
        // including null, gets the ended badge.
        if (TextUtils.equals(recordsDTO.getLiveStatus(), "0")) {
            imageViewRight.setImageResource(R.drawable.szrm_sdk_live_preview);
        } else if (TextUtils.equals(recordsDTO.getLiveStatus(), "1")) {
            imageViewRight.setImageResource(R.drawable.szrm_sdk_living);
        } else {
            imageViewRight.setImageResource(R.drawable.szrm_sdk_live_end);
        }
        TextView textView = helper.getView(R.id.live_item_title);

        // Glide
        Context context = this.context;
        // Glide rejects loads for a destroyed activity, and loads for a finishing one are skipped
        // too. In those cases the image view keeps whatever it showed before, but the title below
        // is still set.
        if (context != null && !((VideoHomeActivity) context).isFinishing() && !((VideoHomeActivity) context).isDestroyed()) {
            Glide.with(this.context).load(recordsDTO.getThumbnailUrl()).into(imageView);
        }
        textView.setText(recordsDTO.getTitle());
    }
}
