package com.torvarex.answer.entity;

/** A praise's outcome: the message to show and the new praise count. */
public class PraiseResult {
    public String message;
    /**
     * The new count comes as text, not as a number.
     */
    public String data;
}
