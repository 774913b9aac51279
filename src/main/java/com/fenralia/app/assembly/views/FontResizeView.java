/*
 * Places a centred grade label above a SeekBar with one step per entry in GRADES, starting at the
 * saved level. A user move saves the level to AppConfig and notifies the listener. setSliderGrade
 * moves the bar without doing either, guarded by the setting flag.
 */
package com.fenralia.app.assembly.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.fenralia.app.appfactory.cache.AppConfig;

/**
 * The text size slider of the detail pages: five grades from small to largest. Moving it saves the
 * grade as the detail text size (AppConfig) and tells the listener.
 */
public class FontResizeView extends LinearLayout implements SeekBar.OnSeekBarChangeListener {
    public interface OnFontChangeListener {
        void onFontChange(int grade);
    }

    /**
     * The slider's range comes from this array's length, and progress indexes it directly, so
     * adding a grade widens the slider.
     */
    static final String[] GRADES = {"小", "标准", "大", "较大", "特大"};
    private final SeekBar slider;
    private final TextView label;
    private OnFontChangeListener listener;
    /**
     * True only inside setSliderGrade, so the change callback that it triggers updates the label
     * but neither saves nor notifies.
     */
    private boolean setting;

    public FontResizeView(Context context) {
        this(context, null);
    }

    public FontResizeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        label = new TextView(context);
        label.setGravity(Gravity.CENTER);
        addView(label);
        slider = new SeekBar(context);
        slider.setMax(GRADES.length - 1);
        slider.setOnSeekBarChangeListener(this);
        addView(slider);
        // Runs before any listener can be set, and setting suppresses saving, so construction
        // writes nothing back.
        setSliderGrade(new AppConfig(context).getDetailFontScaleLevel());
    }

    public void setOnFontChangeListener(OnFontChangeListener listener) {
        this.listener = listener;
    }

    public void setSliderGrade(int grade) {
        setting = true;
        // SeekBar clamps values into 0 to max, so the label reads back the progress rather than
        // using grade; a saved 7 shows the last grade. Setting an unchanged value fires no
        // callback, which is another reason the label is set here as well.
        slider.setProgress(grade);
        setting = false;
        label.setText(GRADES[slider.getProgress()]);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        label.setText(GRADES[progress]);
        if (setting) return;
        // Saves on every step of a drag, not only on release.
        new AppConfig(getContext()).setDetailFontScaleLevel(progress);
        if (listener != null) listener.onFontChange(progress);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
