/*
 * Builds and shows CustomDialog confirmation popups with the customdialog style, from a context
 * and a message. Each button handler dismisses the dialog before it runs the caller's listener, so
 * the listener runs after the popup is gone. The two-button variants are made non-cancelable, so
 * the user has to pick a button. The one-button variants leave cancelability at the dialog's
 * default.
 */
package com.cybebex.bixin.utils.dialog

import android.content.Context
import android.view.View

import com.cybebex.bixin.R

object DialogUtil {

    fun starSureCancelDialog(ctx: Context, str: String, canel: View.OnClickListener, sure: View.OnClickListener) {
        val dialog = CustomDialog(ctx, R.style.customdialog)
        dialog.setMsg(str)
        dialog.setDialog(View.OnClickListener { view -> dialog.dismiss();canel.onClick(view) }, View.OnClickListener {
            dialog.dismiss()
            sure.onClick(it)
        })
        dialog.setCancelable(false)
        dialog.show()
    }
    fun starSureCancelDialog1(ctx: Context, str: String, canel: View.OnClickListener, sure: View.OnClickListener) {
        val dialog = CustomDialog(ctx, R.style.customdialog)
        dialog.setMsg(str)
        // Same flow as the two-listener variant above, but the two buttons are relabelled to
        // refuse and agree.
        dialog.setLeftStr("拒绝");
        dialog.setRightStr("同意")
        dialog.setDialog(View.OnClickListener { view -> dialog.dismiss();canel.onClick(view) }, View.OnClickListener {
            dialog.dismiss()
            sure.onClick(it)
        })
        dialog.setCancelable(false)
        dialog.show()
    }



    fun starSureCancelDialog(ctx: Context, str: String, listener: View.OnClickListener) {
        val dialog = CustomDialog(ctx, R.style.customdialog)
        dialog.setMsg(str)
        // The cancel side only closes the dialog, so the caller hears only about the confirm tap.
        dialog.setDialog(View.OnClickListener {
            dialog.dismiss()
        }, View.OnClickListener {
            dialog.dismiss()
            listener.onClick(it)
        })
        dialog.setCancelable(false)
        dialog.show()
    }

    fun starSureDialog(ctx: Context, str: String, listener: View.OnClickListener) {
        val dialog = CustomDialog(ctx, R.style.customdialog)
        dialog.setMsg(str)
        dialog.setDialog(View.OnClickListener {
            dialog.dismiss()
            listener.onClick(it)
        })
        dialog.show()

    }

    fun starSureDialog(ctx: Context, str: String) {
        val dialog = CustomDialog(ctx, R.style.customdialog)
        dialog.setMsg(str)
        // Informational popup: the single button just cancels the dialog and notifies no listener.
        dialog.setDialog(View.OnClickListener {
            dialog.cancel()
        })
        dialog.show()

    }

}
