package ads.internal;

import android.os.Parcelable;

/**
 * Creates {@link Parcelable.Creator} instances from {@link ParcelableCreator} callbacks.
 */
class CreatorCompat {
    /**
     * Creates an instance of {@link Parcelable.Creator} from the given object
     * implementing {@link ParcelableCreator}.
     * 
     * @param creator instance of {@link ParcelableCreator} that will handle the
     *            operations.
     * @return Instance of {@link Parcelable.Creator}
     */
    static <T> Parcelable.Creator<T> createCreator(ParcelableCreator<T> creator) {
        // The platform finds a creator through a parcelable's static CREATOR field, so the result
        // is usually stored there.
        return new CompatCreator<T>(creator);
    }
}
