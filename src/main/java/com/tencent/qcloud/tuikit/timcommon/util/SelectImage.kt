/*
 * Asks for storage and camera permissions, then opens an image-only PictureSelector gallery from
 * an activity or a fragment; it also posts a path to an upload endpoint and hands the returned
 * picUrl to a BaseCallBack. Both picker functions share one builder chain. The caller sets how
 * many images may be picked, whether to crop and whether to show the camera. The picked images
 * come back through the host's activity result under PictureConfig.CHOOSE_REQUEST. Upload failures
 * and answers that cannot be read are shown as short toasts and never reach the callback.
 */
package com.tencent.qcloud.tuikit.timcommon.util

import android.Manifest
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.tbruyelle.rxpermissions3.RxPermissions
import com.tencent.qcloud.tuicore.util.ToastUtil
import com.tencent.qcloud.tuikit.timcommon.http.CallBackListener
import com.tencent.qcloud.tuikit.timcommon.http.HttpApi
import java.util.HashMap
import org.json.JSONObject

/**
 * 选择图片
 */
fun AppCompatActivity.selectImage(maxSelectNum:Int = 1,isCrop:Boolean = false,isCamera:Boolean = true) {
    // RxPermissions is bound to this activity, so the permission dialog belongs to it.
    val rxPermissions = RxPermissions(this)
    // All three permissions are asked for in one request. The gallery is built inside subscribe,
    // so it opens only after the request answers. With isCrop = true, the crop uses a fixed 1:1
    // square with a visible frame and no circle dim layer.
    rxPermissions.request(
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.CAMERA
    ).subscribe { b ->
        PictureSelector.create(this).openGallery(PictureMimeType.ofImage())
            .imageEngine(GlideEngine.createGlideEngine())
            .maxSelectNum(maxSelectNum)
            .isAndroidQTransform(false)
            .imageSpanCount(4)
            .isNotPreviewDownload(false)
            .isPreviewImage(true)
            .selectionMode(PictureConfig.MULTIPLE)
            .isCamera(isCamera)
            .isEnableCrop(isCrop)
            .withAspectRatio(1,1)
            .circleDimmedLayer(!isCrop)
            .showCropFrame(isCrop)//是否显示裁剪框
            .showCropGrid(false)//是否显示裁剪网格
            .freeStyleCropEnabled(false)
            .rotateEnabled(false)
            .scaleEnabled(true)
            .isCompress(true)
            .isOriginalImageControl(false)
            .isGif(false)
            .forResult(PictureConfig.CHOOSE_REQUEST)
    }
}
/**
 * Same picker as the activity version, but the result code PictureConfig.CHOOSE_REQUEST comes back to the fragment, and
 * isOriginalImageControl is left at its default.
 */
fun Fragment.selectImage(maxSelectNum:Int = 1,isCrop:Boolean = false,isCamera:Boolean = true) {
    // Binds RxPermissions to the fragment and asks for the same three permissions as the activity
    // version.
    val rxPermissions = RxPermissions(this)
    rxPermissions.request(
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.CAMERA
    ).subscribe { b ->
        PictureSelector.create(this).openGallery(PictureMimeType.ofImage())
            .imageEngine(GlideEngine.createGlideEngine())
            .maxSelectNum(maxSelectNum)
            .isAndroidQTransform(false)
            .imageSpanCount(4)
            .isNotPreviewDownload(false)
            .isPreviewImage(true)
            .selectionMode(PictureConfig.MULTIPLE)
            .isCamera(isCamera)
            .isEnableCrop(isCrop)
            .withAspectRatio(1,1)
            .circleDimmedLayer(!isCrop)
            .showCropFrame(isCrop)//是否显示裁剪框
            .showCropGrid(false)//是否显示裁剪网格
            .freeStyleCropEnabled(false)
            .rotateEnabled(false)
            .scaleEnabled(true)
            .isCompress(true)
            .isGif(false)
            .forResult(PictureConfig.CHOOSE_REQUEST)
    }
}

/**
 * 上传文件，成功后回调返回的 picUrl
 */
fun uploadFile(path:String,callBack: BaseCallBack){
    // The map values are typed Any so the map can be sent as the JSON body.
    val map = HashMap<String, Any>()
    // Only the path string is put in the body, under the key "path".
    map["path"] = path
    // The endpoint is fixed, so callers cannot point the upload anywhere else.
    HttpApi.getInstance().postWithJsonBody(
        "https://im.example/Public/QUpload",
        map,
        object : CallBackListener {
            override fun OnHttpSuccessful(response: String) {
                try {
                    // callBack runs only when the response parses as JSON with a "picUrl" string;
                    // otherwise the user is told the answer was bad.
                    callBack.callback(JSONObject(response).getString("picUrl"))
                } catch (e: Exception) {
                    // callBack.callback runs inside the try, so an exception thrown by the
                    // caller's own callback also lands here and shows this same toast.
                    ToastUtil.toastShortMessage("数据异常")
                }
            }
            override fun OnHttpFailed(e: Throwable) {
                // If the throwable has no message, e.message+"" gives the text "null", and that is
                // what the toast shows.
                ToastUtil.toastShortMessage(e.message+"")
            }

            override fun OnHttpComplete() {
            }

        })
}
