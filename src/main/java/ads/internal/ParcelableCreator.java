package ads.internal;

import android.os.Parcel;

/**
 * Callbacks used to build a parcelable creator that also receives a class loader.
 *
 * @param <T> Class of the created parcelable object.
 */
public interface ParcelableCreator<T> {
	T createFromParcel(Parcel source, ClassLoader loader);

	/**
	 * Must return an array of length size, as Parcelable.Creator requires.
	 */
	T[] newArray(int size);
}
