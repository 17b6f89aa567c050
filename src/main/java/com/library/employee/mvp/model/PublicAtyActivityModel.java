package com.library.employee.mvp.model;

import com.library.employee.mvp.contract.PublicAtyActivityContract;

/**
 * @Package:com.library.employee.mvp.model
 * @Description: <MVP Mode>
 */
public class PublicAtyActivityModel implements PublicAtyActivityContract.Model {
}
