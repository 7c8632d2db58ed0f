/*
 * A settings row that can be configured from XML attributes or from code. Construction inflates
 * the binding, makes the row clickable, applies the title, description and checkbox attributes,
 * and then sends row clicks to the stored click callback. Checkbox changes reach the stored
 * boolean callback through onCheckedChanged. This view registers itself as the checkbox listener
 * only when the checkbox attribute is true, or after setCheckedSilently. The public setters can
 * later override the text, visibility, checked state and enabled state.
 */
package com.evsanor.pressreader.android.settings.ui.view

import android.content.Context
import android.text.Spanned
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.CompoundButton
import android.widget.FrameLayout

import androidx.annotation.StringRes

import com.evsanor.nationalpost.android.R

import settings.view.SettingsItemBinding

class SettingsItemView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = DEFAULT_VALUE
) : FrameLayout(context, attrs, defStyleAttr), CompoundButton.OnCheckedChangeListener {

    /**
     * Both callbacks are optional; while one is unset, the matching clicks or checkbox changes are
     * dropped. Setting a callback again replaces the previous one.
     */
    private var itemClickListener: (() -> Unit)? = null
    private var checkBoxChangedListener: ((Boolean) -> Unit)? = null

    /** The row's click action (what setItemClickListener set), if any. */
    val onClickAction: (() -> Unit)?
        get() = itemClickListener

    fun setItemClickListener(listener: () -> Unit) {
        itemClickListener = listener
    }

    fun setCheckBoxChangedListener(listener: (Boolean) -> Unit) {
        checkBoxChangedListener = listener
    }

    private val binding: SettingsItemBinding

    init {
        // This must be assigned before setupAttributes runs, because that method reads the
        // binding's views.
        binding = SettingsItemBinding.inflate(LayoutInflater.from(context), this)

        isClickable = true
        isFocusable = true
        setBackgroundResource(R.drawable.bg_settings_item)

        setupAttributes(attrs)
        // The callback is read when the click happens, so setItemClickListener still takes effect
        // if it is called after construction.
        setOnClickListener { itemClickListener?.invoke() }
    }

    /**
     * When attrs is null, as for a view built in code, nothing is hidden and no checkbox listener
     * is set, so the layout's defaults stay until setters run.
     */
    private fun setupAttributes(attrs: AttributeSet?) {
        if (attrs != null) {
            with(context.obtainStyledAttributes(attrs, R.styleable.SettingsItemView)) {
                // Read by the styleable's own indices: their order follows the attributes'
                // resource ids, not the order they are declared in.
                val titleId = getResourceId(R.styleable.SettingsItemView_title, DEFAULT_VALUE)
                with(binding) {
                    // A value of 0 means the title attribute is absent, so the title is hidden.
                    // For example, a row that declares only a description shows just that text.
                    if (titleId != DEFAULT_VALUE) {
                        tvTitle.visibility = View.VISIBLE
                        tvTitle.text = context.getString(titleId)
                    } else {
                        tvTitle.visibility = View.GONE
                    }

                    val descriptionId = getResourceId(R.styleable.SettingsItemView_description, DEFAULT_VALUE)
                    if (descriptionId != DEFAULT_VALUE) {
                        tvDescription.visibility = View.VISIBLE
                        tvDescription.text = context.getString(descriptionId)
                    } else {
                        tvDescription.visibility = View.GONE
                    }

                    // Without this attribute the checkbox is hidden and gets no listener, so user
                    // toggles would not reach checkBoxChangedListener.
                    val hasCheckBox = getBoolean(R.styleable.SettingsItemView_checkbox, false)
                    if (hasCheckBox) {
                        checkbox.setOnCheckedChangeListener(this@SettingsItemView)
                    } else {
                        checkbox.visibility = View.GONE
                    }

                // A checkbox row with no description gets margin_0x5 padding at the top and bottom
                // and margin_2x padding at the sides of its container.
                if (hasCheckBox && descriptionId == DEFAULT_VALUE) {
                        val container_pedding_vertical = this@SettingsItemView.resources.getDimensionPixelOffset(R.dimen.margin_0x5)
                        val container_pedding_horizontal = this@SettingsItemView.resources.getDimensionPixelOffset(R.dimen.margin_2x)
                        llContainer.setPadding(container_pedding_horizontal, container_pedding_vertical, container_pedding_horizontal, container_pedding_vertical)
                    }
                }
                // Returns the TypedArray for reuse. It has to come after every read above.
                recycle()
            }
        }
    }

    /**
     * buttonView is ignored; only the new checked state is forwarded.
     */
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        checkBoxChangedListener?.invoke(isChecked)
    }

    /**
     * Through the registered listener, this reaches checkBoxChangedListener only if the state
     * actually changes.
     */
    fun setChecked(isChecked: Boolean) {
        binding.checkbox.apply {
            this.isChecked = isChecked
        }
    }

    /**
     * The listener is removed around the change so no callback fires, then this view is
     * reattached. That also registers the listener on rows whose checkbox attribute was false.
     */
    fun setCheckedSilently(isChecked: Boolean) {
        binding.checkbox.apply {
            setOnCheckedChangeListener(null)
            this.isChecked = isChecked
            setOnCheckedChangeListener(this@SettingsItemView)
        }
    }

    /**
     * Shows the title even when the missing title attribute had hidden it.
     */
    fun setTitle(title: String) {
        binding.tvTitle.apply {
            visibility = View.VISIBLE
            text = title
        }
    }

    /**
     * A null argument hides the description; otherwise the description is shown with the new text.
     */
    fun setDescription(description: String?) {
        with(binding) {
            if (description == null) {
                tvDescription.visibility = View.GONE
            } else {
                tvDescription.visibility = View.VISIBLE
                tvDescription.text = description
            }
        }
    }

    /**
     * Same as the String overload, but keeps the spans of styled text.
     */
    fun setDescription(description: Spanned?) {
        with(binding) {
            if (description == null) {
                tvDescription.visibility = View.GONE
            } else {
                tvDescription.visibility = View.VISIBLE
                tvDescription.text = description
            }
        }
    }

    /**
     * Turning off clickable and focusable stops taps and focus on the row. The enabled flag is
     * passed on to the title, the description and the checkbox, so the checkbox cannot be toggled
     * either.
     */
    fun setSettingEnabled(enabled: Boolean) {
        isClickable = enabled
        isFocusable = enabled
        with(binding) {
            tvTitle.isEnabled = enabled
            tvDescription.isEnabled = enabled

            checkbox.isEnabled = enabled
        }
    }

    /**
     * Unlike the nullable overloads, this always shows the description; getText keeps any styling
     * in the string resource.
     */
    fun setDescription(@StringRes description: Int) {
        binding.tvDescription.apply {
            visibility = View.VISIBLE
            text = resources.getText(description)
        }
    }

    companion object {
        /**
         * 0 serves both as "no resource" for getResourceId and as "no default style" for the
         * constructor.
         */
        private const val DEFAULT_VALUE = 0
    }
}
