/*
 * Builds a vertical column of centered views (images, titles, body text, buttons and titled
 * switches) inside one LinearLayout held in container. Each add call makes its view through
 * createTextView or createButton, sizes it with createLayoutParams and appends it. Rows therefore
 * appear top to bottom in call order, and the caller shows container once the chain is done. The
 * member overloads return the builder for chaining and forward to the extension functions with a
 * top margin of zero. The flags given at construction decide whether text views get a drop shadow.
 */
package app.logging

import android.content.Context
import android.content.res.Resources
import android.graphics.Color
import android.graphics.Typeface
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.LinearLayout
import android.widget.TextView

import androidx.annotation.AttrRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.SwitchCompat
import androidx.core.content.ContextCompat

import com.google.android.material.button.MaterialButton
import com.evsanor.nationalpost.android.R

import app.article.ControlClickListener
import dimens.toDP

class SettingsRowBuilder(val context: Context, flags: Int) {
    /**
     * Text color for every addButton row, and the substitute used by addText for a color of -1 and
     * by addCardTitle for Color.WHITE.
     */
    val primaryTextColor: Int = -1
    val accentColor = ContextCompat.getColor(context, R.color.pressreader_main_green)
    /**
     * Kotlin's infix and binds tighter than !=, so this tests the bit with value 8: flags 8 or 9
     * give a shadow, flags 0 or 4 do not.
     */
    val hasShadow = flags and 8 != 0

    val resources: Resources = context.resources

    /**
     * Every add call appends to this layout, and the vertical orientation stacks the rows in the
     * order they were added.
     */
    val container: LinearLayout = LinearLayout(context).apply {
        orientation = LinearLayout.VERTICAL
        isClickable = true
    }

    /**
     * Flags of 0 leave hasShadow false, so builders made this way draw no text shadow.
     */
    constructor(context: Context) : this(context, 0)

    // The push prompt's chain (PushNotificationsDialog) names its arguments so; each step adds its
    // row as the extensions below do and returns the builder.
    fun addImage(@DrawableRes image: Int): SettingsRowBuilder = apply { addImage(image, 0) }

    /**
     * Each forwarding call here passes more arguments than its member overload accepts, so it
     * resolves to the extension function rather than recursing into the member; the top margin is
     * fixed at zero.
     */
    fun addCardTitle(@StringRes text: Int, bottomMargin: Int, color: Int): SettingsRowBuilder = apply { addCardTitle(text, 0, bottomMargin, textColor = color) }

    fun addText(@StringRes text: Int, bottomMargin: Int, color: Int): SettingsRowBuilder = apply { addText(text, 0, bottomMargin, color) }

    fun addButton(@StringRes text: Int, bottomMargin: Int, clickListener: View.OnClickListener): SettingsRowBuilder = apply { addButton(text, 0, bottomMargin, clickListener, 0) }

    /**
     * The borderless button takes accentColor as its text color, while addButton uses
     * primaryTextColor.
     */
    fun addBorderlessButton(@StringRes text: Int, clickListener: View.OnClickListener): SettingsRowBuilder = apply { addBorderlessButton(text, clickListener, 0, accentColor) }

    fun createLayoutParams(
        width: Int,
        height: Int,
        marginTop: Int,
        marginBottom: Int,
        marginLeft: Int,
        marginRight: Int
    ): LinearLayout.LayoutParams {
        val layoutParams = LinearLayout.LayoutParams(width, height)
        layoutParams.topMargin = marginTop
        layoutParams.bottomMargin = marginBottom
        layoutParams.leftMargin = marginLeft
        layoutParams.rightMargin = marginRight
        // Every row is centered horizontally in the vertical container, and margins pass through
        // unchanged as pixel values.
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL
        return layoutParams
    }

