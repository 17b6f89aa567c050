package com.library.employee.mvp.model;

import com.library.employee.mvp.contract.ServiceAddressActivityContract;

/**
 * @Package:com.library.employee.mvp.model
 * @Description: <MVP Mode>
 */
public class ServiceAddressActivityModel implements ServiceAddressActivityContract.Model {
}
