/*
 * Stand-in for Realm's io.realm.annotations.Ignore: the real library's native core runs only on
 * Android devices. The stand-in keeps models as they are, ignored fields included.
 */
package io.realm.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
public @interface Ignore {
}
