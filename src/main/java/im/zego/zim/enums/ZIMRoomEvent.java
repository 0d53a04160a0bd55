/*
 * Maps the integer room event codes to named constants and back. Each constant keeps its code,
 * value() reads it out, and getZIMRoomEvent checks the known constants in order, falling back to
 * UNKNOWN.
 */
package im.zego.zim.enums;

public enum ZIMRoomEvent {
    UNKNOWN(-1),
    SUCCESS(0),
    NETWORK_INTERRUPTED(1),
    NETWORK_DISCONNECTED(2),
    ROOM_NOT_EXIST(3),
    ACTIVE_CREATE(4),
    CREATE_FAILED(5),
    ACTIVE_ENTER(6),
    ENTER_FAILED(7),
    KICKED_OUT(8);

    /**
     * Code fixed per constant when it is declared; -1 is kept for UNKNOWN.
     */
    private int value;

    ZIMRoomEvent(int value) {
        this.value = value;
    }
    public int value() {
        return value;
    }

    /**
     * Any unrecognised code gives UNKNOWN rather than null, and so does -1, because UNKNOWN is
     * never compared. For example, 8 returns KICKED_OUT and 42 returns UNKNOWN.
     */
    public static ZIMRoomEvent getZIMRoomEvent(int value) {
        try {
            if (SUCCESS.value == value) {
                return SUCCESS;
            }
            if (NETWORK_INTERRUPTED.value == value) {
                return NETWORK_INTERRUPTED;
            }
            if (NETWORK_DISCONNECTED.value == value) {
                return NETWORK_DISCONNECTED;
            }
            if (ROOM_NOT_EXIST.value == value) {
                return ROOM_NOT_EXIST;
            }
            if (ACTIVE_CREATE.value == value) {
                return ACTIVE_CREATE;
            }
            if (CREATE_FAILED.value == value) {
                return CREATE_FAILED;
            }
            if (ACTIVE_ENTER.value == value) {
                return ACTIVE_ENTER;
            }
            if (ENTER_FAILED.value == value) {
                return ENTER_FAILED;
            }
            if (KICKED_OUT.value == value) {
                return KICKED_OUT;
            }
            return UNKNOWN;
        } catch (Exception e) {
            throw new RuntimeException("The enumeration cannot be found");
        }
    }
}
