// Stand-in for anandwana001's ogtagparser (not served here): what a page's Open Graph tags say;
// empty strings where the page has no such tag or could not be read.
package com.anandwana001.ogtagparser

data class LinkSourceContent(
    val image: String = "",
    val ogTitle: String = "",
    val ogDescription: String = "",
)
