/*
 * Runs the save once PermissionHelper reports the permission granted. It shows a loading dialog,
 * then on the IO dispatcher copies the model's localImg into the app image folder under a name
 * from ImageSaver and asks MediaUtils to refresh that folder. Finally it returns to the main
 * thread.
 */
package com.syrazo.koqwet.saomiao.activity

import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import com.doris.media.picker.utils.MediaUtils
import com.doris.media.picker.utils.permission.PermissionHelper
import com.syrazo.koqwet.saomiao.App
import com.syrazo.koqwet.saomiao.entity.GenerateBarcodeModel
import com.syrazo.scan.util.FileUtil
import com.syrazo.scan.util.ImageSaver
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class PermissionCallback(
	private val activity: GenerateBarcodeSaveActivity,
	private val model: GenerateBarcodeModel
) : PermissionHelper.PermissionCallback {
	override fun onGranted() {
		GenerateBarcodeSaveActivity.showLoading(activity,"正在保存")

		// lifecycleScope is cancelled when the activity is destroyed.
		activity.lifecycleScope.launch(Dispatchers.IO) {
			FileUtil.copyFile(model.localImg,App.instance.getImgPath() + "/" + ImageSaver.createFileName())
			MediaUtils.refreshSystemMedia(GenerateBarcodeSaveActivity.getContext(activity),App.instance.getImgPath())
			// The dialog and the toast must be touched on the main thread.
			withContext(Dispatchers.Main){
				GenerateBarcodeSaveActivity.dismissLoadingDialog(activity) //dismiss loading框
				Toast.makeText(activity,"已保存至手机",Toast.LENGTH_SHORT).show()
			}
		}
	}
}
