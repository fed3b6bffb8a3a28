/*
 * Member-less marker annotation, kept at runtime for reflection and allowed on fields and types.
 */
package ads.internal;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(value = RetentionPolicy.RUNTIME)
@Target(value = {ElementType.FIELD, ElementType.TYPE})
public @interface FieldAndTypeTag {
}
