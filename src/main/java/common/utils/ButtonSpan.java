package common.utils;

/**
 * Sizes of the SDK's buttons.
 */
public class ButtonSpan {
    public static int dip2px(float dp) {
        return (int) (dp * AppInit.getContext().getResources().getDisplayMetrics().density + 0.5f);
    }
}
