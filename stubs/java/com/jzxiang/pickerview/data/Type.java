// Replacement for TimePickerDialog (jzxiang), written from this app's calls.
package com.jzxiang.pickerview.data;

public enum Type {
    ALL
}
