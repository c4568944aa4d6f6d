// Stand-in for the maxkeppeler "sheets" library (not served here with this API): a cover image
// shown at the top of a sheet.
package com.maxkeppeler.sheets.core

import android.net.Uri

class Image(internal val uri: Uri)
