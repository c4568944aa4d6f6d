// Stand-in for the maxkeppeler "sheets" library (not served here with this API): how an
// OptionsSheet lays out its options.
package com.maxkeppeler.sheets.options

enum class DisplayMode {
    /** Rows of as many options as the sheet's columns. */
    GRID_VERTICAL,

    /** One row that scrolls sideways. */
    GRID_HORIZONTAL
}
