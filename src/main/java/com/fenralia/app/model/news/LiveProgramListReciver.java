/*
 * Parses a live channel's programme guide into one ProgramWeekItem per day, each holding its
 * programmes built by ProgramListItem.parse. readFromJson runs the base parse first, then rebuilds
 * the whole list, so the public list reflects only the latest reply.
 */
package com.fenralia.app.model.news;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A live channel's guide: {"state", "data": [{"date": "yyyyMMdd", "week": "0".."6" (0 Sunday),
 * "program": [{"name", "starttime", "endtime"}]}]}, one entry a day.
 */
public class LiveProgramListReciver extends BaseMessageReciver {
    public List<ProgramWeekItem> programListItems = new ArrayList<>();

    public static class ProgramWeekItem {
        public String date;
        public String week;
        public List<ProgramListItem> programList = new ArrayList<>();
    }

    @Override
    public void readFromJson(JSONObject json) {
        super.readFromJson(json);
        // A fresh list on each call, so parsing a second reply replaces the days instead of
        // appending to them.
        programListItems = new ArrayList<>();
        JSONArray days = json.optJSONArray("data");
        for (int i = 0; days != null && i < days.length(); i++) {
            JSONObject day = days.optJSONObject(i);
            if (day == null) continue;
            ProgramWeekItem item = new ProgramWeekItem();
            item.date = day.optString("date");
            item.week = day.optString("week");
            // Entries that aren't objects are skipped, and a day without "program" is still kept,
            // with an empty list.
            JSONArray programs = day.optJSONArray("program");
            for (int j = 0; programs != null && j < programs.length(); j++) {
                if (programs.optJSONObject(j) != null) item.programList.add(ProgramListItem.parse(programs.optJSONObject(j)));
            }
            programListItems.add(item);
        }
    }
}
