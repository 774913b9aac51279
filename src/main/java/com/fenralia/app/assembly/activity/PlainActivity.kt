package com.fenralia.app.assembly.activity

import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity

/**
 * The plainest form of a screen whose own issue has not brought it in yet: it shows its title (the
 * "title" extra, else its name) and goes back on back.
 */
open class PlainActivity(private val name: String) : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(TextView(this).apply {
            text = intent.getStringExtra("title") ?: name
            gravity = Gravity.CENTER
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)
        })
    }
}
