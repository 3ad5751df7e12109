/*
 * Declares the Hilt entry points for the app and its activity. Each holds a mutable currency value
 * shared across the process, defaulting to GBP and £.
 */
package com.alviria.ui.base

import androidx.fragment.app.FragmentActivity
import com.alviria.R
import dagger.hilt.android.AndroidEntryPoint
import dagger.hilt.android.HiltAndroidApp

@HiltAndroidApp(android.app.Application::class)
class Application : Hilt_Application() {
    companion object { var currencyCode = "GBP" }
}

@AndroidEntryPoint(FragmentActivity::class)
class MainActivity : Hilt_MainActivity(R.layout.activity_main) {
    companion object { var currencySymbol = "£" }
}
