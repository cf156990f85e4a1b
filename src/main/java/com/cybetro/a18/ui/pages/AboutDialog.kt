/*
 * Shows a business's description and address in a bottom sheet. The companion's show logs an event
 * and passes only the business uid as an argument. When the view is created, the dialog looks the
 * business up again from the database. Tapping the address starts navigation to the business's
 * coordinates.
 */
package com.cybetro.a18.ui.pages

import android.os.Bundle
import android.view.View
import com.cybetro.a18.LogEvent
import com.cybetro.a18.R
import com.cybetro.a18.data.models.Business
import com.cybetro.a18.data.utils.DbUtils
import com.cybetro.a18.ui.utils.NaviUtils
import com.cybetro.a18.utils.put
import com.cybetro.a18.utils.showFragmentDialog
import com.cybetro.utils.BaseActivity
import kotlinx.android.synthetic.main.page_about.*

class AboutDialog : AbsCuteBottomSheetDialog(R.layout.page_about) {

    // Resolved once, on first access, from the ARG_UID argument. It is null when the arguments or
    // the uid are missing or when DbUtils.findBusiness finds nothing, which makes onViewCreated
    // dismiss.
    private val business : Business? by lazy { arguments?.getString("ARG_UID")?.let { DbUtils.findBusiness(it) } }

    companion object {
        fun show(activity: BaseActivity, business: Business?){
            // A null business neither logs an event nor shows the dialog.
            business?.let {

                LogEvent.logEvent("show business information", mapOf("business" to it.name))

                activity.showFragmentDialog("AboutDialog", AboutDialog().apply { put("ARG_UID", it.uid) })
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Without a business, the dialog is dismissed and no views are bound.
        val business = business ?: return dismissAllowingStateLoss()

        descriptionView.text = business.description
        locationTextview.text = business.address
        // The activity!! throws if the fragment is detached when the tap happens.
        locationTextview.setOnClickListener { NaviUtils(activity!!).navigate(business.latitude, business.longitude, business.address) }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
