/*
 * A DialogFragment subclass that adds no behaviour of its own.
 */
package com.ixnevex.newsmodule.utils;

import android.app.DialogFragment;

public class CommentDialogFragment extends DialogFragment {
}
