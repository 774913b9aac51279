/*
 * Builds its view in code as a NumberPicker above an OK button and shows the values array as the
 * picker's labels. setValues may be called before or after creation; before creation it only
 * stores the array, which onCreate then applies.
 */
package com.fenralia.app.appfactory.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.widget.Button
import android.widget.LinearLayout
import android.widget.NumberPicker

/**
 * A one-column wheel of values starting at index; "确定" hands the picked index and value on.
 */
class ColumnWheelDialog(context: Context, private var values: Array<String>, private val index: Int, private val color: Int,
                        private val listener: (Int, String) -> Unit) : Dialog(context) {
    private lateinit var picker: NumberPicker

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        picker = NumberPicker(context)
        picker.id = android.R.id.input
        // Keeps the picker's text field from taking focus, so no keyboard opens and values can
        // only be scrolled.
        picker.descendantFocusability = NumberPicker.FOCUS_BLOCK_DESCENDANTS
        val ok = Button(context)
        ok.id = android.R.id.button1
        ok.text = "确定"
        ok.setTextColor(color)
        ok.setOnClickListener {
            // With an empty array nothing is reported, but the dialog still closes.
            if (values.isNotEmpty()) listener(picker.value, values[picker.value])
            dismiss()
        }
        val root = LinearLayout(context)
        root.orientation = LinearLayout.VERTICAL
        root.addView(picker)
        root.addView(ok)
        setContentView(root)
        setValues(values)
        // An out-of-range start index is clamped; for example, index 7 with 3 values selects index
        // 2.
        if (values.isNotEmpty()) picker.value = index.coerceIn(0, values.size - 1)
    }

    fun setValues(values: Array<String>) {
        this.values = values
        if (!this::picker.isInitialized) return
        // Labels are cleared before the range changes, so the old labels never meet a range of a
        // different size.
        picker.displayedValues = null
        picker.minValue = 0
        picker.maxValue = maxOf(values.size - 1, 0)
        picker.displayedValues = if (values.isEmpty()) null else values
    }
}
