/*
 * String-valued key type for authorization metadata, constructing three keys when the class loads.
 */
package nt;

import at.StringEnum;

public final class MetadataKey extends StringEnum {
    static {
        new MetadataKey("authorization_endpoint");
        new MetadataKey("ar");
        new MetadataKey("pushed_authorization_request_endpoint");
    }

    public MetadataKey(String value) {
        super(value);
    }

    /**
     * Returns false for null or any non-MetadataKey argument; otherwise compares against the other
     * key's toString.
     */
    @Override
    public boolean equals(Object object) {
        return object instanceof MetadataKey
                ? this.b.equals(object.toString())
                : false;
    }
}
