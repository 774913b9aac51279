/*
 * Builds a BaoLiaoAdapter inside a three-column grid in a Robolectric activity and gives it one
 * image item and one video item with progress set. After an explicit measure and layout binds both
 * cells, the test checks that only the video cell shows its badge and that it carries the item's
 * progress. It then checks that the image cell's delete button passes that item to the removal
 * callback and leaves only the video in the adapter's list.
 */
package com.fenralia.app.newsmodule.fragment.baoliao;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.fragment.baoliao.adapter.BaoLiaoAdapter;
import com.fenralia.app.newsmodule.fragment.baoliao.model.LocalMediaWithState;
import com.luck.picture.lib.entity.LocalMedia;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class BaoLiaoAdapterTest {

    @Test
    public void submitGridShowsVideoBadgeAndProgressAndDeletes() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<LocalMediaWithState> removed = new ArrayList<>();
        // The callback appends to removed, so the list records exactly what the adapter reported
        // as deleted, in the order reported.
        BaoLiaoAdapter adapter = new BaoLiaoAdapter(activity, removed::add);
        RecyclerView grid = new RecyclerView(activity);
        grid.setLayoutManager(new GridLayoutManager(activity, 3));
        grid.setAdapter(adapter);
        LocalMediaWithState image = new LocalMediaWithState(new LocalMedia("/sdcard/1.jpg", "image/jpeg", 1));
        LocalMediaWithState video = new LocalMediaWithState(new LocalMedia("/sdcard/2.mp4", "video/mp4", 2));
        // The video cell's bar is expected to read back 40. The image item is given no progress,
        // and its bar is expected to stay hidden.
        video.setProgress(40);
        adapter.setSelectList(Arrays.asList(image, video));
        // A RecyclerView creates no children until it is measured and laid out, so getChildAt
        // would return null without these two calls. At 1080 pixels across three columns, each
        // cell is 360 wide, so both items land in the first row.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 1000);

        // Both items sit in the first row, so child index matches adapter position: 0 is the image
        // and 1 is the video.
        View imageCell = grid.getChildAt(0), videoCell = grid.getChildAt(1);
        assertEquals(View.GONE, imageCell.findViewById(R.id.videoTag).getVisibility());
        assertEquals(View.GONE, imageCell.findViewById(R.id.progress_bar_h).getVisibility());
        assertEquals(View.VISIBLE, videoCell.findViewById(R.id.videoTag).getVisibility());
        assertEquals(40, ((android.widget.ProgressBar) videoCell.findViewById(R.id.progress_bar_h)).getProgress());

        imageCell.findViewById(R.id.delete).performClick();
        assertEquals(Arrays.asList(image), removed);
        assertEquals(Arrays.asList(video), adapter.getSelectList());
    }
}
