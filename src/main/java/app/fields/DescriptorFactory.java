/*
 * Fixes Mapper's second type argument to FieldValue and leaves the input type T open.
 */
package app.fields;

public interface DescriptorFactory<T> extends Mapper<T, FieldValue> {
}
