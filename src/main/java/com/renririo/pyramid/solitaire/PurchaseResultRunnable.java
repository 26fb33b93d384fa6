/*
 * Delivers a purchase validation result to the billing manager. PurchaseValidationThread posts it
 * to the UI thread, and it looks up the Purchase stored under the thread's purchaseIndex.
 */
package com.renririo.pyramid.solitaire;

import com.android.billingclient.api.Purchase;

public final class PurchaseResultRunnable implements Runnable
{
	// /////////////////////////////////////////////////////////////////////////
	// Fields
	// /////////////////////////////////////////////////////////////////////////

	public final PurchaseValidationThread validator;
	public final int resultCode;
	/**
	 * PurchaseValidationThread passes its retry flag here.
	 */
	public final boolean silent;

	// /////////////////////////////////////////////////////////////////////////
	// Constructor
	// /////////////////////////////////////////////////////////////////////////

	public PurchaseResultRunnable(final PurchaseValidationThread validator, final int resultCode, final boolean silent)
	{
		super();
		this.validator = validator;
		this.resultCode = resultCode;
		this.silent = silent;
	}

	// /////////////////////////////////////////////////////////////////////////
	// Methods
	// /////////////////////////////////////////////////////////////////////////

	@Override
	public final void run()
	{
		final boolean silent = this.silent;
		final PurchaseValidationThread validator = this.validator;
		final int resultCode = this.resultCode;

		// When silent is false, the Purchase is handed to processPurchase. When silent is true,
		// handlePurchaseResult gets the order id, but only for non-restore purchases. A silent
		// restore does nothing.
		if (!silent)

			validator.billing.processPurchase(
				resultCode,
				(Purchase) validator.billing.purchasesById.get(validator.purchaseIndex));

		else if (!validator.isRestore)

			validator.billing.handlePurchaseResult(
				resultCode,
				validator.purchaseIndex,
				((Purchase) validator.billing.purchasesById.get(validator.purchaseIndex)).getOrderId());
	}
}
