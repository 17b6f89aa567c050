// Stand-in for the Hyphenate (Easemob) IM SDK: message listener type (the app never registers one).
package com.hyphenate;

public interface EMMessageListener {
}
