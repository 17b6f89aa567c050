// Stand-in for the Baidu trace service: a pushed message (none is ever pushed here).
package com.baidu.trace.model;

public class PushMessage {
}
