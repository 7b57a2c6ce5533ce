package com.solroto.base.binding

import android.os.Bundle
import android.view.View
import androidx.viewbinding.ViewBinding
import com.solroto.base.base.BaseActivity
import com.xiaofan.toolbar.attach.ToolbarAttachStyle

/**
 * An activity whose content is the ViewBinding [VB] (inflated from the type argument), with the
 * view of [createToolbar] joined to it when that is not null.
 */
abstract class BindingActivity<VB : ViewBinding> : BaseActivity() {

    private var _binding: VB? = null
    val binding: VB get() = _binding ?: throw IllegalStateException("binding used before onCreate")

    /** The toolbar placed above the content; null for none. */
    open fun createToolbar(): View? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val vb: VB = inflateBinding(this, BindingActivity::class.java, layoutInflater, null)
        _binding = vb
        setContentView(wrapContent(vb.root))
    }

    /** How the toolbar sits on the content: above it by default. */
    open fun attachStyle(): ToolbarAttachStyle = ToolbarAttachStyle.linear

    /** Joins the toolbar (if any) and [content] in the [attachStyle]. */
    protected open fun wrapContent(content: View): View {
        val toolbar = createToolbar() ?: return content
        return attachStyle().attach(toolbar, content)
    }
}
