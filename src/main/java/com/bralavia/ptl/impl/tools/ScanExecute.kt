/*
 * Runs a barcode scan in ScanActivity and maps its result into a protocol response. doExecute only
 * starts the activity under REQUEST_CODE. onActivityResult later reads the SCAN_RESULT text and
 * the SCAN_RESULT_FORMAT extra, converts the ZXing format to a small numeric code and returns it
 * with the text. A cancelled scan gives bizCancel, while an empty text or any other non-OK outcome
 * gives business error 1.
 */
package com.bralavia.ptl.impl.tools

import android.app.Activity
import android.content.Context
import android.content.Intent

import com.miretor.stl.util.StringUtils
import com.google.zxing.BarcodeFormat
import com.bralavia.ScanActivity
import com.bralavia.common.util.MapUtil
import com.bralavia.ptl.dispatch.PtlPluginInterface
import com.bralavia.ptl.dispatch.callback.ICallBack
import com.bralavia.ptl.dispatch.protocol.BaseProtocolInstance

class ScanExecute : BaseProtocolInstance<Any>() {
    val REQUEST_CODE = 1818

    override fun doExecute(ptlInterface: PtlPluginInterface, callback: ICallBack, params: Any?) {
        ptlInterface.startActivityForResult(Intent(ptlInterface.ptlActivity as Context, ScanActivity::class.java),REQUEST_CODE)
    }

    override fun useCode(): IntArray {
        return intArrayOf(REQUEST_CODE)
    }
    override fun onActivityResult(ptlInterface: PtlPluginInterface, callback: ICallBack, requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(ptlInterface, callback, requestCode, resultCode, data)
        if (requestCode == REQUEST_CODE) {
            // Extras are read only when the scan reports RESULT_OK and an intent is present. A
            // RESULT_OK without data falls through to the final error branch.
            if (resultCode == Activity.RESULT_OK && data != null) {
                val result = data.getStringExtra("SCAN_RESULT")
                val format = data.getSerializableExtra("SCAN_RESULT_FORMAT") as BarcodeFormat
                if (StringUtils.isNullString(result)) {
                    bizError(callback,1, "二维码识别出错")
                } else {
                    // QR_CODE maps to 0, and CODE_128, EAN_13 and UPC_E map to 1. Every other
                    // format keeps -1, so an EAN-13 barcode yields code_format 1 and a PDF_417
                    // code yields -1.
                    var formatCode = -1
                    if (format == BarcodeFormat.QR_CODE) {
                        formatCode = 0
                    } else if (format == BarcodeFormat.CODE_128 || format == BarcodeFormat.EAN_13 || format == BarcodeFormat.UPC_E) {
                        formatCode = 1
                    }
                    // The resultCode key is always 0 on this path and is separate from the
                    // activity result code.
                    success(callback,MapUtil().add("resultCode",0)
                            .add("code_value",result)
                            .add("code_format",formatCode))
                }
            } else if (resultCode == Activity.RESULT_CANCELED) {
                bizCancel(callback)
            } else {
                bizError(callback,1, "二维码识别出错")
            }
        }
    }

}
