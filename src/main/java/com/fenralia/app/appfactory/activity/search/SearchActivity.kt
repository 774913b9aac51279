/*
 * Reads a trimmed keyword from the search field and, on the keyboard's search action or Enter,
 * opens either SearchPoliticsActivity or SearchResultActivity, depending on the launching intent's
 * isPolitics extra; the cancel text closes the screen.
 */
package com.fenralia.app.appfactory.activity.search

import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import com.fenralia.app.appfactory.R
import com.fenralia.app.model.activity.BaseBackActivity

/**
 * The search box that the toolbar opens: a keyword opens the results, or with "isPolitics" the
 * politics questions.
 */
class SearchActivity : BaseBackActivity() {

    override fun getLayoutResID() = R.layout.activity_search

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = "搜索"
        val searchText = findViewById<EditText>(R.id.searchText)
        findViewById<TextView>(R.id.cancelTv).setOnClickListener { finish() }
        searchText.setOnEditorActionListener { _, actionId, event ->
            val keyWord = searchText.text.toString().trim()
            // event is null for IME actions, hence the safe call; an empty or all-space keyword
            // trims to empty, so the listener returns false and the editor handles the key as
            // usual.
            if ((actionId == EditorInfo.IME_ACTION_SEARCH || event?.keyCode == KeyEvent.KEYCODE_ENTER) && keyWord.isNotEmpty()) {
                if (intent.getBooleanExtra("isPolitics", false)) {
                    SearchPoliticsActivity.startActivity(keyWord, this)
                } else {
                    startActivity(Intent(this, SearchResultActivity::class.java).putExtra("keyWord", keyWord))
                }
                true
            } else false
        }
    }
}
