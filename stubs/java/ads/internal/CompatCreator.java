package ads.internal;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Support-library replacement: a framework Parcelable creator that asks a ParcelableCreator,
 * passing on the class loader when the platform gives one.
 */
final class CompatCreator<T> implements Parcelable.ClassLoaderCreator<T> {
    private final ParcelableCreator<T> callbacks;

    CompatCreator(ParcelableCreator<T> callbacks) {
        this.callbacks = callbacks;
    }

    @Override
    public T createFromParcel(Parcel source) {
        return callbacks.createFromParcel(source, null);
    }

    @Override
    public T createFromParcel(Parcel source, ClassLoader loader) {
        return callbacks.createFromParcel(source, loader);
    }

    @Override
    public T[] newArray(int size) {
        return callbacks.newArray(size);
    }
}
