/*
 * Builds its own children in code: a 24 dp square icon above an 11 sp title, centred in a vertical
 * column. bind, setCircleTitleBgColor and setChecked all go through update, which picks the icon
 * URL and title colour from the current state. A tap checks this tab and unchecks its sibling
 * tabs, and each real change of checked state goes to the listener.
 */
package com.fenralia.app.appfactory.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenralia.app.assembly.util.GlideUtils;
import com.fenralia.app.model.ModuleItem;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;

/**
 * A bottom tab: the item's icon over its name; checked, it shows the selected icon and the main
 * colour.
 */
public class HomeNavigateLinearV2 extends LinearLayout implements ICustomRadioButton {
    private final ImageView icon;
    private final TextView title;
    private ModuleItem item;
    private boolean checked;
    private boolean whiteTitle;
    private OnCheckedChangeListener listener;

    public HomeNavigateLinearV2(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics());
        icon = new ImageView(context);
        addView(icon, new LayoutParams(size, size));
        title = new TextView(context);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        addView(title, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void bind(ModuleItem item) {
        this.item = item;
        title.setText(item.name);
        update();
    }

    /** The bar's colour behind this tab; over an image the titles turn white. */
    public void setCircleTitleBgColor(int color, boolean isImageBg) {
        whiteTitle = isImageBg;
        setBackgroundColor(isImageBg ? Color.TRANSPARENT : color);
        update();
    }

    private void update() {
        // Before bind there is nothing to show, so state changes only take effect at the next
        // update.
        if (item == null) {
            return;
        }
        // A checked tab with no selected icon falls back to the normal one. If both are empty, the
        // icon keeps whatever it showed before.
        String url = checked && !TextUtils.isEmpty(item.imgSelectedUrl) ? item.imgSelectedUrl : item.imgNormalUrl;
        if (!TextUtils.isEmpty(url)) {
            GlideUtils.loadUrl(url, icon);
        }
        int main = AppFactoryGlobalConfig.getAppServerConfigInfo(getContext()).getMainColor();
        // White over an image wins over checked state. Otherwise checked gives the config's main
        // colour and unchecked gives gray.
        title.setTextColor(whiteTitle ? Color.WHITE : checked ? main : Color.GRAY);
    }

    @Override
    public void setChecked(boolean checked) {
        // Setting the same state again does nothing and does not call the listener.
        if (this.checked == checked) {
            return;
        }
        this.checked = checked;
        update();
        if (listener != null) {
            listener.onCheckedChanged(this, checked);
        }
    }

    /** A tap checks the tab and unchecks the others of its bar, as a radio button's does. */
    @Override
    public boolean performClick() {
        if (!checked && getParent() instanceof ViewGroup) {
            ViewGroup bar = (ViewGroup) getParent();
            for (int i = 0; i < bar.getChildCount(); i++) {
                // Siblings are unchecked first, so their listeners hear false before this tab's
                // listener hears true.
                if (bar.getChildAt(i) != this && bar.getChildAt(i) instanceof ICustomRadioButton) {
                    ((ICustomRadioButton) bar.getChildAt(i)).setChecked(false);
                }
            }
            setChecked(true);
        }
        // The click listener runs in every case, including when the tab was already checked.
        return super.performClick();
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void toggle() {
        setChecked(!checked);
    }

    @Override
    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.listener = listener;
    }
}
