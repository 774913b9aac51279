package com.torvarex.project.yunfu.model;

/**
 * A reply without data: {"state"}.
 */
public class EmptyOrgResult {
    /**
     * False when the reply leaves it unset.
     */
    public boolean state;

    public boolean isState() { return state; }
}
