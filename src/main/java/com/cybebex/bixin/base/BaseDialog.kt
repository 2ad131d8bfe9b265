/*
 * Builds a dialog that shows the common dialog layout on a transparent background and cannot be
 * dismissed by back or outside taps, sized from the screen width.
 */
package com.cybebex.bixin.base

import android.app.Dialog
import android.content.Context
import android.view.WindowManager

import com.cybebex.bixin.R

class BaseDialog :Dialog{
    constructor(context: Context):this(context,0)
    constructor(context: Context,themeResId: Int):super(context,themeResId){
        setContentView(layoutInflater.inflate(R.layout.layout_common_dialog, null))
        window?.setBackgroundDrawableResource(R.color.transparent)
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        val lp = window?.attributes
        // Takes 75% of the screen width, truncated, so a 1080-pixel screen gives 810 pixels.
        lp?.width  = (this.context.resources.displayMetrics.widthPixels*0.75).toInt()
        lp?.height = WindowManager.LayoutParams.WRAP_CONTENT
        window?.attributes = lp
    }

}
