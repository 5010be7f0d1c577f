/*
 * Closes a host's rotating banner on click. The flipper stops auto-advancing and is set to GONE,
 * and the DataDTO record is marked with setClosed(true).
 */
package app.videodetail.list;

import android.view.View;
import android.widget.ViewFlipper;

import common.model.DataDTO;

public class HostFlipperCloseClickListener implements View.OnClickListener {
    public final ViewFlipper flipper;
    public final DataDTO record;

    public HostFlipperCloseClickListener(VideoDetailHost host, ViewFlipper flipper, DataDTO record) {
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
