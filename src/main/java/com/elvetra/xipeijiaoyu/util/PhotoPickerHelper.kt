package com.elvetra.xipeijiaoyu.util

import android.app.Activity
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.listener.OnResultCallbackListener

/**
 * Picks one picture with PictureSelector; the result comes back to the activity's
 * onActivityResult with requestCode PictureConfig.CHOOSE_REQUEST (188).
 */
object PhotoPickerHelper {

    @JvmStatic
    fun openAlbum(activity: Activity) {
        PictureSelector.create(activity)
            .openGallery(PictureMimeType.ofImage())
            .selectionMode(PictureConfig.SINGLE)
            .isCompress(true)
            .forResult(PictureConfig.CHOOSE_REQUEST)
    }

    @JvmStatic
    fun openCamera(activity: Activity) {
        PictureSelector.create(activity)
            .openCamera(PictureMimeType.ofImage())
            .isCompress(true)
            .forResult(PictureConfig.CHOOSE_REQUEST)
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
