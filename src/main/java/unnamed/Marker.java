package unnamed;

/**
 * 标记接口，无方法。
 */
public interface Marker {
}
