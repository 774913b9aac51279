/*
 * Shows the server config's guide images one at a time in a single ImageView. Each tap of the
 * button moves index forward. A tap on the last image marks the guide as seen and opens the home
 * activity. The button reads "next" until the last image, then "enter". An empty list goes
 * straight home.
 */
package com.fenralia.app.appfactory.activity.home;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.fenralia.app.assembly.util.GlideUtils;
import com.fenralia.app.reslib.R;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;
import com.fenralia.app.reslib.enums.NativeDataSaveKey;
import com.fenralia.app.reslib.shared.AppSharePreference;
import com.fenralia.app.reslib.util.HomePageEntrance;

import org.json.JSONArray;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The guide: the config's guide images one after another, then the home screen.
 */
public class GuideActivity extends AppCompatActivity {
    private List<String> images;
    private int index;
    private ImageView imageView;
    private TextView next;

    /** Whether two guide image lists (as JSON arrays) are the same. */
    public static boolean compareGuideImage(String oldJson, String newJson) throws Exception {
        // Both strings are parsed and re-serialised, so spacing differences vanish but order
        // counts: ["a","b"] and ["b","a"] differ. Invalid JSON throws JSONException.
        return new JSONArray(oldJson).toString().equals(new JSONArray(newJson).toString());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        images = AppFactoryGlobalConfig.getAppServerConfigInfo(this).getGuide_img();
        imageView = findViewById(R.id.guide_image);
        next = findViewById(R.id.guide_next);
        next.setOnClickListener(v -> {
            // With three images, taps at index 0 and 1 advance; the tap at index 2 goes home.
            if (index < images.size() - 1) {
                index++;
                show();
            } else {
                enterHome();
            }
        });
        show();
    }

    private void show() {
        // An empty list goes home at once, because onCreate calls show before any tap.
        if (images.isEmpty()) {
            enterHome();
            return;
        }
        GlideUtils.loadUrl(images.get(index), imageView);
        next.setText(index < images.size() - 1 ? R.string.guide_next : R.string.guide_enter);
    }

    private void enterHome() {
        // The seen flag is saved as a one-entry map under the same key; finish removes the guide,
        // so back from home doesn't return to it.
        Map map = new HashMap();
        map.put(NativeDataSaveKey.GuideImageLooked, true);
        AppSharePreference.saveData(NativeDataSaveKey.GuideImageLooked, map, this);
        startActivity(HomePageEntrance.getHomeActivity(this));
        finish();
    }
}
