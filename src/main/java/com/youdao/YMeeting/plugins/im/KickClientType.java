/*
 * Maps a client-type code, held as in, to the sequential index returned by getOut. typeOfValue
 * scans every constant and falls back to UNKNOWN for any code that no constant carries.
 */
package com.youdao.YMeeting.plugins.im;

enum KickClientType {

    Android(0x01, 0),
    iOS(0x02, 1),
    MAC(0x40, 2),
    REST(0x20, 3),
    UNKNOWN(0x00, 4),
    WEB(0x10, 5),
    Windows(0x04, 6),
    WP(0x08, 7);

    private int in;
    private int out;

    KickClientType(int in, int out) {
        this.in = in;
        this.out = out;
    }

    public static KickClientType typeOfValue(int in) {
        for (KickClientType type : values()) {
            if (type.getIn() == in) {
                return type;
            }
        }
        return UNKNOWN;
    }

    public int getIn() {
        return in;
    }

    public int getOut() {
        return out;
    }
}
