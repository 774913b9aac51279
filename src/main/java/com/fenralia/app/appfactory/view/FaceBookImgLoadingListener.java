/*
 * FaceBookImage calls onComplete once Glide has the image, and loadFailed otherwise.
 */
package com.fenralia.app.appfactory.view;

/**
 * FaceBookImage 图片加载结果回调
 */
public interface FaceBookImgLoadingListener {
    void onComplete();

    void loadFailed();
}
