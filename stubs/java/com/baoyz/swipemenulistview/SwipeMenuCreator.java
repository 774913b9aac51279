// Stand-in for baoyz SwipeMenuListView (not served): the menu that each row gets.
package com.baoyz.swipemenulistview;

public interface SwipeMenuCreator {
    void create(SwipeMenu menu);
}
