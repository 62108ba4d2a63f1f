/*
 * Kept at runtime and inherited, so reflection finds the setting on a subclass of an annotated
 * Activity too.
 */
package com.syrifen.liblibrary.anotate;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * actionNead 为 true 时 Activity 顶部加标题栏
 */
@Inherited
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface BindAction {
    boolean actionNead() default false;
}
