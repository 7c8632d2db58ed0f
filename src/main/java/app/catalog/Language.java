/*
 * Language entry identified by its lowercased ISO code, with a display name and a sort order. When
 * the class loads it collects the lowercased ISO 639 codes from Locale. The constructor replaces
 * the given name with the locale's display name in the default locale when the code is in that
 * set. Equality and hash use only the code, so entries that differ only in name or order are
 * equal.
 */
package app.catalog;

import android.text.TextUtils;

import java.util.HashSet;
import java.util.Locale;

import timber.log.Timber;

public final class Language implements Cloneable {
	public int order;
	public String displayName;
	public final String isoCode;

	public static final HashSet<String> isoLanguages = new HashSet<String>();

	static {
		String[] codes = Locale.getISOLanguages();
		for (String lang : codes) {
			if (!TextUtils.isEmpty(lang))
				isoLanguages.add(lang.toLowerCase());
		}
	}

	public Language(String name, String isoCode) {
		this.displayName = name;
		this.isoCode = isoCode.toLowerCase();

		if (!TextUtils.isEmpty(isoCode) && isoLanguages.contains(isoCode)) {
			try {
				Locale l = new Locale(isoCode);
				displayName = l.getDisplayLanguage(Locale.getDefault());
			} catch (Exception e) {
				Timber.e(e);
			}
		}
	}


	/**
	 * Maps the older Hebrew code iw to he. Any other code, null included, comes back unchanged.
	 */
	public static String normalizeCode(String code) {
		if ("iw".equals(code))
			return "he";

		return code;
	}

	@Override
	public final Object clone() {
		try {
			// Object.clone makes a shallow copy, and because the class implements Cloneable the
			// null-returning branch is not reached.
			return super.clone();
		} catch (CloneNotSupportedException e) {
			Timber.e(e);
			return null;
		}
	}

	@Override
	public final boolean equals(Object obj) {
		if (this == obj) {
			return true;
		} else if (obj != null && Language.class == obj.getClass()) {
			Language that = (Language) obj;
			return this.isoCode.equals(that.isoCode);
		} else {
			return false;
		}
	}

	@Override
	public final int hashCode() {
		return this.isoCode.hashCode();
	}

	@Override
	public final String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("Language{");
		builder.append("mIso='");
		builder.append(this.isoCode);
		builder.append('\'');
		builder.append('}');
		return builder.toString();
	}

	/**
	 * Order is set after the two-argument constructor has done the name lookup.
	 */
	public Language(int order, String name, String isoCode) {
		this(name, isoCode);
		this.order = order;
	}
}
