package com.elvetra.xipeijiaoyu.util

import android.app.Activity
import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.engine.ImageEngine
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.listener.OnImageCompleteCallback
import com.luck.picture.lib.listener.OnResultCallbackListener
import com.luck.picture.lib.widget.longimage.SubsamplingScaleImageView

/**
 * Picks one picture, compressed, from the album or the camera; the caller gets it in
 * onActivityResult under PictureConfig.CHOOSE_REQUEST (188).
 */
object PhotoPickerHelper {

    @JvmStatic
    fun openAlbum(activity: Activity) {
        PictureSelector.create(activity)
            .openGallery(PictureMimeType.ofImage())
            .imageEngine(GlideImageEngine)
            .selectionMode(PictureConfig.SINGLE)
            .isCompress(true)
            .forResult(PictureConfig.CHOOSE_REQUEST)
    }

    @JvmStatic
    fun openCamera(activity: Activity) {
        PictureSelector.create(activity)
            .openCamera(PictureMimeType.ofImage())
            .imageEngine(GlideImageEngine)
            .isCompress(true)
            .forResult(PictureConfig.CHOOSE_REQUEST)
    }

    /** Shows the album's pictures with Glide. */
    private object GlideImageEngine : ImageEngine {
        override fun loadImage(context: Context, url: String, imageView: ImageView) {
            Glide.with(context).load(url).into(imageView)
        }

        override fun loadImage(
            context: Context, url: String, imageView: ImageView,
            longImageView: SubsamplingScaleImageView?, callback: OnImageCompleteCallback?
        ) {
            Glide.with(context).load(url).into(imageView)
        }

        override fun loadFolderImage(context: Context, url: String, imageView: ImageView) {
            Glide.with(context).load(url).into(imageView)
        }

        override fun loadGridImage(context: Context, url: String, imageView: ImageView) {
            Glide.with(context).load(url).into(imageView)
        }
    }

    /** Picks up to maxCount pictures from the gallery; the listener gets them (or onCancel). */
    @JvmStatic
    fun pick(activity: Activity, maxCount: Int, listener: OnResultCallbackListener<LocalMedia>) {
        PictureSelector.create(activity)
            .openGallery(PictureMimeType.ofImage())
            .maxSelectNum(maxCount)
            .forResult(listener)
    }
}
