/*
 * Implements the community fragment contract's Model interface with an empty body.
 */
package com.library.employee.mvp.model;

import com.library.employee.mvp.contract.AtyCommunityFragmentContract;

public class AtyCommunityFragmentModel implements AtyCommunityFragmentContract.Model {
}
