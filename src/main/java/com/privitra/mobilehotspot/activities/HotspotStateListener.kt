/*
 * Supplies an action handler whose start and stop callbacks both do nothing.
 */
package com.privitra.mobilehotspot.activities

import callbacks.AbstractActionHandler

class HotspotStateListener : AbstractActionHandler() {
    override fun onStart() {

    }

    override fun onStop() {

    }
}
