/*
 * Opens the host's recommendation that is currently shown. The flipper's displayed child index is
 * the index into recommends, so both must stay in the same order.
 */
package app.videodetail.list;

import android.view.View;
import android.widget.ViewFlipper;

import common.callback.VideoInteractiveParam;
import common.model.RecommendModel;

import java.util.List;

public class HostFlipperRecommendClickListener implements View.OnClickListener {
    public final ViewFlipper flipper;
    public final List recommends;

    public HostFlipperRecommendClickListener(VideoDetailHost host, ViewFlipper flipper, List recommends) {
        this.flipper = flipper;
        this.recommends = recommends;
    }

    @Override
    public void onClick(View v) {
        int displayedChild = flipper.getDisplayedChild();
        // The matching element's URL is handed to VideoInteractiveParam.param. A bad index, a
        // wrong element type or a null handler throws, and the exception is only printed.
        try {
            RecommendModel.DataDTO.RecordsDTO dto =
                    (RecommendModel.DataDTO.RecordsDTO) recommends.get(displayedChild);
            VideoInteractiveParam.param.recommendUrl(dto.getUrl(), null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
