package com.ralnetia.intuitionprocess.utility

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Window
import android.widget.ProgressBar

/**
 * A spinner over the screen while a request runs. One is shown at a time: show() replaces the one
 * already up, and hide() takes it down, whoever showed it.
 */
class ProgressHUD(context: Context) : Dialog(context) {

    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(ProgressBar(context))
        setCancelable(false)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    companion object {
        private var current: ProgressHUD? = null

        fun show(context: Context) {
            hide()
            current = ProgressHUD(context).apply { show() }
        }

        fun hide() {
            val hud = current ?: return
            current = null
            if (hud.isShowing) {
                hud.dismiss()
            }
        }
    }
}
