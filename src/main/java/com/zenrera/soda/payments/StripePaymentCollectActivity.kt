/*
 * Collects a card payment through the Stripe PaymentSheet for one order, inside a screen that
 * hosts a payment form fragment. onCreate reads the database name, a result JSON carrying a
 * "provider" object, a price tag and form data from the launching Intent, builds a PaymentManager
 * from the provider info, registers the provider's key with PaymentConfiguration and shows the
 * form fragment. Callers prepare a transaction through prepareTransaction, then call
 * presentPaymentSheet, which records the order id and opens the sheet. The sheet's outcome comes
 * back to onPaymentSheetResult, which notifies the fragment and, on completion, records the paid
 * status for that order id. The order id is kept across activity recreation through the saved
 * instance state.
 */
package com.zenrera.soda.payments

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.zenrera.soda.R
import com.zenrera.soda.data.model.payments.PaymentTransaction
import com.zenrera.soda.data.model.payments.PaymentsProviderInfo
import com.zenrera.soda.utils.GeneralUtils
import com.zenrera.soda.views.BaseActivity
import com.zenrera.soda.views.PaymentFormFragment
import com.zenrera.soda.views.SodaApp
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.stripe.android.PaymentConfiguration
import com.stripe.android.paymentsheet.PaymentSheet
import com.stripe.android.paymentsheet.PaymentSheetResult
import java.io.Serializable
import timber.log.Timber

class StripePaymentCollectActivity : BaseActivity() {
    private var mCoordinatorLayout: CoordinatorLayout? = null
    private var mFragment: PaymentFormFragment? = null
    /**
     * Taken from the provider's api_key and handed to PaymentConfiguration before any sheet can be
     * presented.
     */
    private lateinit var paymentIntentPublishedKey: String
    lateinit var databaseName: String
    private lateinit var paymentSheet: PaymentSheet
    /**
     * Set by presentPaymentSheet or restored from saved state, and read by updatePaymentStatus
     * when a payment completes.
     */
    lateinit var orderId: String
    private lateinit var paymentManager: PaymentManager

    companion object {
        const val ARG_DATABASE_NAME = "database_name"
        const val ARG_FORM_DATA = "form_data"
        const val ARG_RESULT_JSON = "result_json"
        const val ARG_PRICE_TAG = "price_tag"
        private const val STATE_ORDER_ID = "state_order_id"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_stripe_payment_collect)

        // The sheet is built here in onCreate because it registers for an activity result, which
        // has to happen before the activity is started.
        paymentSheet = PaymentSheet(this, ::onPaymentSheetResult)
        // Restoring the id lets a sheet result that arrives after recreation still be recorded
        // against the right order.
        savedInstanceState?.getString(STATE_ORDER_ID)?.let { orderId = it }
        databaseName = intent.getStringExtra(ARG_DATABASE_NAME).toString()
        val resultJson = intent.getStringExtra(ARG_RESULT_JSON)
        val priceTag = intent.getStringExtra(ARG_PRICE_TAG)

        // Null when the extra is absent or not a HashMap; the fragment receives it as is.
        val formData = serializable<HashMap<String, Any>>(intent, ARG_FORM_DATA)
        // Without result JSON there is no provider to read, so the activity ends before any
        // parsing.
        if(TextUtils.isEmpty(resultJson)){
            Timber.e("Product information not sent to the activity")
            finish()
            return
        }
        if(TextUtils.isEmpty(databaseName)){
            Timber.e("Database name not sent to the activity")
            finish()
        }
        // The JSON must be an object with a "provider" object member; otherwise these calls throw.
        val extractedatatap = JsonParser().parse(resultJson).asJsonObject
        val providerJson = extractedatatap.get("provider").asJsonObject

        val providerInfo = Gson().fromJson(providerJson, PaymentsProviderInfo::class.java)
        paymentIntentPublishedKey = providerInfo.api_key
        paymentManager = PaymentManager(providerInfo, SodaApp.get())
        PaymentConfiguration.init(
            this,
            paymentIntentPublishedKey
        )

        // Get references to the controls
        val toolbar = findViewById<Toolbar>(R.id.toolbar)!!

