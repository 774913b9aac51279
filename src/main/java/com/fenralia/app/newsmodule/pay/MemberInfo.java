package com.fenralia.app.newsmodule.pay;

/**
 * The user's member account: {"bonus": the red-envelope balance in yuan, "0.00"}.
 */
public class MemberInfo {
    /**
     * Kept as text, for example "12.50" yuan. Parse it before doing sums.
     */
    public String bonus;

    /** 1: the user is a VIP member. */
    public int is_vip;
}
