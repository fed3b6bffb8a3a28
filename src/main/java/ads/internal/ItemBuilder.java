package ads.internal;

public interface ItemBuilder<T>
{
    String getKey();
    
    Transformation build(final T item);
}
