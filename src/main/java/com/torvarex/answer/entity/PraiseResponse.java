package com.torvarex.answer.entity;

/** {"state", "result": {"message", "data"}}. */
public class PraiseResponse {
    public boolean state;
    /**
     * Null when the reply lacks result; check it before reading message or data.
     */
    public PraiseResult result;
}
