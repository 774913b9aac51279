package com.torvarex.answer.entity;

/** A reply {"state"}. */
public class EmptyResult {
    /**
     * False when the reply lacks state, so a missing field reads as failure.
     */
    public boolean state;
}
