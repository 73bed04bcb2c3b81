/*
 * Declares named subclasses of the AppCompat button and text view that add no behavior, so layouts
 * and code can refer to them by these names.
 */
package com.ralsavia.reader.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView

class PPButton(context: Context, attrs: AttributeSet?) : AppCompatButton(context, attrs)

class PPTextView(context: Context, attrs: AttributeSet?) : AppCompatTextView(context, attrs)

class PPTextView2(context: Context, attrs: AttributeSet?) : AppCompatTextView(context, attrs)
