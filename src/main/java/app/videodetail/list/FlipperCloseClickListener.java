/*
 * Dismisses a record's rotating banner when clicked. The flipper stops auto-advancing and is set
 * to GONE, and the dismissal is stored on the record itself through setClosed(true).
 */
package app.videodetail.list;

import android.view.View;
import android.widget.ViewFlipper;

import common.model.VideoCollectionModel;

public class FlipperCloseClickListener implements View.OnClickListener {
    public final ViewFlipper flipper;
    public final VideoCollectionModel.DataDTO.RecordsDTO record;

    public FlipperCloseClickListener(VideoCollectionAdapter adapter, ViewFlipper flipper,
                                     VideoCollectionModel.DataDTO.RecordsDTO record) {
        this.flipper = flipper;
        this.record = record;
    }

    @Override
    public void onClick(View v) {
        flipper.stopFlipping();
        flipper.setVisibility(View.GONE);
        record.setClosed(true);
    }
}
