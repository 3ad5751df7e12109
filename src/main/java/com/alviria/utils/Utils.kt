/*
 * Provides small UI helpers: a null-or-empty check, a short toast from any Context, null-to-empty
 * conversion, and a Button that sets its tint from a color resource.
 */
package com.alviria.utils

import android.content.Context
import android.util.AttributeSet
import android.widget.Button
import android.widget.Toast

object Validators {
    fun isNullOrEmpty(value: String?) = value.isNullOrEmpty()
}

fun Context.showToast(message: String?) = Toast.makeText(this, message, Toast.LENGTH_SHORT).show()

fun String?.toNonNullString() = this ?: ""

class LoadingButton(context: Context, attrs: AttributeSet?) : Button(context, attrs) {
    fun setBackGroundTint(colorRes: Int) = setBackgroundTintList(context.getColorStateList(colorRes))
}
