package app.load;

/**
 * What a resource encoder writes to the cache: the source data, the transformed resource, or
 * nothing.
 */
public enum EncodeStrategy {
    SOURCE,
    TRANSFORMED,
    NONE
}
