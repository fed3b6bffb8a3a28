package ads.internal;

/**
 * Ties an adjustment bar to the filter it moves: the bar hands its level to filter.setValue. The
 * filter may be null, for a bar that moves nothing.
 */
final class FilterHolder {
    final BaseGlProgram filter;

    FilterHolder(BaseGlProgram filter) {
        this.filter = filter;
    }
}
