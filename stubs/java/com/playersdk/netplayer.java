// Stand-in for the P2P camera player SDK: its native player library needs no teardown here.
package com.playersdk;

public class netplayer {
    public static void unInital() {
    }
}
