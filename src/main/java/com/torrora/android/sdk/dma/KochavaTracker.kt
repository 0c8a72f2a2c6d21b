/*
 * Sends analytics events to the Kochava tracker after starting it with an app GUID from metadata.
 * init confirms the SDK class exists, reads the GUID and a debug flag, starts the tracker with
 * TRACE or INFO logging, and sets the flag that each tracking method checks first. Events are
 * built by type or by name with optional custom attributes, login links the user's identities,
 * registration sends REGISTRATION_COMPLETE, and purchases send PURCHASE, attaching the Google Play
 * receipt when a Purchase is given. Nothing is sent until init has started the tracker.
 */
package com.torrora.android.sdk.dma

import android.content.Context
import android.util.Log
import com.android.billingclient.api.Purchase
import com.kochava.tracker.Tracker
import com.kochava.tracker.events.Event
import com.kochava.tracker.events.EventType
import com.kochava.tracker.events.EventTypeApi
import com.kochava.tracker.events.Events
import com.kochava.tracker.log.LogLevel
import com.torrora.android.sdk.util.MetaDataReader

object KochavaTracker : AnalyticsApi {
    private const val TAG = "QGKochava"

    // Set once the tracker has been started; every call is ignored until then
    private var initialized = false

    fun init(context: Context) {
        // The Kochava SDK is optional; skip when it is not on the classpath
        try {
            Class.forName("com.kochava.tracker.Tracker")
        } catch (e: ClassNotFoundException) {
            return
        }
        val appGuid = MetaDataReader.getString(context, "kochava_app_guid")
        // The when expression yields the log message, and the else branch also starts the tracker
        // and sets the flag while computing it; for example, an empty GUID logs "app_guid is
        // empty" and leaves the flag false.
        Log.d(TAG, when {
            appGuid.isNullOrEmpty() -> "app_guid is empty"
            else -> {
                val isDebug = MetaDataReader.getBoolean(context, "kochava_debug")
                (if (isDebug) {
                    // apply returns the Tracker itself, so startWithAppGuid is chained onto the
                    // instance whose log level was just set; the two branches differ only in that
                    // level.
                    Tracker.getInstance().apply{setLogLevel(LogLevel.TRACE)}
                } else {
                    Tracker.getInstance().apply{setLogLevel(LogLevel.INFO)}
                }).startWithAppGuid(context.applicationContext, appGuid)
                initialized = true
                "init"
            }
        })
    }

    fun trackEvent(
        eventType: EventTypeApi,
        name: String?,
        attributes: Map<String, Any>?
    ) {
        if (!initialized) {
            return
        }
        Log.d(TAG, "track1 $eventType")
        val event = Event.buildWithEventType(eventType)
        if (name != null) {
            event.setName(name)
        }
        if (null != attributes) {
            for ((key, value) in attributes) {
                // Only String, Boolean and Double values are copied, and other types are skipped;
                // for example, mapOf("level" to 5) adds nothing because 5 is an Int, while 5.0 is
                // sent as a number.
                when (value) {
                    is String -> {
                        event.setCustomStringValue(key, value)
                    }

                    is Boolean -> {
                        event.setCustomBoolValue(key, value)
                    }

                    is Double -> {
                        event.setCustomNumberValue(key,value)
                    }
                }
            }
        }
        event.send()
    }

    fun trackEventName(name: String?) {
        if (!initialized) {
            return
        }
        // A null name returns without logging or sending.
        if (name != null) {
            Log.d(TAG, "track2 $name")
            Events.getInstance().send(name)
        }
    }

    fun trackEventWithParams(name: String?, params: String) {
        if (!initialized) {
            return
        }
        if (name != null) {
            Log.d(TAG, "track3 $name")
            // params is passed through as a string for the SDK to interpret.
            Events.getInstance().sendWithString(name, params)
        }
    }

    fun onLogin(uid: String, userName: String, openType: String) {
        if (!initialized) {
            return
        }
        Log.d(TAG, "loginSuccess")
        // The uid is registered under the identity key "User ID" and the user name under "Login".
        Tracker.getInstance().registerIdentityLink("User ID", uid)
        Tracker.getInstance().registerIdentityLink("Login", userName)
    }

    fun trackPurchase(gameOrderNo: String, qkOrderNo: String, goodsId: String, goodsName: String, price: Double, currency: String, purchase: Purchase?) {
        if (!initialized) {
            return
        }
        Log.d(TAG, "paySuccess")
        // With a Purchase, the event carries its original JSON and signature as the Google Play
        // receipt; without one, the same price, name and currency are sent with no receipt.
        purchase?.let {
            Event.buildWithEventType(EventType.PURCHASE)
                .setPrice(price)
                .setName(goodsName)
                .setCurrency(currency)
                .setGooglePlayReceipt(purchase.originalJson, purchase.signature)
                .send()
        } ?: run {
            Event.buildWithEventType(EventType.PURCHASE)
                .setPrice(price)
                .setName(goodsName)
                .setCurrency(currency)
                .send()
        }
    }

    fun trackEventWithAttributes(name: String?, attributes: Map<String, Any>?) {
        if (!initialized) {
            return
        }
        // This logs even for a null name, but an event is built and sent only when the name is
        // non-null.
        Log.d(TAG, "track4 $name")
        if (name != null) {
            val event = Event.buildWithEventName(name)

            if (null != attributes) {
                for ((key, value) in attributes) {
                    when (value) {
                        is String -> {
                            event.setCustomStringValue(key, value)
                        }

                        is Boolean -> {
                            event.setCustomBoolValue(key, value)
                        }

                        is Double -> {
                            event.setCustomNumberValue(key,value)
                        }
                    }
                }
            }
            event.send()
        }
    }

    fun onRegister(uid: String, userName: String, openType: String) {
        if (!initialized) {
            return
        }
        // Registration is sent as a REGISTRATION_COMPLETE event named "register_success", with the
        // uid and user name as custom string values.
        Event.buildWithEventType(EventType.REGISTRATION_COMPLETE)
            .setName("register_success")
            .setCustomStringValue("uid", uid)
            .setCustomStringValue("userName", userName)
            .send()
    }
}
