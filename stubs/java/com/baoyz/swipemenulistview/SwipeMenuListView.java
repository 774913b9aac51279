// Stand-in for baoyz SwipeMenuListView (not served): a list whose rows slide aside to show their
// menu; a tap on a menu button calls the listener, which closes the row by returning false.
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

public class SwipeMenuListView extends ListView {
    public static final int DIRECTION_LEFT = 1;
    public static final int DIRECTION_RIGHT = -1;

    public interface OnMenuItemClickListener {
        boolean onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    private int direction = DIRECTION_LEFT;
    private SwipeMenuCreator menuCreator;
    private OnMenuItemClickListener menuItemClickListener;
    private final int touchSlop;
    private float downX, downY;
    private boolean swiping;
    private Row opened;

    public SwipeMenuListView(Context context) {
        this(context, null);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setSwipeDirection(int direction) {
        this.direction = direction;
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        this.menuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        this.menuItemClickListener = listener;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return handleSwipe(ev) || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return handleSwipe(ev) || super.onTouchEvent(ev);
    }

    /** A horizontal drag in the direction opens the row under it; any other touch closes it. */
    private boolean handleSwipe(MotionEvent ev) {
        // The row jumps fully open once the drag passes the touch slop, and dragging back does not
        // close it; the real list moves the row with the finger and settles it with an animation.
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                swiping = false;
                View under = getChildAt(pointToPosition((int) downX, (int) downY) - getFirstVisiblePosition());
                if (opened != null && opened != under) {
                    opened.close();
                }
                return false;
            case MotionEvent.ACTION_MOVE:
                float dx = (ev.getX() - downX) * direction;
                if (!swiping && -dx > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
                    View row = getChildAt(pointToPosition((int) downX, (int) downY) - getFirstVisiblePosition());
                    if (row instanceof Row) {
                        swiping = true;
                        opened = (Row) row;
                        opened.open();
                    }
                }
                return swiping;
            default:
                return swiping;
        }
    }

    /** A row: the adapter's view over its menu buttons. */
    class Row extends FrameLayout {
        final LinearLayout menuView;
        View content;
        int position;
        SwipeMenu menu;

        Row(Context context) {
            super(context);
            menuView = new LinearLayout(context);
            addView(menuView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT,
                    direction == DIRECTION_LEFT ? Gravity.END : Gravity.START));
        }

        void bind(View view, int position) {
            this.position = position;
            if (content != view) {
                if (content != null) removeView(content);
                content = view;
                addView(view);
            }
            close();
            menuView.removeAllViews();
            menu = new SwipeMenu(getContext());
            // The creator runs on every bind here, while the real adapter runs it only when it
            // builds a new row. The SwipeMenu here also has no view type for the creator to read.
            if (menuCreator != null) menuCreator.create(menu);
            for (int i = 0; i < menu.getMenuItems().size(); i++) {
                SwipeMenuItem item = menu.getMenuItems().get(i);
                TextView button = new TextView(getContext());
                button.setGravity(Gravity.CENTER);
                button.setText(item.title);
                button.setTextColor(item.titleColor);
                if (item.titleSize > 0) button.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.titleSize);
                button.setBackground(item.background);
                final int index = i;
                button.setOnClickListener(v -> {
                    if (menuItemClickListener == null || !menuItemClickListener.onMenuItemClick(Row.this.position, menu, index)) {
                        close();
                    }
                });
                menuView.addView(button, new LinearLayout.LayoutParams(item.width, ViewGroup.LayoutParams.MATCH_PARENT));
            }
        }

        void open() {
            int width = 0;
            for (SwipeMenuItem item : menu.getMenuItems()) width += item.width;
            content.setTranslationX(-direction * width);
        }

        void close() {
            if (content != null) content.setTranslationX(0);
            if (opened == this) opened = null;
        }
    }

    /** The list's adapter with each row wrapped. */
    class MenuAdapter extends BaseAdapter {
        final ListAdapter adapter;

        MenuAdapter(ListAdapter adapter) {
            this.adapter = adapter;
            adapter.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onInvalidated() {
                    notifyDataSetInvalidated();
                }
            });
        }

        @Override
        public int getCount() {
            return adapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return adapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return adapter.getItemId(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Row row = convertView instanceof Row ? (Row) convertView : new Row(parent.getContext());
            row.bind(adapter.getView(position, row.content, row), position);
            return row;
        }
    }
}
