/*
 * Implements the report contract's Model interface, and its class body is empty.
 */
package com.library.employee.mvp.model;

import com.library.employee.mvp.contract.AtyReportActivityContract;

public class AtyReportActivityModel implements AtyReportActivityContract.Model {
}
