// Stand-in for the Hyphenate (Easemob) call SDK: there is no call to answer, reject or end.
package com.hyphenate.exceptions;

public class EMNoActiveCallException extends HyphenateException {
    public EMNoActiveCallException(String message) {
        super(803, message);
    }
}
