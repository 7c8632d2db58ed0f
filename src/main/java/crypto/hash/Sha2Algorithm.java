/*
 * A StringEnum whose value is a lower-cased algorithm name; loading the class creates the sha-256,
 * sha-384 and sha-512 instances, and equals compares value with the other Sha2Algorithm's
 * toString().
 */
package crypto.hash;

import types.StringEnum;

public final class Sha2Algorithm extends StringEnum {

	static {
		new Sha2Algorithm("sha-256".toLowerCase(), 0);
		new Sha2Algorithm("sha-384".toLowerCase(), 0);
		new Sha2Algorithm("sha-512".toLowerCase(), 0);
	}

	public Sha2Algorithm(String algorithm) {
		super(algorithm.toLowerCase());
	}

	@Override
	public boolean equals(Object that) {
		boolean ret = false;
		if ((that instanceof Sha2Algorithm)) {
			String o = that.toString();
			ret = this.value.equals(o);
		}
		return ret;
	}

	// Keeps the name as given, without lower-casing it
	public Sha2Algorithm(String algorithm, int marker) {
		super(algorithm);
	}
}
