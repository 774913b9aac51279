package com.dralania.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The pictures of a politics question or reply.
 */
public class PoliticsMedia {
    /**
     * Starts empty, but JSON can set it to null.
     */
    public List<String> images = new ArrayList<>();

    /**
     * Treats a null list as no pictures.
     */
    public int getMediaCount() {
        return images == null ? 0 : images.size();
    }
}
