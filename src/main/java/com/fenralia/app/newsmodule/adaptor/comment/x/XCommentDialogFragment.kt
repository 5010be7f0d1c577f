/*
 * Shows an article's comments as plain text rows in a dialog placed along the bottom of the
 * screen. The comments are loaded from the comment API on an io thread and shown on the main
 * thread. Writing a comment opens a CommentDialogFram, and closing that box reloads the list. Only
 * one load is live at a time, and closing the dialog cancels it before running
 * onFragmentCloseCallBack.
 */
package com.fenralia.app.newsmodule.adaptor.comment.x

import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.view.CommentDialogFram
import com.fenralia.app.reslib.util.DataInvokeUtil
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/**
 * The comments of an item (argument "data"), from the bottom of the screen, with a box to write
 * one; "HIDE_COMMENT_ICO" hides the comment icon of its title. onFragmentCloseCallBack runs when
 * it closes.
 */
class XCommentDialogFragment : DialogFragment() {

    var onFragmentCloseCallBack: (() -> Unit)? = null

    /**
     * The pending comment load. It is replaced on each load and disposed when the dialog closes.
     */
    private var request: Disposable? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.x_comment_dialog, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Without an item in the arguments, the view stays empty and no click handler is set.
        val item: ArticleItem = arguments?.getParcelable("data") ?: return
        if (arguments?.getBoolean("HIDE_COMMENT_ICO") == true) {
            view.findViewById<View>(R.id.commentIco).visibility = View.GONE
        }
        view.findViewById<TextView>(R.id.commentWrite).setOnClickListener {
            val box = CommentDialogFram(requireContext())
            box.articleItem = item
            // Reloads after the write box closes, whether or not a comment was sent.
            box.setOnDismissListener { loadComments(view, item) }
            box.show(view)
        }
        loadComments(view, item)
    }

    private fun loadComments(view: View, item: ArticleItem) {
        // Cancelling the earlier load keeps an older answer from overwriting a newer list.
        request?.dispose()
        request = DataInvokeUtil.getLanmeLorApi().getCommentList(item.id, null)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ answer ->
                val comments = answer.optJSONArray("data")
                // A missing data array counts as 0, so the loop never runs and the non-null
                // assertion is reached only when comments exists.
                val count = comments?.length() ?: 0
                view.findViewById<TextView>(R.id.commentTitle).text = getString(R.string.x_comment_count, count)
                val list = view.findViewById<LinearLayout>(R.id.commentList)
                list.removeAllViews()
                for (i in 0 until count) {
                    val comment = comments!!.optJSONObject(i)
                    list.addView(TextView(requireContext()).apply {
                        text = "${comment.optString("nickname")}: ${comment.optString("content")}"
                    })
                }
            }, { it.printStackTrace() })
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.apply {
            setGravity(Gravity.BOTTOM)
            // Full width, with the height set by the content.
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        request?.dispose()
        onFragmentCloseCallBack?.invoke()
    }
}