    fun createButton(
        @StringRes text: Int,
        @AttrRes theme: Int,
        textSize: Float,
        textColor: Int,
        marginTop: Int,
        marginBottom: Int,
        width: Int,
        height: Int,
        id: Int,
        listener: View.OnClickListener
    ): MaterialButton {
        // The third constructor argument is the default style attribute, so passing
        // materialButtonStyle or borderlessButtonStyle picks the button's look.
        val ret = MaterialButton(context, null, theme).apply {
            this.id = id
            setTextColor(textColor)
            setText(text)
            // COMPLEX_UNIT_PX fits because callers pass getDimensionPixelSize results, which are
            // already in pixels; a scaled unit would scale them a second time.
            setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
            layoutParams = createLayoutParams(width, height, marginTop, marginBottom, 0, 0)
            setOnClickListener(listener)
        }
        return ret
    }

    fun createTextView(
        text: Any,
        textSize: Float,
        typeFace: Typeface,
        textColor: Int,
        gravity: Int,
        marginTop: Int,
        marginBottom: Int,
        marginLeft: Int,
        marginRight: Int,
        maxWidth: Int,
        width: Int,
        height: Int,
        id: Int
    ): AppCompatTextView {
        val ret = AppCompatTextView(context)
        ret.id = id
        ret.setTextColor(textColor)
        // An Int is taken as a string resource id and a String as literal text; any other type
        // leaves the view with no text.
        when (text) {
            is Int -> ret.setText(text)
            is String -> ret.text = text
        }
        ret.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
        ret.setTypeface(typeFace)
        ret.gravity = gravity
        // Only an exact LEFT or START value gives start alignment; a combined value such as LEFT
        // or CENTER_VERTICAL, like CENTER_HORIZONTAL, yields centered text.
        ret.textAlignment =
            if (gravity == Gravity.LEFT || gravity == Gravity.START) View.TEXT_ALIGNMENT_VIEW_START else View.TEXT_ALIGNMENT_CENTER
        ret.layoutParams =
            createLayoutParams(width, height, marginTop, marginBottom, marginLeft, marginRight)
        // A maxWidth of 0 or less means no cap; addText pairs a positive cap with WRAP_CONTENT
        // width.
        if (maxWidth > 0)
            ret.maxWidth = maxWidth

        // The shadow has a radius of 4.toDP, is offset 2.toDP downward and is black at alpha 51 of
        // 255.
        if (hasShadow)
            ret.setShadowLayer(4.toDP.toFloat(), 0f, 2.toDP.toFloat(), Color.argb(51, 0, 0, 0))
        return ret
    }
}


fun SettingsRowBuilder.addButton(
    @StringRes text: Int,
    marginTop: Int,
    marginBottom: Int = 0,
    listener: View.OnClickListener,
    id: Int
) {
    // Fixed size of 280.toDP by 52.toDP. marginBottom can only be left at its default of 0 through
    // named arguments, because listener and id follow it without defaults.
    val width: Int = 280.toDP
    val height: Int = 52.toDP

    val button = createButton(
        text, R.attr.materialButtonStyle, resources.getDimensionPixelSize(R.dimen.default_text_size).toFloat(), primaryTextColor, marginTop,
        marginBottom, width, height, id, listener
    )
    container.addView(button)
}

fun SettingsRowBuilder.addSwitchWithTitle(
    title: String,
    description: String,
    marginBottom : Int,
    listener: CompoundButton.OnCheckedChangeListener,
    id: Int,
    color: Int
) {
    val width: Int = 328.toDP
    // Passing container with attachToRoot false lets the inflater build params for it without
    // attaching the view; those params are replaced below before addView.
    val layout = LayoutInflater.from(context).inflate(R.layout.switch_compat_with_title, container, false)
    val switchCompat = layout.findViewById<SwitchCompat>(R.id.switch_compat_with_title_switchcompat)
    val titleTextView = layout.findViewById<TextView>(R.id.switch_compat_with_title_title)
    val desciptionTextView = layout.findViewById<TextView>(R.id.switch_compat_with_title_description)
    // The description container gets a ControlClickListener built with the switch, so that area
    // has click handling tied to the switch.
    layout.findViewById<View>(R.id.switch_compat_with_title_description_container)
        .setOnClickListener(ControlClickListener(2, switchCompat))
    titleTextView.text = title
    desciptionTextView.text = description

    // Color.WHITE keeps the colors set in the inflated layout; any other value recolors both the
    // title and the description.
    if (color != Color.WHITE) {
        titleTextView.setTextColor(color)
        desciptionTextView.setTextColor(color)
    }

    switchCompat.textOn = ""
    switchCompat.textOff = ""
    switchCompat.setOnCheckedChangeListener(listener)
    // An id of 0 keeps the switch's id from the layout file.
    if (id != 0)
        switchCompat.id = id

    // Width is fixed at 328.toDP and height wraps the inflated content.
    layout.layoutParams = createLayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT, 0, marginBottom, 0, 0)

    container.addView(layout)
}

