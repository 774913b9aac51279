package com.torvarex.answer.entity;

/** One answer on the answer page. */
public class AnswerDetailEntity extends AnswerListEntity {
    /**
     * Left false when the reply lacks the field.
     */
    public boolean isConcern;
    public boolean isPraise;
}
