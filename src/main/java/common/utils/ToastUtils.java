/*
 * Shows short toasts through the context that AppInit holds, so AppInit.init must have run first.
 */
package common.utils;

import android.widget.Toast;

/**
 * Short toasts of the SDK.
 */
public class ToastUtils {
    public static void showShort(String text) {
        Toast.makeText(AppInit.getContext(), text, Toast.LENGTH_SHORT).show();
    }

    public static void showShort(int resId) {
        showShort(AppInit.getContext().getString(resId));
    }
}
