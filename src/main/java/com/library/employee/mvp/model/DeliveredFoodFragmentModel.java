package com.library.employee.mvp.model;

import com.library.employee.mvp.contract.DeliveredFoodFragmentContract;

/**
 * @Package:com.library.employee.mvp.model
 * @Description: <MVP Mode>
 */
public class DeliveredFoodFragmentModel implements DeliveredFoodFragmentContract.Model {
}
