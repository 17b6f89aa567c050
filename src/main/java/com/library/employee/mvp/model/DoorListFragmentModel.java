package com.library.employee.mvp.model;

import com.library.employee.mvp.contract.DoorListFragmentContract;

/**
 * @Package:com.library.employee.mvp.model
 * @Description: <MVP Mode>
 */
public class DoorListFragmentModel implements DoorListFragmentContract.Model {
}
