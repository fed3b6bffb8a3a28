/*
 * Combines several TransformationLoaders into one. build asks each loader, in list order, for a
 * Transformation of the same model and wraps the resulting array in a MultiTransformation, and
 * getKey joins their keys in the same order. The constructor keeps the caller's list itself, so
 * later changes to that list change what both methods see.
 */
package ads.internal;

import java.util.ArrayList;

public final class MultiTransformationLoader<T> implements TransformationLoader<T> {
    private final ArrayList<TransformationLoader<T>> loaders;

    public MultiTransformationLoader(ArrayList<TransformationLoader<T>> loaders) {
        // An empty list is rejected here. A null list throws NullPointerException from the size()
        // call.
        if (loaders.size() <= 0) {
            throw new IllegalArgumentException("MultiTransformationLoader must contain at least one TransformationLoader");
        }
        this.loaders = loaders;
    }

    @Override
    public final Transformation build(T model) {
        int size = loaders.size();
        Transformation[] transformations = new Transformation[size];
        for (int i = 0; i < size; i++) {
            transformations[i] = loaders.get(i).build(model);
        }
        return new MultiTransformation(transformations);
    }

    @Override
    public final String getKey() {
        StringBuilder builder = new StringBuilder();
        for (TransformationLoader<T> loader : loaders) {
            builder.append(loader.getKey());
        }
        return builder.toString();
    }
}
