// Stand-in for the Hyphenate (Easemob) call SDK: a call cannot be made (not logged in, bad user, busy).
package com.hyphenate.exceptions;

public class EMServiceNotReadyException extends HyphenateException {
    public EMServiceNotReadyException(int errorCode, String message) {
        super(errorCode, message);
    }
}
