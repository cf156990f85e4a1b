/*
 * Base bottom sheet fragment that inflates the layout its subclass passes in, applies a
 * full-screen style and a transparent window background, and keeps the sheet fully expanded.
 * Expansion is applied twice. An on-show listener expands the sheet and registers a callback that
 * dismisses once it collapses. A one-shot global layout listener expands it again after the first
 * layout and sets the peek height to zero. Subclasses must call super in onCreate and
 * onCreateDialog.
 */
package com.cybetro.a18.ui.pages

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.annotation.CallSuper
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.cybetro.a18.R

abstract class AbsCuteBottomSheetDialog(private val layoutResId : Int) : BottomSheetDialogFragment() {

    @CallSuper
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle only takes effect if it runs before the dialog is built, and onCreate runs
        // before onCreateDialog.
        setStyle(STYLE_NORMAL,
            R.style.FullScreenDialogStyle)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // If dialog is null at this point, no show listener is installed and only the layout
        // listener below expands the sheet.
        dialog?.setOnShowListener { dialog ->
            dialog as BottomSheetDialog
            // The !! throws if the Material dialog layout has no design_bottom_sheet view.
            val view = dialog.findViewById<View>(R.id.design_bottom_sheet)!!
            BottomSheetBehavior.from(view).apply {
                this.setState(BottomSheetBehavior.STATE_EXPANDED)
                this.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback(){
                    // Only STATE_COLLAPSED triggers dismiss(); every other state is ignored.
                    override fun onStateChanged(bottomSheet: View, newState: Int) = when {
                        // Because the peek height is set to 0, a collapsed sheet has no visible
                        // part, so dragging the sheet down closes the dialog instead of leaving a
                        // peek strip.
                        newState == BottomSheetBehavior.STATE_COLLAPSED -> dismiss() ; else -> Unit }
                    override fun onSlide(bottomSheet: View, slideOffset: Float){}
                })
            }
        }

        // With attachToRoot false, inflate returns the inflated layout itself, and that view is
        // what gets the layout listener.
        return inflater.inflate(layoutResId, container, false)?.also {
            if (shouldExpand())
                expandBottomSheetOnLayout(it) }
    }

    @CallSuper
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog  = super.onCreateDialog(savedInstanceState).apply {
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    /**
     * Subclasses can override this to skip the layout-time expansion. The default returns
     * expandEnabled, which is fixed at true.
     */
    protected open fun shouldExpand() : Boolean = expandEnabled

    private fun expandBottomSheetOnLayout(view: View) {
        // Set up the global layout listener to expand the bottom sheet dialog
        view.viewTreeObserver?.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                (dialog as? BottomSheetDialog)?.let { dialog ->
                    dialog.findViewById<View>(R.id.design_bottom_sheet)?.let { bottomSheet ->
                        val behavior = BottomSheetBehavior.from(bottomSheet)
                        behavior.setState(BottomSheetBehavior.STATE_EXPANDED)
                        // A zero peek height makes collapsed mean fully hidden, which pairs with
                        // the dismiss-on-collapse callback.
                        behavior.setPeekHeight(0) }
                }
                // Remove the listener to avoid calling it multiple times
                view.viewTreeObserver?.removeOnGlobalLayoutListener(this) } }) }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Although declared last, this is initialized during construction, before any lifecycle method
     * reads it through shouldExpand.
     */
    private val expandEnabled = true
}
