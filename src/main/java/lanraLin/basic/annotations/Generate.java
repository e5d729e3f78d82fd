/*
 * Runtime-visible annotation for methods and types that carries description lines and return-type
 * labels; each array defaults to one string.
 */
package lanraLin.basic.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(value = {ElementType.METHOD, ElementType.TYPE})
public @interface Generate {
    String[] description() default ""; // 설명
    String[] returns() default "void"; // 리턴값
}
