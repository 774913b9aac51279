package com.fenralia.app.assembly.activity

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.fenralia.app.reslib.R

/**
 * The plainest form of a screen whose own issue has not brought it in yet: a bar with back and its
 * title (the "title" extra, else its name).
 */
open class PlainActivity(private val name: String) : AppCompatActivity() {
    /**
     * The layout must hold simple_page_title and simple_page_back. Subclasses find their own views
     * after super.onCreate.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_simple_page)
        findViewById<TextView>(R.id.simple_page_title).text = intent.getStringExtra("title") ?: name
        findViewById<View>(R.id.simple_page_back).setOnClickListener { finish() }
    }
}
