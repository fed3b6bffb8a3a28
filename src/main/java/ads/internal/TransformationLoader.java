/*
 * A loader's key and the Transformation it builds for an item.
 */
package ads.internal;

public interface TransformationLoader<T>
{
    String getKey();
    
    Transformation build(final T item);
}
