package com.common.module.model

/**
 * The ad config the ad-config server answers for the app key (read with Gson). A non-null
 * changeStatus means the app should point its users at another app, shown by DemoActivity.
 */
data class AdDataResponse(
    val changeStatus: ChangeStatus? = null
) {
    /**
     * buttonText holds two parts joined by "##", e.g. "Get##Free".
     */
    data class ChangeStatus(
        val appLogo: String? = null,
        val description: String? = null,
        val buttonText: String? = null,
        val playStoreUrl: String? = null
    )
}
