/*
 * Stand-in for the QR scanner's camera screen (a device, not rebuilt here): a plain screen that takes
 * the text a scan would read and returns it as the extra "scan_result".
 */
package com.norvovia.scan

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout

class QRCodeScanActivity : Activity() {
    lateinit var input: EditText
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        input = EditText(this).apply { hint = "扫描内容" }
        val done = Button(this).apply {
            text = "完成"
            setOnClickListener {
                setResult(RESULT_OK, Intent().putExtra("scan_result", input.text.toString()))
                finish()
            }
        }
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            addView(input)
            addView(done)
        })
    }
}
