/*
 * Nested classes mirror the question-detail reply so a JSON mapper can fill them by name; the
 * question itself sits two levels down, in result.data.
 */
package com.torvarex.answer.entity;

/** {"state", "result": {"data": question}}. */
public class QuestionDetailEntity {
    public boolean state;
    public ResultBean result;

    public static class ResultBean {
        public DataBean data;

        public static class DataBean {
            public int id;
            public String title;
            public String textContent;
            public boolean isConcern;
            public String replayNumber_format;
            public String praiseCount_format;
            public String commentCount_format;
            public String hitCount_format;
        }
    }
}
