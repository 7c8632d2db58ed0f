/*
 * Marker interface that adds nothing to DescriptorContainer.
 */
package app.typesystem.builtins;

import descriptors.DescriptorContainer;

public interface ClassDescriptorSource extends DescriptorContainer {
}
