/*
 * Shows a centered dialog from the dialog_custom layout, sized from the hosting Activity's
 * display. The text setters write into the title, message and two button views by id. The
 * setDialog overloads switch between a single-confirm layout and a two-button layout, hiding the
 * other one and attaching the click listeners. The context must resolve to an Activity, or
 * construction fails.
 */
package com.cybebex.bixin.utils.dialog

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.ContextWrapper
import android.view.Display
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.cybebex.bixin.R

class CustomDialog(
    context: Context,
    themeResId: Int
) : Dialog(context, themeResId) {
    init {
        val dialog = LayoutInflater.from(context).inflate(R.layout.dialog_custom, null)
        setContentView(dialog)
        val dialogWindow = window!!
        val wm = getActivity(context).windowManager
        val lp = dialogWindow.attributes
        dialogWindow.setGravity(Gravity.CENTER)
        val d: Display = wm.defaultDisplay // 获取屏幕宽、高度
        // For a 1080×1920 display this gives 864 wide and 480 high.
        lp.width = (d.width * 0.8).toInt()
        lp.height = (d.height * 0.25).toInt()
        dialogWindow.attributes = lp
    }

    fun setTitle(msg: String) {
        var tv: TextView = findViewById<TextView>(R.id.tv_title)
        tv.text = msg
    }

    fun setMsg(msg: String) {
        var tv: TextView = findViewById<TextView>(R.id.tv_msg)
        tv.text = msg
    }

    fun setLeftStr(msg: String) {
        var tv: TextView = findViewById<TextView>(R.id.btn_cancel)
        tv.text = msg
    }

    fun setRightStr(msg: String) {
        var tv: TextView = findViewById<TextView>(R.id.btn_ok)
        tv.text = msg
    }

    /**
     * In single mode the listener is set on the whole ll_dialog_sure layout, not on a button.
     */
    fun setDialog(right: View.OnClickListener) {
        var ll: LinearLayout = findViewById<LinearLayout>(R.id.ll_dialog_change)
        ll.visibility = View.GONE
        ll = findViewById<LinearLayout>(R.id.ll_dialog_sure)
        ll.visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.ll_dialog_sure).setOnClickListener(right)
    }

    /**
     * In two-button mode lift goes to btn_cancel and right goes to btn_ok.
     */
    fun setDialog(lift: View.OnClickListener, right: View.OnClickListener) {
        var ll: LinearLayout = findViewById<LinearLayout>(R.id.ll_dialog_change)
        ll.visibility = View.VISIBLE
        ll = findViewById<LinearLayout>(R.id.ll_dialog_sure)
        ll.visibility = View.GONE
        findViewById<TextView>(R.id.btn_cancel).setOnClickListener(lift)
        findViewById<TextView>(R.id.btn_ok).setOnClickListener(right)
    }

    /**
     * Unwraps ContextWrapper base contexts recursively until an Activity is found; any other
     * context fails the cast and throws ClassCastException.
     */
    private fun getActivity(cont: Context): Activity {
        if (cont is Activity) {
            return cont
        } else if (cont is ContextWrapper) {
            return getActivity(cont.baseContext)
        } else {
            return cont as Activity
        }
    }
}
