package com.fenralia.app.newsmodule.utils;

/**
 * Grid sizes of media lists, and list view types that carry a media count.
 */
public class GridLayoutSpanCountUtils {

    /** Columns of a grid of count items: one for one, two for two and four, else three. */
    public static int getSpanCount(int count) {
        if (count <= 1) return 1;
        if (count == 2 || count == 4) return 2;
        // Three, or five and more, items use three columns, e.g. 9 items as a 3x3 grid.
        return 3;
    }

    /** A view type in two parts: the mode (high 16 bits) and the size (low 16 bits). */
    public static class ItemTypeSpec {
        public static int makeItemTypeSpec(int mode, int size) {
            // Only size's low 16 bits are kept. For example, make(2, 9) gives 0x20009.
            return (mode << 16) | (size & 0xFFFF);
        }

        public static int getMode(int spec) {
            return spec >>> 16;
        }

        public static int getSize(int spec) {
            return spec & 0xFFFF;
        }
    }
}
