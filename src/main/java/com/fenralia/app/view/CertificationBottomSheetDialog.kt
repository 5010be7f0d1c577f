/*
 * Builds a bottom sheet for applying for certification. The constructor inflates the layout, makes
 * the sheet container transparent, keeps the sheet expanded whenever a drag starts, and wires the
 * close and cancel views to dismiss. The inflated view is stored so that setSureClickListener can
 * later attach a caller's listener to the confirm button.
 */
package com.fenralia.app.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.fenralia.app.assembly.util.Reflect
import com.fenralia.app.reslib.R

class CertificationBottomSheetDialog : BottomSheetDialog {
    private var rootView: View? = null

    /**
     * A theme of 0 lets BottomSheetDialog resolve its default bottom sheet theme.
     */
    constructor(context: Context) : this(context, 0)

    constructor(context: Context, theme: Int) : super(context, theme) {
        val view =
            LayoutInflater.from(context).inflate(R.layout.apply_for_certification_sheet, null)

        setContentView(view)
        val bottomSheet =
            delegate.findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)
        // The container is made transparent so the inflated layout's own background is what shows.
        bottomSheet?.setBackgroundColor(context.resources.getColor(android.R.color.transparent))

        (Reflect.on(this).get<Any>("behavior") as BottomSheetBehavior<View>).setBottomSheetCallback(
            object : BottomSheetBehavior.BottomSheetCallback() {
                override fun onStateChanged(bottomSheet: View, newState: Int) {
                    // 拖动时保持展开
                    if (newState == BottomSheetBehavior.STATE_DRAGGING) {
                        // Forcing STATE_EXPANDED as soon as a drag begins stops the user from
                        // swiping the sheet down.
                        behavior.state = BottomSheetBehavior.STATE_EXPANDED
                    }
                }

                override fun onSlide(bottomSheet: View, slideOffset: Float) {

                }
            })

        view.findViewById<View>(R.id.close).setOnClickListener { dismiss() }
        view.findViewById<View>(R.id.tv_cancel).setOnClickListener { dismiss() }

        // The view is kept here because setSureClickListener looks up the confirm button through
        // it after construction.
        rootView = view
    }


    /**
     * The listener goes on the confirm button.
     */
    fun setSureClickListener(listener: View.OnClickListener) {
        // Each call replaces the listener set by any previous call on the confirm button.
        rootView?.findViewById<View>(R.id.tv_sure)?.setOnClickListener(listener)
    }

}
