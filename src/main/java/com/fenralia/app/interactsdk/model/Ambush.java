package com.fenralia.app.interactsdk.model;

import java.io.Serializable;

/**
 * An interactive popup ("ambush") that a catalog carries.
 */
public class Ambush implements Serializable {
    /**
     * Serializable, so an Ambush can be put into an Intent or a Bundle.
     */
    private String id;

    public String getId() { return id; }
}
