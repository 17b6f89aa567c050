// Replacement for the maker's corelibrary (bus.RxBusEvent), written from this app's calls.
package com.example.xsl.corelibrary.bus;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Marks a one-argument method that RxBus calls; a non-empty value takes only EventBase posts of that tag. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface RxBusEvent {
    String value() default "";
}
