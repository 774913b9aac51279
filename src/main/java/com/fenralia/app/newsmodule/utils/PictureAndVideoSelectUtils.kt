/*
 * Keeps the media a user has picked and opens the PictureSelector gallery to add more, from either
 * an activity or a fragment. A caller runs checkPermission with a type (0 all, 1 images, 2 video).
 * Once camera and audio permission are granted, permissionsOK checks the count limit against MAX
 * and launches the gallery with that type as the request code. The host must forward its
 * onActivityResult here. That call sorts the returned items into imageList and videoList, rebuilds
 * totalList from them and hands totalList to the listener, so all three lists hold the same
 * wrapper objects.
 */
package com.fenralia.app.newsmodule.utils

import android.Manifest
import android.content.Intent
import android.util.Log

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.fragment.baoliao.model.LocalMediaWithState

import java.util.Locale

/**
 * MAX caps the number of items across images and videos together. mActivity is used for the
 * permission request and for toasts, while each gallery is launched from the activity or fragment
 * passed to checkPermission.
 */
class PictureAndVideoSelectUtils(private val mActivity: FragmentActivity, private val MAX: Int) {
    val TAG = PictureAndVideoSelectUtils::class.java.simpleName
    /**
     * Both are requested before any gallery opens, and every gallery launched here shows the
     * camera button.
     */
    private val permissions: Array<String?> = arrayOf<String?>(
        Manifest.permission.CAMERA,
        Manifest.permission.RECORD_AUDIO
    )
    /**
     * imageList and videoList hold the picks by kind, while totalList is only rebuilt in
     * onActivityResult. Any other edit must touch all three lists, as clearData and removeItem do.
     */
    val imageList = mutableListOf<LocalMediaWithState>()
    var videoList = mutableListOf<LocalMediaWithState>()
    var totalList = mutableListOf<LocalMediaWithState>()
    /**
     * Fixed at 2 in this class. With this value onActivityResult never clears the lists before
     * adding a result, and the type-0 gallery receives it through setSelectType.
     */
    private var mSelectType: Int = 2

    /**
     * 删除数据
     */
    fun clearData() {
        imageList.clear()
        videoList.clear()
        totalList.clear()
    }

    /**
     * 检查权限
     */
    fun checkPermission(type: Int, activity: FragmentActivity) {
        // The permission request always goes through mActivity, but the gallery opens on the
        // activity given here, so that activity's onActivityResult gets the result. Nothing
        // happens if permission is refused.
        AppPermissionUtils.doAuthPermissionCall(mActivity, object : AppPermissionUtils
        .OnPermissionCallback {
            override fun onCallback(ok: Boolean) {
                if (ok) permissionsOK(type, activity)
            }

        }, permissions, false)
    }

    /**
     * The gallery is started from the fragment, so the fragment's onActivityResult gets the
     * result, with the type as the request code.
     */
    fun checkPermission(type: Int, fragment: Fragment) {
        AppPermissionUtils.doAuthPermissionCall(mActivity, object : AppPermissionUtils
        .OnPermissionCallback {
            override fun onCallback(ok: Boolean) {
                if (ok) permissionsOK(type, fragment)
            }

        }, permissions, false)
    }

