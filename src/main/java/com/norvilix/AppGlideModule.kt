/*
 * Declares the app-level Glide module for Glide's annotation processor.
 */
package com.norvilix

import com.bumptech.glide.annotation.GlideModule

@GlideModule
class AppGlideModule : com.bumptech.glide.module.AppGlideModule()
