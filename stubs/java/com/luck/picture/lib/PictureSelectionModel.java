// Stand-in for PictureSelector 2.x (not served): the picker's settings; the picker keeps the kind,
// the most it may pick (one in single mode) and the preselected media.
package com.luck.picture.lib;

import android.content.Intent;

import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

public class PictureSelectionModel {
    private final PictureSelector selector;
    private final int mimeType;
    private int maxSelectNum = 9;
    private ArrayList<LocalMedia> selected = new ArrayList<>();

    PictureSelectionModel(PictureSelector selector, int mimeType) {
        this.selector = selector;
        this.mimeType = mimeType;
    }

    public PictureSelectionModel maxSelectNum(int max) { maxSelectNum = max; return this; }
    /** 1: one at most. */
    public PictureSelectionModel selectionMode(int mode) { if (mode == 1) maxSelectNum = 1; return this; }
    public PictureSelectionModel selectionMedia(List<LocalMedia> media) { selected = new ArrayList<>(media); return this; }
    /**
     * This setter and each one below it down to setSelectType only return the builder, whereas the
     * library applies them, for example cropping and compressing the picked images when asked.
     */
    public PictureSelectionModel imageSpanCount(int count) { return this; }
    public PictureSelectionModel enableCrop(boolean crop) { return this; }
    public PictureSelectionModel cropCompressQuality(int quality) { return this; }
    public PictureSelectionModel compress(boolean compress) { return this; }
    public PictureSelectionModel minimumCompressSize(int size) { return this; }
    public PictureSelectionModel isGif(boolean gif) { return this; }
    public PictureSelectionModel enablePreviewAudio(boolean preview) { return this; }
    public PictureSelectionModel previewImage(boolean preview) { return this; }
    public PictureSelectionModel previewVideo(boolean preview) { return this; }
    public PictureSelectionModel isCamera(boolean camera) { return this; }
    public PictureSelectionModel setSelectType(int type) { return this; }

    public void forResult(int requestCode) {
        Intent intent = new Intent(selector.activity, PictureSelectorActivity.class)
                .putExtra(PictureSelectorActivity.EXTRA_MIME_TYPE, mimeType)
                .putExtra(PictureSelectorActivity.EXTRA_MAX, maxSelectNum)
                .putExtra(PictureSelectorActivity.EXTRA_RESULT, selected);
        if (selector.fragment != null) selector.fragment.startActivityForResult(intent, requestCode);
        else selector.activity.startActivityForResult(intent, requestCode);
    }
}
