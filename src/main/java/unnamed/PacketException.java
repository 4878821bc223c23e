package unnamed;

public final class PacketException extends RuntimeException {
    public PacketException(SyncVector data) {
    }
}
