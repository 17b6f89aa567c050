package com.library.employee.mvp.model;

import com.library.employee.mvp.contract.FoodArriveActivityContract;

/**
 * @Package:com.library.employee.mvp.model
 * @Description: <MVP Mode>
 */
public class FoodArriveActivityModel implements FoodArriveActivityContract.Model {
}
