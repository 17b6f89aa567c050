package com.library.employee.mvp.model;

import com.library.employee.mvp.contract.SelectElderlyActivityContract;

/**
 * @Package:com.library.employee.mvp.model
 * @Description: <MVP Mode>
 */
public class SelectElderlyActivityModel implements SelectElderlyActivityContract.Model {
}