        // Apply colors
        toolbar.setTitleTextColor(ContextCompat.getColor(this, R.color.navBarTitleColor))
        toolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.navBarBackgroundColor))

        setSupportActionBar(toolbar)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true) // back button

        // Apply system status bar color
        val statusBarColor = ContextCompat.getColor(this, R.color.statusBarBackgroundColor)
        window.statusBarColor = statusBarColor

        // Lookup CoordinatorLayout
        mCoordinatorLayout = findViewById<View>(R.id.coordinator_layout) as CoordinatorLayout

        // The fragment receives every launch extra, including the raw result JSON and the price
        // tag.
        mFragment = PaymentFormFragment.newInstance(getString(R.string.payment_form_title), databaseName, resultJson, priceTag, formData)

        GeneralUtils.replaceFragment(supportFragmentManager, R.id.fragment_content, mFragment, null, false, null)


    }

    /**
     * API 33 and above use the typed overload; older levels use the deprecated call with a safe
     * cast, so a value of the wrong type gives null. Only the raw class is checked, not the map's
     * key or value types.
     */
    private inline fun <reified T : Serializable> serializable(intent: Intent, key: String): T? {
        return if (Build.VERSION.SDK_INT >= 33) {
            intent.getSerializableExtra(key, T::class.java)
        } else {
            @Suppress("DEPRECATION")
            intent.getSerializableExtra(key) as? T
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // orderId is lateinit and is only assigned once a sheet is shown or state is restored, so
        // it is saved only when present.
        if (::orderId.isInitialized) {
            outState.putString(STATE_ORDER_ID, orderId)
        }
    }

    fun presentPaymentSheet(transaction: PaymentTransaction) {
        // Stored before presenting so the result callback can report status for this order.
        orderId = transaction.order_id
        paymentSheet.presentWithPaymentIntent(
            transaction.client_secret, PaymentSheet.Configuration(getString(R.string.app_name)))

    }

    fun onPaymentSheetResult(
        paymentSheetResult: PaymentSheetResult
    ) {
        // A cancelled sheet is only logged; the fragment is not told.
        when(paymentSheetResult) {
            is PaymentSheetResult.Canceled -> {
                Timber.d("Payment Collection Cancelled")
            }
            is PaymentSheetResult.Failed -> {
                Timber.d("Payment Collection error : ${paymentSheetResult.error}")
                mFragment?.onPaymentResultFailure(paymentSheetResult.error.message)
            }
            is PaymentSheetResult.Completed -> {
                Timber.d("Payment Collection completed")
                // The paid status is written under databaseName and the current orderId before the
                // fragment is told of success with an empty message.
                updatePaymentStatus(databaseName, true)
                mFragment?.onPaymentResultSuccess("")
            }
        }
    }

    // Handle Fragment navigation
    override fun onNewFragment(fragment: Fragment?, fragmentTag: String?, addToBackStack: Boolean) {

        // A null fragment is ignored and no navigation happens.
        if (fragment == null) {
            return
        }

        updateRequestedOrientation(fragment)

        GeneralUtils.replaceFragment(supportFragmentManager,
            R.id.fragment_content,
            fragment,
            fragmentTag,
            addToBackStack,
            null)
    }

    /**
     * This next set of overridable methods allow parent Activities to implement fragment
     * manipulation UI for that Activity and then have all the sub-Fragments use these display controls
     */
    // Back button listener
    override fun onSupportNavigateUp(): Boolean {
        onBackPressedDispatcher.onBackPressed()
        return true
    }

    // Overridable FragmentManager popBackStackImmediate
    override fun onPopBackStackImmediate(backStackName: String?, flags: Int): Boolean {
        // Pops synchronously, unlike onPopBackStack, which only schedules the pop.
        return supportFragmentManager.popBackStackImmediate(backStackName, flags)
    }

    // Overridable FragmentManager popBackStack which checks for at least 1 Fragment to return to
    override fun onPopBackStack() {
        val fm: FragmentManager = supportFragmentManager
        // With an empty back stack nothing is popped, so this screen stays on its current
        // fragment.
        if (fm.backStackEntryCount > 0) {
            fm.popBackStack()
        }
    }

    override fun onDisplayAlertDialog(title: String?, message: String?) {
        // No dialog is attached to an activity that is already finishing.
        if (isFinishing) {
            return
        }
        val builder = AlertDialog.Builder(this)
        // An empty or null title leaves the dialog untitled; the OK button has no listener and
        // only dismisses it.
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title)
        }
        builder.setMessage(message)
        builder.setPositiveButton(getString(R.string.general_ok), null)
        builder.show()
    }

    // get the last Fragment added to the Fragment Manager, if any.
    override fun getLastFragmentInFragmentManager(): Fragment? {
        val fragments = supportFragmentManager.fragments
        if (fragments.size == 0) {
            return null
        }
        // Returns the last entry in the manager's list, for example the third of three fragments,
        // or null when none are attached.
        return fragments[fragments.size - 1]
    }

    fun prepareTransaction(databaseName: String,
                           transaction: PaymentTransaction,
                           listener: PaymentManager.PaymentResultListener): Boolean{
        Timber.i("prepareTransaction")
        // The Boolean comes straight from PaymentManager.
        return paymentManager.prepareTransaction(databaseName, transaction, listener)
    }

    private fun updatePaymentStatus(databaseKey: String, status: Boolean): Boolean {
        Timber.i("prepareTransaction")
        // Uses the order id from the most recent presentPaymentSheet call or from the restored
        // state.
        return paymentManager.updatePaymentStatus(databaseKey, orderId, status)

    }
}
