// Stand-in for the maxkeppeler "sheets" library (not served here with this API): how a sheet is
// placed on screen.
package com.maxkeppeler.sheets.core

enum class SheetStyle {
    /** At the bottom of the screen, full width. */
    BOTTOM_SHEET,

    /** Centered, as a plain dialog. */
    DIALOG
}
