/*
 * Marker annotation for fields. It is kept at runtime, so code can detect it on a field through
 * reflection.
 */
package com.pririfen.seller.httpV3.model;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME) 
@Target({ElementType.FIELD}) 
@Documented 
@Inherited 
public @interface Ignore {
}
