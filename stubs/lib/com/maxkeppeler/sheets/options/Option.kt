// Stand-in for the maxkeppeler "sheets" library (not served here with this API): one choice of
// an OptionsSheet, an icon and its title.
package com.maxkeppeler.sheets.options

import androidx.annotation.DrawableRes

class Option(@DrawableRes val drawableRes: Int, val titleText: String)
