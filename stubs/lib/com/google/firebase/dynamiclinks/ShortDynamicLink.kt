// Stand-in for Firebase Dynamic Links' ShortDynamicLink: the link built by the DynamicLink stand-in
// (no shortening server here, so it is the long form).
package com.google.firebase.dynamiclinks

import android.net.Uri

class ShortDynamicLink(val shortLink: Uri?)
