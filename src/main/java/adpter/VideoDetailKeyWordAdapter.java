/*
 * Binds a list of keyword strings, putting each one into the keyword_tv view of the item layout
 * passed to the constructor.
 */
package adpter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.szrm.videodetail.demo.R;

import java.util.List;

public class VideoDetailKeyWordAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public VideoDetailKeyWordAdapter(int layoutResId, List<String> data) {
        super(layoutResId, data);
    }
    @Override
    public void convert(BaseViewHolder helper, String item) {
        helper.setText(R.id.keyword_tv,item);
    }
}
