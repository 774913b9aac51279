/*
 * Binds one day's programmes of an audio channel to rows of time, name and state. The host sets
 * startLong and endLong to the start and end, in milliseconds, of the programme that plays. Each
 * bind parses the item's times and compares them with these values, so the matching row gets the
 * playing label and the main colour. The setters do not redraw rows, so new values show only on
 * rows as they are next bound.
 */
package com.fenralia.app.newsmodule.activity;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fenralia.app.assembly.util.DateParse;
import com.fenralia.app.model.news.ProgramListItem;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.activity.microlive.BaseRecyclerAdapter;

import java.util.Date;

/**
 * A day's programmes of an audio channel: time, name and state (回看, 直播, 预约); the one that plays
 * (its start and end are startLong and endLong) says "播放中" in the main colour.
 */
public class ChatLiveProgramListAdapter extends BaseRecyclerAdapter<ProgramListItem> {
    /**
     * Given by the host and used for the playing row's texts.
     */
    private final int mainColor;
    private long startLong;
    private long endLong;

    public ChatLiveProgramListAdapter(Context context, int mainColor) {
        super(context);
        this.mainColor = mainColor;
    }

    public long getStartLong() {
        return startLong;
    }

    public void setStartLong(long startLong) {
        this.startLong = startLong;
    }

    public long getEndLong() {
        return endLong;
    }

    public void setEndLong(long endLong) {
        this.endLong = endLong;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(inflate(R.layout.item_chat_live_program, parent)) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        ProgramListItem item = getItem(position);
        TextView time = holder.itemView.findViewById(R.id.text_time);
        TextView name = holder.itemView.findViewById(R.id.text_name);
        TextView state = holder.itemView.findViewById(R.id.text_state);
        // The start time is shown as hours and minutes only.
        time.setText(DateParse.getDate(0, 0, 0, 0, item.starttime, null, "HH:mm"));
        name.setText(item.name);
        Date start = DateParse.parseDate(item.starttime, null);
        Date end = DateParse.parseDate(item.endtime, null);
        // Both times must parse and match to the millisecond, so a programme with a missing or
        // unparsable time is never marked as playing.
        boolean playing = start != null && end != null && start.getTime() == startLong && end.getTime() == endLong;
        // The state label comes from the item's state; any state other than the three named gives
        // an empty label.
        switch (ProgramListItem.getItemState(item)) {
            case REPLAY:
                state.setText("回看");
                break;
            case LIVE:
                state.setText("直播");
                break;
            case COMING_SOON:
                state.setText("预约");
                break;
            default:
                state.setText("");
        }
        // Playing overrides whatever state label was chosen above.
        if (playing) state.setText("播放中");
        // Name and time share a dark colour and the state a lighter grey, unless the row plays.
        int color = playing ? mainColor : Color.parseColor("#FF333333");
        name.setTextColor(color);
        time.setTextColor(color);
        state.setTextColor(playing ? mainColor : Color.parseColor("#FF999999"));
    }
}
