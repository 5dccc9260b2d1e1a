package app.filter.core.texture;

/**
 * An effect that a FilterCreator makes by name for a GpuFilter.
 */
public interface Effect {
}
