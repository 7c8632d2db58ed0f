/*
 * Describes a purchasable bundle and carries it between Android components inside a Parcel.
 * writeToParcel() and CREATOR must keep the same order: id, name, three booleans as 1/0 ints,
 * description, validity count, then the unit as "d" or "m". Validity turns the unit letter into a
 * DurationUnit and treats anything other than "d" as months.
 */
package com.evsanor.pressreader.android.core.purchase;

import android.os.Parcel;
import android.os.Parcelable;

public class BundleProduct implements Parcelable {
    public static final Creator<BundleProduct> CREATOR = new Creator<BundleProduct>() {
        @Override
        public final BundleProduct createFromParcel(Parcel parcel) {
            // The int constructor leaves every field unset, and each field is then read in the
            // order writeToParcel() writes it.
            BundleProduct bundleProduct = new BundleProduct(0);
            bundleProduct.productId = parcel.readInt();
            bundleProduct.name = parcel.readString();
            boolean z = true;
            // Only exactly 1 counts as true, which matches the 1/0 written below.
            bundleProduct.trialAvailable = parcel.readInt() == 1;
            bundleProduct.renewable = parcel.readInt() == 1;
            if (parcel.readInt() != 1) {
                z = false;
            }
            bundleProduct.featured = z;
            bundleProduct.description = parcel.readString();
            bundleProduct.validity = new Validity(parcel.readInt(), parcel.readString());
            return bundleProduct;
        }

        @Override
        public final BundleProduct[] newArray(int i) {
            return new BundleProduct[i];
        }
    };
    public Validity validity;
    public int productId;
    public String name;
    public boolean trialAvailable;
    public boolean renewable;
    public boolean featured;
    public String description;

    public static final class Validity {
        public final int count;
        public final DurationUnit unit;

        public Validity(int i, String str) {
            count = i;
            // Any value but "d", including null, means Months, so (3, "d") is three days and (1,
            // "y") is one month.
            unit = "d".equals(str) ? DurationUnit.Days : DurationUnit.Months;
        }

        public enum DurationUnit {
            Days,
            Months
        }
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(productId);
        parcel.writeString(name);
        parcel.writeInt(trialAvailable ? 1 : 0);
        parcel.writeInt(renewable ? 1 : 0);
        parcel.writeInt(featured ? 1 : 0);
        parcel.writeString(description);
        // validity must be set before parceling; its unit goes out as "d" for Days and "m"
        // otherwise, and Validity reads it back the same way.
        parcel.writeInt(validity.count);
        String str = "d";
        if (validity.unit != Validity.DurationUnit.Days) {
            str = "m";
        }
        parcel.writeString(str);
    }

    public BundleProduct(int i, String str, boolean z, boolean z2, boolean z3, String str2, Validity validity) {
        productId = i;
        name = str;
        trialAvailable = z;
        renewable = z2;
        featured = z3;
        description = str2;
        this.validity = validity;
    }

    public BundleProduct() {

    }

    /**
     * Leaves every field at its default; the int argument is not used.
     */
    public BundleProduct(int i) {
    }
}
