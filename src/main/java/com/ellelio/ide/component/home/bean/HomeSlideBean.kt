package com.ellelio.ide.component.home.bean

/**
 * An entry of the drawer menu; browserType tells HomeSlideClickListener what it does.
 */
class HomeSlideBean(val name: String, val iconRes: Int, val browserType: Int)