    /**
     * 权限通过，跳转选择界面
     */
    private fun permissionsOK(type: Int, fragment: Fragment) {
        // 0：全部，1：图片，2：视频
        when (type) {
            // Nothing opens once the total reaches MAX. Otherwise the gallery allows only the
            // remaining room: for example, MAX 9 with 4 items held allows 5 more.
            0 -> {
                if (totalList.size >= MAX) {
                    ToastUtil.show(mActivity, R.string.max_baoliao_plused)
                    return
                }
                // Even once a video is held, the result is requested with code 0, so
                // onActivityResult splits it by type.
                // Passes the current picks to the gallery as its initial selection.
                val selectedList = mutableListOf<LocalMedia>()
                for (local in totalList) {
                    selectedList.add(local.localMedia)
                }
                PictureSelector.create(fragment)
                    .openGallery(PictureMimeType.ofAll())
                    .maxSelectNum(MAX - totalList.size)
                    .imageSpanCount(3)
                    .enableCrop(false)// 是否裁剪 true or false
                    .cropCompressQuality(70) // 裁剪压缩质量
                    .compress(true)// 是否压缩 true or false
                    .minimumCompressSize(800)// 最小压缩大小
                    .isGif(false)// 是否显示gif
                    .enablePreviewAudio(false)
                    .previewImage(false)
                    .isCamera(true)// 是否显示拍照按钮 true or false
                    .setSelectType(mSelectType) // 选择类型
                    .selectionMedia(selectedList)
                    .previewVideo(false)
                    .forResult(type)
            }
            // The limit check counts images and videos, and only the current images are
            // preselected. GIFs are shown here, unlike in the type-0 gallery.
            1 -> {
                if (imageList.size + videoList.size >= MAX) {
                    ToastUtil.show(mActivity, R.string.max_baoliao_plused)
                    return
                }
                val selectList = mutableListOf<LocalMedia>()
                for (state in imageList) {
                    selectList.add(state.localMedia)
                }
                PictureSelector.create(fragment)
                    .openGallery(PictureMimeType.ofImage())
                    .maxSelectNum(MAX - totalList.size)
                    .imageSpanCount(3)
                    .enableCrop(false)// 是否裁剪 true or false
                    .cropCompressQuality(70) // 裁剪压缩质量
                    .compress(true)// 是否压缩 true or false
                    .minimumCompressSize(800)// 最小压缩大小
                    .isGif(true)// 是否显示gif
                    .previewImage(false)
                    .isCamera(true)// 是否显示拍照按钮 true or false
                    .selectionMedia(selectList)
                    .forResult(type)
            }
            2 -> {
                if (imageList.size + videoList.size >= MAX) {
                    ToastUtil.show(mActivity, R.string.max_baoliao_plused)
                    return
                }
                // Only one video may be held, so a second video request is refused with its own
                // toast.
                if (videoList.size > 0) {
                    ToastUtil.show(mActivity, R.string.max_baoliao_max_video)
                    return
                }
                // The gallery runs in single-selection mode with no count set. Request code 2
                // makes onActivityResult file the pick into videoList.
                PictureSelector.create(fragment)
                    .openGallery(PictureMimeType.ofVideo())
                    .imageSpanCount(3)
                    .isCamera(true)// 是否显示拍照按钮 true or false
                    .selectionMode(1) // 多选 or 单选
                    .previewVideo(false)
                    .forResult(2)
            }
        }
    }

    /**
     * 权限通过，跳转选择界面
     */
    private fun permissionsOK(type: Int, activity: FragmentActivity) {
        // 0：全部，1：图片，2：视频
        when (type) {
            // Mirrors the fragment version case for case, so a change to a limit or a gallery
            // option has to be made in both.
            0 -> {
                if (totalList.size >= MAX) {
                    ToastUtil.show(mActivity, R.string.max_baoliao_plused)
                    return
                }
                val selectedList = mutableListOf<LocalMedia>()
                for (local in totalList) {
                    selectedList.add(local.localMedia)
                }
                PictureSelector.create(activity)
                    .openGallery(PictureMimeType.ofAll())
                    .maxSelectNum(MAX - totalList.size)
                    .imageSpanCount(3)
                    .enableCrop(false)// 是否裁剪 true or false
                    .cropCompressQuality(70) // 裁剪压缩质量
                    .compress(true)// 是否压缩 true or false
                    .minimumCompressSize(800)// 最小压缩大小
                    .isGif(false)// 是否显示gif
                    .enablePreviewAudio(false)
                    .previewImage(false)
                    .isCamera(true)// 是否显示拍照按钮 true or false
                    .setSelectType(mSelectType) // 选择类型
                    .selectionMedia(selectedList)
                    .previewVideo(false)
                    .forResult(type)
            }
            1 -> {
                if (imageList.size + videoList.size >= MAX) {
                    ToastUtil.show(mActivity, R.string.max_baoliao_plused)
                    return
                }
                val selectList = mutableListOf<LocalMedia>()
                for (state in imageList) {
                    selectList.add(state.localMedia)
                }
                PictureSelector.create(activity)
                    .openGallery(PictureMimeType.ofImage())
                    .maxSelectNum(MAX - totalList.size)
                    .imageSpanCount(3)
                    .enableCrop(false)// 是否裁剪 true or false
                    .cropCompressQuality(70) // 裁剪压缩质量
                    .compress(true)// 是否压缩 true or false
                    .minimumCompressSize(800)// 最小压缩大小
                    .isGif(true)// 是否显示gif
                    .previewImage(false)
                    .isCamera(true)// 是否显示拍照按钮 true or false
                    .selectionMedia(selectList)
                    .forResult(type)
            }
            2 -> {
                if (imageList.size + videoList.size >= MAX) {
                    ToastUtil.show(mActivity, R.string.max_baoliao_plused)
                    return
                }
                if (videoList.size > 0) {
                    ToastUtil.show(mActivity, R.string.max_baoliao_max_video)
                    return
                }
                PictureSelector.create(activity)
                    .openGallery(PictureMimeType.ofVideo())
                    .imageSpanCount(3)
                    .isCamera(true)// 是否显示拍照按钮 true or false
                    .selectionMode(1) // 多选 or 单选
                    .previewVideo(false)
                    .forResult(2)
            }
        }
    }

