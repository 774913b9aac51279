/*
 * Keeps two lists: data, every channel of the catalog, and mine, a working copy of the chosen tabs
 * while the panel is open. show() seeds mine from currShowData or from the choice kept in
 * SharedPreferences, and fill() rebuilds both grids from mine and data after every tap.
 * closeProcess compares mine with currShowData by id, then saves and reports only when they
 * differ. setData and setCataLogId must come before show, getShowData or closeProcess, since the
 * keys and the "more" list depend on them.
 */
package com.fenralia.app.assembly.views

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.widget.GridLayout
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import com.fenralia.app.model.news.CatalogItem
import com.fenralia.app.reslib.R

/**
 * The edit-columns panel of a tab bar: "my channels" (the tabs, in order) and "more channels". A tap
 * on one of mine picks that tab; in edit mode it moves the channel to more. A tap on one of more adds
 * it to mine. Closing the panel hands a changed choice to the page and keeps it for next time, per
 * navigate.
 */
class EditColumnView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    interface OnChangeListener {
        fun onChange(data: List<CatalogItem>?)
    }

    interface OnChannelSelectLisener {
        fun onSelect(ps: Int)
    }

    var scroll_view: ScrollView? = null
    /** The tabs shown now, as the panel opens. */
    var currShowData: ArrayList<CatalogItem>? = null
    /**
     * Every channel of the catalog. "More" is this list minus mine, so a channel absent here
     * appears in neither grid once removed from mine.
     */
    private var data: MutableList<CatalogItem> = ArrayList()
    /**
     * Refilled by show() and edited by taps. closeProcess compares it with currShowData to decide
     * whether anything changed.
     */
    private val mine = ArrayList<CatalogItem>()
    private var catalogId: String? = null
    /**
     * Index into mine that is drawn in closeColor as the current tab; set by currPage.
     */
    private var current = 0
    private var closeColor = Color.BLACK
    private var changeListener: OnChangeListener? = null
    private var selectListener: OnChannelSelectLisener? = null
    private val close = TextView(context)
    private val edit = TextView(context)
    private var editing = false
    private val mineGrid = grid()
    private val moreGrid = grid()
    /**
     * Choices are kept per catalog under shown_<id> and known_<id>. A null catalogId gives keys
     * ending in "null".
     */
    private val prefs = context.getSharedPreferences("edit_columns", Context.MODE_PRIVATE)

    init {
        orientation = VERTICAL
        setBackgroundColor(Color.WHITE)
        // Clickable, so taps on blank parts of the panel are consumed and do not reach the views
        // beneath it.
        isClickable = true
        close.text = "✕"
        close.gravity = Gravity.END
        close.setPadding(pad(16), pad(8), pad(16), pad(8))
        close.setOnClickListener { closeProcess() }
        addView(close, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        val content = LinearLayout(context)
        content.orientation = VERTICAL
        content.addView(label(R.string.edit_column_mine))
        edit.setText(R.string.edit_column_edit)
        edit.setPadding(pad(16), 0, pad(16), pad(8))
        edit.setOnClickListener {
            editing = !editing
            edit.setText(if (editing) R.string.edit_column_done else R.string.edit_column_edit)
            fill()
        }
        content.addView(edit)
        content.addView(mineGrid)
        content.addView(label(R.string.edit_column_more))
        content.addView(moreGrid)
        scroll_view = ScrollView(context).apply { addView(content) }
        // Height 0 with weight 1 lets the scroll area take all the space below the close row.
        addView(scroll_view, LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f))
    }

    fun setCataLogId(id: String?) {
        catalogId = id
    }

    fun setData(list: List<CatalogItem>?) {
        data = ArrayList(list ?: emptyList())
    }

    fun setOnChangeListener(l: OnChangeListener) {
        changeListener = l
    }

    fun setOnChannelSelectLisener(l: OnChannelSelectLisener) {
        selectListener = l
    }

    /** The tabs to show: the kept choice in its order, then the channels that are new since. */
    fun getShowData(): List<CatalogItem> {
        // With no kept choice for this catalog, every channel is shown in data order.
        val shown = prefs.getString("shown_$catalogId", null) ?: return ArrayList(data)
        // known is the list of channel ids at the last save; ids absent from it are channels added
        // since, and they go after the kept ones. For example, kept "b,a", known "a,b,c" and data
        // a,b,c,d give b, a, d: c was dropped by the user and stays off. Kept ids no longer in
        // data are skipped by mapNotNull.
        val known = prefs.getString("known_$catalogId", "")!!.split(",")
        val byId = data.associateBy { it.id }
        return shown.split(",").mapNotNull { byId[it] } + data.filter { it.id !in known }
    }

    fun updateChannelItem(item: CatalogItem, index: Int) {
        // Replaces, in data, the channel found at index in currShowData, matched with indexOf. An
        // index out of range, a null currShowData or an item not in data changes nothing.
        currShowData?.getOrNull(index)?.let { old -> data.indexOf(old).takeIf { it >= 0 }?.let { data[it] = item } }
    }

    fun updateCloseDrawableColor(color: Int) {
        closeColor = color
        close.setTextColor(color)
    }

    fun currPage(index: Int) {
        current = index
    }

    fun show() {
        editing = false
        edit.setText(R.string.edit_column_edit)
        mine.clear()
        // currShowData, when the page has set it, takes precedence over the kept choice.
        mine.addAll(currShowData ?: getShowData())
        fill()
    }

    /** Closes the panel; a changed choice goes to the page and is kept. */
    fun closeProcess() {
        visibility = GONE
        // Compares id lists in order. Removing a tab and adding it back moves it to the end, which
        // counts as a change. When the lists match, the panel only hides: nothing is saved or
        // reported.
        if (mine.map { it.id } != (currShowData ?: emptyList<CatalogItem>()).map { it.id }) {
            // Both keys are written together. shown holds mine in order; known holds all of data,
            // which getShowData later uses to spot new channels. Null ids are written as empty
            // strings.
            prefs.edit().putString("shown_$catalogId", mine.joinToString(",") { it.id ?: "" })
                .putString("known_$catalogId", data.joinToString(",") { it.id ?: "" }).apply()
            // Passes a copy, so later edits in the panel do not alter the list the listener
            // received.
            changeListener?.onChange(ArrayList(mine))
        }
    }

    /**
     * Clears and rebuilds both grids after every change. Each tap handler captures its own item
     * and its index at build time.
     */
    private fun fill() {
        mineGrid.removeAllViews()
        moreGrid.removeAllViews()
        mine.forEachIndexed { i, item ->
            mineGrid.addView(channel(item.catname + if (editing && mine.size > 1) " ✕" else "", if (i == current) closeColor else Color.DKGRAY).apply {
                setOnClickListener {
                    if (!editing) {
                        // closeProcess runs before onSelect, so a changed list reaches the page
                        // first, and i is an index into that new list.
                        closeProcess()
                        selectListener?.onSelect(i)
                    } else if (mine.size > 1) {
                        mine.remove(item)
                        fill()
                    }
                }
            })
        }
        // Lists channels not in mine, compared by equality, in data order.
        data.filter { it !in mine }.forEach { item ->
            moreGrid.addView(channel("+ " + item.catname, Color.DKGRAY).apply {
                setOnClickListener {
                    mine.add(item)
                    fill()
                }
            })
        }
    }

    private fun grid() = GridLayout(context).apply { columnCount = 4 }

    private fun label(res: Int) = TextView(context).apply {
        setText(res)
        setPadding(pad(16), pad(8), pad(16), pad(8))
    }

    private fun channel(text: String, color: Int) = TextView(context).apply {
        this.text = text
        setTextColor(color)
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
        gravity = Gravity.CENTER
        setPadding(pad(8), pad(8), pad(8), pad(8))
        // Each cell is a quarter of the screen width to match the four columns, whatever the
        // panel's own width.
        layoutParams = GridLayout.LayoutParams().apply { width = resources.displayMetrics.widthPixels / 4 }
    }

    /**
     * Converts dp to px by density, truncating. For example, 16 dp at density 2.75 is 44 px.
     */
    private fun pad(dp: Int) = (dp * resources.displayMetrics.density).toInt()
}
