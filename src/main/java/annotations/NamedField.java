package annotations;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Runtime retention lets reflection read the names. alternate is empty by default, which leaves
 * value as the only name.
 */
@Documented
@Target({ElementType.FIELD, ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
public @interface NamedField {

	/**
	 * The name of the field.
	 */
	String value();

	/**
	 * Alternative names of the field.
	 */
	String[] alternate() default {};
}
