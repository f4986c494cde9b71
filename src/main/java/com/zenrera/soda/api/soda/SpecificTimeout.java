/*
 * Annotation kept at runtime on methods, giving a timeout duration and its TimeUnit, as used on
 * both sendData methods.
 */
package com.zenrera.soda.api.soda;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.util.concurrent.TimeUnit;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface SpecificTimeout {

    int duration();
    TimeUnit unit();
}
