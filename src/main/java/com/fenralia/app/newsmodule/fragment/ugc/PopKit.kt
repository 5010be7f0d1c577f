package com.fenralia.app.newsmodule.fragment.ugc

import android.content.Context
import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog

/** The UGC screens' dialogs. */
object PopKit {

    /** One choice of a dialog: its word, its colour and what it does. */
    class ChoseItem(val text: String, val color: Int, val action: () -> Unit)

    /** Asks the message (under the title, when there is one) with two choices; a choice closes it. */
    fun chose(context: Context, title: String?, message: String, left: ChoseItem, right: ChoseItem): AlertDialog {
        val dialog = AlertDialog.Builder(context)
            .setTitle(title)
            .setMessage(message)
            .setNegativeButton(left.text) { _, _ -> left.action() }
            .setPositiveButton(right.text) { _, _ -> right.action() }
            .show()
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(left.color)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(right.color)
        return dialog
    }
}
