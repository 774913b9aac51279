// Stand-in for PictureSelector 2.x (not served): a working picker that lists the pictures,
// videos and audio of the shared Pictures, DCIM, Movies and Music folders of the kind asked for; a tap checks a file
// (up to the most allowed), "完成" returns the checked files.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PictureSelectorActivity extends Activity {
    public static final String EXTRA_MIME_TYPE = "picture_mime_type";
    public static final String EXTRA_MAX = "picture_max";
    public static final String EXTRA_RESULT = "picture_result";

    private static final String[] KINDS = {"", "image/", "video/", "audio/"};
    private final List<LocalMedia> media = new ArrayList<>();

    /** A video's or audio's length in ms (0 when it can't be read). */
    private static long duration(File file) {
        android.media.MediaMetadataRetriever retriever = new android.media.MediaMetadataRetriever();
        try {
            retriever.setDataSource(file.getAbsolutePath());
            String ms = retriever.extractMetadata(android.media.MediaMetadataRetriever.METADATA_KEY_DURATION);
            return ms == null ? 0 : Long.parseLong(ms);
        } catch (RuntimeException e) {
            return 0;
        } finally {
            try { retriever.release(); } catch (Exception ignored) { }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int kind = getIntent().getIntExtra(EXTRA_MIME_TYPE, 0);
        int max = getIntent().getIntExtra(EXTRA_MAX, 9);
        // Only files directly inside these four shared folders are listed, each typed by its
        // extension, whereas the library's picker reads the device's media store.
        for (String dir : new String[]{Environment.DIRECTORY_PICTURES, Environment.DIRECTORY_DCIM, Environment.DIRECTORY_MOVIES, Environment.DIRECTORY_MUSIC}) {
            File[] files = Environment.getExternalStoragePublicDirectory(dir).listFiles();
            if (files == null) continue;
            java.util.Arrays.sort(files);
            for (File file : files) {
                String type = PictureMimeType.fileType(file.getName());
                if (type != null && (kind == 0 ? !type.startsWith("audio/") : type.startsWith(KINDS[kind]))) {
                    LocalMedia item = new LocalMedia(file.getAbsolutePath(), type, type.startsWith("image/") ? 1 : type.startsWith("video/") ? 2 : 3);
                    if (item.getMimeType() != 1) item.setDuration(duration(file));
                    media.add(item);
                }
            }
        }
        List<String> names = new ArrayList<>();
        for (LocalMedia m : media) names.add(new File(m.getPath()).getName());
        ListView list = new ListView(this);
        list.setId(android.R.id.list);
        list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        // The picker shows a plain list of file names with check marks, where the library shows a
        // grid of thumbnails.
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, names));
        list.setOnItemClickListener((parent, view, position, id) -> {
            if (list.getCheckedItemCount() > max) {
                list.setItemChecked(position, false);
                Toast.makeText(this, "最多选择" + max + "个", Toast.LENGTH_SHORT).show();
            }
        });
        Button done = new Button(this);
        done.setId(android.R.id.button1);
        done.setText("完成");
        done.setOnClickListener(v -> {
            ArrayList<LocalMedia> picked = new ArrayList<>();
            for (int i = 0; i < media.size(); i++) if (list.isItemChecked(i)) picked.add(media.get(i));
            setResult(RESULT_OK, new Intent().putExtra(EXTRA_RESULT, picked));
            finish();
        });
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(done);
        root.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
    }
}
