package com.lanmelor.interfaces;

/** The answer of a follow or unfollow request. */
public interface ILanmeLorAttention {
    void updateAttention(boolean hasAttention);

    /**
     * No description: the request failed before any reply.
     */
    void updateAttentionError();

    /**
     * The description may be null.
     */
    void updateAttentionError(String description);
}
