package com.privitra.mobilehotspot.activities

import billing.BillingStandIn
import com.common.module.storage.AppPref
import com.privitra.mobilehotspot.R
import dialogs.showLoadingDialog

/**
 * Asks the billing service whether the ad-free product is owned or still awaiting payment and
 * stores the answer. A purchase awaiting payment shows the loading dialog.
 */
fun BaseActivity<*>.checkPurchasePending() {
    BillingStandIn.queryPurchase(this, getString(R.string.module_ad_free_product_id)) { state ->
        val pref = AppPref.getInstance()
        when (state) {
            BillingStandIn.PurchaseState.PAID -> {
                pref.setValue("REMOVE_ADS_KEY", true)
                pref.setValue("IS_PURCHASE_PENDING", false)
            }

            BillingStandIn.PurchaseState.PENDING -> {
                pref.setValue("IS_PURCHASE_PENDING", true)
                if (!isFinishing) showLoadingDialog()
            }

            else -> {
                pref.setValue("REMOVE_ADS_KEY", false)
                pref.setValue("IS_PURCHASE_PENDING", false)
            }
        }
    }
}
