package com.torvarex.answer.entity;

/** A selectable option chip. */
public class QuestionOption {
    public String option;
    /**
     * Kept on the option itself; false until set.
     */
    public boolean isSelected;
}
