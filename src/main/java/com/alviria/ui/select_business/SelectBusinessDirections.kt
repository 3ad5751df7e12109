/*
 * Holds the navigation actions from the select-business screen. Each is an ActionOnlyNavDirections
 * to a fixed destination id with no arguments.
 */
package com.alviria.ui.select_business

import androidx.navigation.ActionOnlyNavDirections
import com.alviria.R

object SelectBusinessDirections {
    fun actionSelectBusinessToHome2() = ActionOnlyNavDirections(R.id.home2)
    fun actionSelectBusinessToSignUpSuccess() = ActionOnlyNavDirections(R.id.signUpSuccess)
    fun actionSelectBusinessToIdentification() = ActionOnlyNavDirections(R.id.identification)
    fun actionSelectBusinessToPin2() = ActionOnlyNavDirections(R.id.pin2)
}
