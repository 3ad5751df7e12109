/*
 * A hand-written binding for the select-business screen that looks up four views by id when it is
 * constructed. It throws a NullPointerException if any of them is missing. No binding expressions
 * ever run, so the only state it holds is the view model.
 */
package com.alviria.databinding

import android.view.View
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import com.alviria.R
import com.alviria.ui.select_business.SelectBusinessViewModel
import com.alviria.utils.LoadingButton

class FragmentSelectBusinessBinding(root: View) : ViewDataBinding(null, root, 0) {
    val lbSelectBusiness: LoadingButton = root.findViewById(R.id.lbSelectBusiness)!!
    val rvSelectBusiness: RecyclerView = root.findViewById(R.id.rvSelectBusiness)!!
    val shimmerSelect: View = root.findViewById(R.id.shimmerSelect)!!
    val progressSelectBusiness: View = root.findViewById(R.id.progressSelectBusiness)!!
    var viewModel: SelectBusinessViewModel? = null

    /**
     * Only variable id 46 is accepted: it returns true and stores the value. Any other id returns
     * false and leaves viewModel unchanged.
     */
    override fun setVariable(variableId: Int, value: Any?) = (variableId == 46).also { if (it) viewModel = value as SelectBusinessViewModel? }
    override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int) = false
    override fun invalidateAll() {}
    override fun hasPendingBindings() = false
    override fun executeBindings() {}
}
