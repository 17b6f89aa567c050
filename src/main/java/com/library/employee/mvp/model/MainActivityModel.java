package com.library.employee.mvp.model;

import com.library.employee.mvp.contract.MainActivityContract;

/**
 * @Package:com.library.employee.mvp.model
 * @Description: <MVP Mode>
 */
public class MainActivityModel implements MainActivityContract.Model {
}
