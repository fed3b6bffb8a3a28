package ads.internal;

import android.graphics.Bitmap;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

/**
 * Simple bitmap cache uses a cache map based on {@link java.util.HashMap} and
 * <code>Strings</code> as keys and a <code>Reference</code> as a value.
 */
public abstract class BitmapCacheBase implements MemoryCache {

	/**
	 * synchronizedMap makes single calls atomic. Iterating still needs the map's own lock, as in
	 * keys().
	 */
	private final Map<String, Reference<Bitmap>> cache = Collections
			.synchronizedMap(new HashMap<String, Reference<Bitmap>>());

	/**
	 * A default constructor for BaseBitmapCache.
	 */
	public BitmapCacheBase() {}

	/**
	 * Create a reference to a {@link Bitmap} to be stored in the cache.
	 *
	 * @param bitmap The bitmap to store.
	 * @return a reference for the {@link Bitmap}.
	 */
	public abstract WeakReference<Bitmap> createReference(Bitmap bitmap);

	/* @see MemoryCache#get(String) */
	@Override
	public final Bitmap get(final String key) {

		Bitmap bitmap = null;
		// An entry whose bitmap was collected stays in the map. get returns null, and keys() still
		// lists the key until it is removed or replaced.
		final Reference<Bitmap> bitmapReference = cache.get(key);

		// Return the bitmap reference, or null if it doesn't exist.
		// Can return null if the object has been garbage collected.
		if (bitmapReference != null)
			bitmap = bitmapReference.get();

		return bitmap;
	}

	/* @see MemoryCache#put(String, Bitmap) */
	@Override
	public final boolean put(final String key, final Bitmap bitmap) {

		// The subclass decides how strongly the bitmap is held. put always returns true, and a
		// replaced reference is dropped without recycling its bitmap.
		final Reference<Bitmap> bitmapReference = createReference(bitmap);
		
		// Put the key and bitmapReference into the reference map.
		// Can replace existing key with new reference of bitmap value.
		cache.put(key, bitmapReference);
		return true;
	}

	/* @see MemoryCache#remove(String) */
	@Override
	public final Bitmap remove(final String key) {

		// A missing key and a collected bitmap both give null here.
		final Reference<Bitmap> bitmapReference = cache.remove(key);

		// If bitmapReference isn't null, get the bitmap from it.
		final Bitmap bitmap = (bitmapReference == null) ? null : bitmapReference.get();

		// Return the bitmap cached with that key, or null if not found.
		return bitmap;
	}

	/* @see MemoryCache#keys() */
	@Override
	public final Collection<String> keys() {
		
		// The copy is taken under the map's lock so concurrent puts cannot disturb iteration. The
		// returned set is a snapshot.
		synchronized (cache) {
			return new HashSet<String>(cache.keySet());
		}
	}
}