fun SettingsRowBuilder.addImage(@DrawableRes image: Int, marginBottom: Int = 0, color: Int = Color.WHITE) {
    val imageView = AppCompatImageView(context)
    imageView.setImageResource(image)
    imageView.layoutParams = createLayoutParams(
        ViewGroup.LayoutParams.WRAP_CONTENT,
        ViewGroup.LayoutParams.WRAP_CONTENT, 0, marginBottom, 0, 0
    )
    // As in addSwitchWithTitle, Color.WHITE means no tint; any other color is applied as a color
    // filter over the drawable.
    if (color != Color.WHITE)
        imageView.setColorFilter(color)

    container.addView(imageView)
}

fun SettingsRowBuilder.addText(
    text: Any,
    marginTop: Int,
    marginBottom: Int = 0,
    textColor: Int = -1,
    gravity: Int = Gravity.CENTER_HORIZONTAL,
    marginLeft: Int = 8.toDP,
    marginRight: Int = 8.toDP,
    maxWidth: Int = 0,
    textSize: Float = resources.getDimensionPixelSize(R.dimen.default_text_size).toFloat(),
    id: Int = 0
) {
    // A positive maxWidth lets the text wrap to its content up to the cap; otherwise the row spans
    // the container, so maxWidth 0 gives MATCH_PARENT.
    val width = if (maxWidth > 0) ViewGroup.LayoutParams.WRAP_CONTENT else ViewGroup.LayoutParams.MATCH_PARENT
    val typeface = Typeface.create(Typeface.SANS_SERIF, Typeface.NORMAL)
    // A textColor of -1, which is the default, is swapped for primaryTextColor.
    container.addView(
            createTextView(
            text, textSize, typeface, if (textColor == -1) primaryTextColor else textColor,
            gravity, marginTop, marginBottom, marginLeft, marginRight, maxWidth, width,
            ViewGroup.LayoutParams.WRAP_CONTENT, id
        )
    )
}

fun SettingsRowBuilder.addBorderlessButton(@StringRes text: Int, listener: View.OnClickListener, id: Int, textColor: Int) {
    val width: Int = 280.toDP
    val height: Int = 52.toDP
    container.addView(
        createButton(
            text, androidx.appcompat.R.attr.borderlessButtonStyle, resources.getDimensionPixelSize(R.dimen.default_text_size).toFloat()
        , textColor, 0, 0, width, height, id, listener
        )
    )
}

fun SettingsRowBuilder.addCardTitle(text: Any, marginTop: Int, marginBottom: Int = 0,
                          textSize: Float = resources.getDimensionPixelSize(R.dimen.card_title_size).toFloat(),
                          typeFace: Typeface? = Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD),
                          textColor: Int = Color.WHITE,
                          gravity: Int = Gravity.CENTER_HORIZONTAL,
                          id: Int = 0) {

    // A null typeFace falls back to bold sans serif, and a textColor of Color.WHITE, which is the
    // default, is swapped for primaryTextColor. Card titles always span the container width with
    // no side margins and no width cap.
    container.addView(
        createTextView(
            text,
            textSize,
            typeFace ?: Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD),
            if (textColor == Color.WHITE) primaryTextColor else textColor,
            gravity,
            marginTop,
            marginBottom,
            0,
            0,
            0,
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            id
        )
    )
}
