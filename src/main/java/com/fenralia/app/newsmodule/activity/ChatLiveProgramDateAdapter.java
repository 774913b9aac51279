/*
 * Lists the days of a programme guide in a row and tracks which one is selected. The host reads or
 * sets the selection by index or by "yyyyMMdd" date, and each change redraws all rows.
 * setSelectedDay also reports the chosen index to the DataInitCall so the host can act on that
 * day. Binding turns each day's week number and date into its two labels and colours the selected
 * one.
 */
package com.fenralia.app.newsmodule.activity;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fenralia.app.model.news.LiveProgramListReciver;
import com.fenralia.app.model.utils.DefaultBgUtil;
import com.fenralia.app.nav2.utils.DateUtils;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.interfaces.DataInitCall;
import com.fenralia.app.newsmodule.activity.microlive.BaseRecyclerAdapter;

/** The days of an audio channel's guide ("今日" or the weekday over the date); the selected one in the main colour. */
public class ChatLiveProgramDateAdapter extends BaseRecyclerAdapter<LiveProgramListReciver.ProgramWeekItem> {
    private static final String[] WEEK = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};
    private int selectedIndex;
    private DataInitCall call;

    public ChatLiveProgramDateAdapter(Context context) {
        super(context);
    }

    public void setCall(DataInitCall call) {
        this.call = call;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
        notifyDataSetChanged();
    }

    public String getSelectedDay() {
        // Null once the index is past the data, for example before any days are set.
        return selectedIndex < data.size() ? data.get(selectedIndex).date : null;
    }

    /** Selects the day of the date ("yyyyMMdd"; the first day when none is) and tells the call. */
    public void setSelectedDay(String day) {
        // Starts at 0, so an unknown or null date selects the first day; if several days match,
        // the last one wins.
        int index = 0;
        for (int i = 0; i < data.size(); i++) {
            if (day != null && day.equals(data.get(i).date)) index = i;
        }
        setSelectedIndex(index);
        // With no days the call is not told at all.
        if (call != null && !data.isEmpty()) call.onInitSelect(index);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(inflate(R.layout.item_chat_live_date, parent)) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        LiveProgramListReciver.ProgramWeekItem item = getItem(position);
        TextView name = holder.itemView.findViewById(R.id.day_name);
        TextView date = holder.itemView.findViewById(R.id.day_date);
        String week;
        try {
            // week is an index from Sunday at 0, so "3" gives 星期三; a non-number or a value outside
            // 0 to 6 throws and leaves the label empty.
            week = WEEK[Integer.parseInt(item.week)];
        } catch (RuntimeException e) {
            week = "";
        }
        // A day equal to today's date reads 今日 instead of its weekday.
        name.setText(DateUtils.getDateFormatProgram().equals(item.date) ? "今日" : week);
        // An eight-character date shows as month-day, from its fifth and sixth characters and then
        // its last two, so one ending in 0315 gives 03-15; any other length is shown as it is.
        date.setText(item.date != null && item.date.length() == 8 ? item.date.substring(4, 6) + "-" + item.date.substring(6) : item.date);
        // Only the selected row takes the tint colour; the rest are grey.
        int color = position == selectedIndex ? DefaultBgUtil.getTintColor(context) : Color.parseColor("#FF999999");
        name.setTextColor(color);
        date.setTextColor(color);
    }
}
