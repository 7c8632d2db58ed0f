/*
 * Orders list entries by localized text using a supplied Collator. Kind 0 compares Country names;
 * every other kind compares TranslationLanguages.Language display names.
 */
package app.catalog;

import app.download2.TranslationLanguages;

import java.text.Collator;
import java.util.Comparator;

public final class CollatorComparator implements Comparator {
    public final int kind;
    public final Collator collator;

    public CollatorComparator(final Collator collator, final int kind) {
        this.kind = kind;
        this.collator = collator;
    }

    @Override
    public int compare(final Object object1, final Object object2) {
        final Collator collator = this.collator;
        // Both objects must match the kind, otherwise the casts throw ClassCastException.
        switch (this.kind) {
            default:
                final TranslationLanguages.Language l1 = (TranslationLanguages.Language) object1;
                final TranslationLanguages.Language l2 = (TranslationLanguages.Language) object2;
                return collator.compare(l1.displayName, l2.displayName);

            case 0:
                final Country c1 = (Country) object1;
                final Country c2 = (Country) object2;
                return collator.compare(c1.name, c2.name);
        }
    }
}
