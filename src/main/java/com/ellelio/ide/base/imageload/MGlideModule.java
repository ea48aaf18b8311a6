package com.ellelio.ide.base.imageload;

import e.d.a.l.a;

/**
 * Kept empty so the module only inherits the behaviour of its base class, which it extends without
 * overriding anything.
 */
public class MGlideModule extends a {
}
