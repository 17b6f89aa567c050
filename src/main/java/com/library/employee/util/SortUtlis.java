/*
 * Declares the SortUtlis class, which has no fields or methods.
 */
package com.library.employee.util;

public class SortUtlis {

}
