/*
 * Fixes Mapper's second type argument to Descriptor and leaves the first type T open.
 */
package app.fields;

public interface DescriptorMapper<T> extends Mapper<T, Descriptor> {
}
