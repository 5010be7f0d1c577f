package com.fenralia.app.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenralia.app.appfactory.R;
import com.google.android.material.bottomsheet.BottomSheetDialog;

/**
 * The choice of what to write: an article (0), a photo group (1), a video (2), the drafts (3) or
 * the articles sent (4); the FunCallBack hears the choice.
 */
public class WriteBottomSheetDialog extends BottomSheetDialog {

    public interface FunCallBack {
        void onFun(int position);
    }

    private FunCallBack call;

    public WriteBottomSheetDialog(Context context) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.write_bottom_sheet, null);
        setContentView(view);
        ViewGroup choices = view.findViewById(R.id.writeChoices);
        for (int i = 0; i < choices.getChildCount(); i++) {
            int position = i;
            choices.getChildAt(i).setOnClickListener(v -> {
                dismiss();
                if (call != null) call.onFun(position);
            });
        }
        view.findViewById(R.id.writeCancel).setOnClickListener(v -> dismiss());
    }

    public void setCall(FunCallBack call) {
        this.call = call;
    }
}
