/*
 * Extends Glide's AppGlideModule without overriding anything, so Glide's default configuration
 * applies.
 */
package com.ellelio.ide.base.imageload;

import com.bumptech.glide.module.AppGlideModule;

public class MGlideModule extends AppGlideModule {
}
