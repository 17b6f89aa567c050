// Stand-in for the Baidu trace service: identifies the traced entity (nothing is uploaded here).
package com.baidu.trace;

public class Trace {
    public Trace(long serviceId, String entityName, boolean needObjectStorage) {
    }
}
