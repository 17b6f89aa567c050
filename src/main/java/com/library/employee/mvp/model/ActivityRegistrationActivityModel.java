/*
 * Implements the registration contract's Model interface and adds no fields or methods.
 */
package com.library.employee.mvp.model;

import com.library.employee.mvp.contract.ActivityRegistrationActivityContract;

public class ActivityRegistrationActivityModel implements ActivityRegistrationActivityContract.Model {
}