    /**
     * The result is true only when data is non-null and the request code is 0, 1 or 2. resultCode
     * is never read. With data present but another request code, totalList is still rebuilt and
     * the listener notified, yet false is returned.
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean {
        var isSelected = false
        if (data != null) {
            // 0：全部，1：图片，2：视频
            when (requestCode) {
                1 -> {
                    // While mSelectType is 2 this clear is skipped, so the new images are appended
                    // to those already held.
                    if (mSelectType != 2) imageList.clear()
                    buildLocalMediaList(PictureSelector.obtainMultipleResult(data), imageList)
                    isSelected = true
                }
                2 -> {
                    if (mSelectType != 2) videoList.clear()
                    buildLocalMediaList(PictureSelector.obtainMultipleResult(data), videoList)
                    isSelected = true
                }
                0 -> {
                    val selectList = PictureSelector.obtainMultipleResult(data)
                    Log.d(TAG, "TYPE_ALL ::: " + selectList.size)
                    val mInList = mutableListOf<LocalMedia>()
                    val mVidList = mutableListOf<LocalMedia>()
                    // Items are split by the MIME string in pictureType, and their mimeType field
                    // is overwritten with 1 or 2 to match the type codes. An item that is neither
                    // image nor video is dropped.
                    selectList.forEach {
                        if (isVideo(it)) {
                            it.mimeType = 2
                            mVidList.add(it)
                        } else if (isImage(it)) {
                            it.mimeType = 1
                            mInList.add(it)
                        }
                    }
                    if (mSelectType != 2) {
                        imageList.clear()
                        videoList.clear()
                    }
                    buildLocalMediaList(mInList, imageList)
                    buildLocalMediaList(mVidList, videoList)
                    isSelected = true
                }
            }
            // 这个必须在最后面
            totalList.clear()
            // Images always come first: 2 images and 1 video give image, image, video.
            totalList.addAll(imageList)
            totalList.addAll(videoList)

            // The listener receives the live totalList itself, not a copy.
            if (selectResultListener != null) { //  文件选择结果回调
                selectResultListener!!.selectResult(totalList = totalList)
            }
        }
        return isSelected
    }

    /**
     * Wraps each picked item in a new LocalMediaWithState and appends it to the target list, which
     * is imageList or videoList. A null or empty source adds nothing.
     */
    private fun buildLocalMediaList(
        mediaList: MutableList<LocalMedia>?,
        videoList: MutableList<LocalMediaWithState>
    ) {
        if (mediaList != null && mediaList.isNotEmpty()) {
            mediaList.forEach {
                videoList.add(LocalMediaWithState(it))
            }
        }
    }

    /**
     * 图片选择结果回调
     */
    private var selectResultListener: OnSelectResultListener? = null

    /**
     * Replaces any earlier listener; passing null stops the result callbacks.
     */
    fun setSelectResultListener(listener: OnSelectResultListener?) {
        selectResultListener = listener
    }

    interface OnSelectResultListener {
        fun selectResult(totalList: MutableList<LocalMediaWithState>?)
    }

    /**
     * Matching is case-insensitive on the prefix, so "Video/mp4" counts as a video.
     */
    private fun isVideo(localMedia: LocalMedia): Boolean {
        val mimeType = localMedia.pictureType.lowercase(Locale.getDefault())
        return mimeType.startsWith("video/")
    }

    private fun isImage(localMedia: LocalMedia): Boolean {
        val mimeType = localMedia.pictureType.lowercase(Locale.getDefault())
        return mimeType.startsWith("image/")
    }

    /**
     * Removes by equality from all three lists. The listener is not notified, so the caller must
     * refresh its own view of totalList.
     */
    fun removeItem(removeItem: LocalMediaWithState) {
        imageList.remove(removeItem)
        videoList.remove(removeItem)
        totalList.remove(removeItem)
    }
}
