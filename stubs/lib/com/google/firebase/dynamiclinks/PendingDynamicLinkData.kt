// Stand-in for Firebase Dynamic Links' PendingDynamicLinkData: the deep link that the
// FirebaseDynamicLinks stand-in found in an intent.
package com.google.firebase.dynamiclinks

import android.net.Uri

class PendingDynamicLinkData(val link: Uri?)
