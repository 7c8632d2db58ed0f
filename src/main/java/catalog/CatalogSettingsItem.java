/*
 * Value type holding a placeholder item count. Because the count is fixed at 0, every instance is
 * equal to every other, shares one hash code and prints as
 * CatalogSettingsItem(placeholderItemCount=0).
 */
package catalog;

public final class CatalogSettingsItem {
   public final int placeholderItemCount;

   public CatalogSettingsItem() {
      this(0);
   }

   // The argument is not used; the count is always 0.
   public CatalogSettingsItem(int placeholderItemCount) {
      this.placeholderItemCount = 0;
   }

   /**
    * Only another CatalogSettingsItem can be equal, and only by comparing the count.
    */
   @Override
   public final boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof CatalogSettingsItem)) {
         return false;
      } else {
         CatalogSettingsItem item = (CatalogSettingsItem)other;
         return this.placeholderItemCount == item.placeholderItemCount;
      }
   }

   @Override
   public final int hashCode() {
      // Hashes the count alone, matching equals.
      return Integer.hashCode(this.placeholderItemCount);
   }

   @Override
   public final String toString() {
      StringBuilder builder = new StringBuilder("CatalogSettingsItem(placeholderItemCount=");
      builder.append(this.placeholderItemCount);
      builder.append(')');
      return builder.toString();
   }
}
