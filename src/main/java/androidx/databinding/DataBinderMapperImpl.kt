/*
 * Every single-view binding request gets a FragmentSelectBusinessBinding, whatever the layout id.
 * Multi-view binding and name conversion give null, and tag lookup gives 0.
 */
package androidx.databinding

import android.view.View
import com.alviria.databinding.FragmentSelectBusinessBinding

interface DataBindingComponent

class DataBinderMapperImpl : DataBinderMapper() {
    override fun getDataBinder(component: DataBindingComponent?, view: View, layoutId: Int) = FragmentSelectBusinessBinding(view)
    override fun getDataBinder(component: DataBindingComponent?, views: Array<View>, layoutId: Int): ViewDataBinding? = null
    override fun getLayoutId(tag: String?) = 0
    override fun convertBrIdToString(localId: Int): String? = null
}
