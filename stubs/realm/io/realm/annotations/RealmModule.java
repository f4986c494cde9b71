/*
 * Stand-in for Realm's io.realm.annotations.RealmModule: the real library's native core runs only
 * on Android devices.
 */
package io.realm.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

/**
 * Lacks Realm's library and allClasses elements and its runtime retention, so reflection cannot
 * see it here.
 */
@Target(ElementType.TYPE)
public @interface RealmModule {
    Class<?>[] classes() default {};
}
