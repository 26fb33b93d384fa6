/*
 * Drives Google Play Billing for the game's one-time products and turns completed purchases into
 * in-game grants and analytics. startBilling loads previously consumed product ids from the
 * billing_prefs preferences, builds the BillingClient with this object as purchase listener and
 * starts the connection. queryProductDetails fetches product details in batches, and
 * launchPurchaseFlow uses productDetailsCache to open the store sheet. onPurchasesUpdated stores
 * each purchase and hands it to a PurchaseValidationThread. processPurchase acknowledges or
 * consumes purchases, handlePurchaseResult applies the product and reports events, and the price
 * getters read oneTimeProductDetails.
 */
package com.renririo.pyramid.solitaire;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.text.TextUtils;
import android.widget.Toast;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryProductDetailsResponseListener;
import com.explorestack.iab.vast.activity.r_2;
import com.google.common.collect.gi;

import java.util.ArrayList;
import java.util.Currency;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import org.json.JSONObject;

public final class PurchaseManager implements PurchasesUpdatedListener {

    /**
     * Null until startBilling runs. launchPurchaseFlow checks for null, but queryProductDetails
     * and processPurchase use it directly.
     */
    public BillingClient billingClient;

    /**
     * Maps a product id to its ProductDetails. It is null before the first query, and
     * queryProductDetails replaces it with an empty map at each start. A lookup on null throws
     * inside launchPurchaseFlow's try, which then reports type 3.
     */
    public HashMap productDetailsCache;

    /**
     * Holds the last Purchase seen for each first product id; a later purchase of the same id
     * replaces the earlier one.
     */
    public final HashMap purchasesById = new HashMap();

    /**
     * productQueryActive is set and productQueryQueued cleared when a query starts;
     * isQueryInProgress reports true if either is set.
     */
    public boolean productQueryActive = false;
    public boolean productQueryQueued = false;

    /**
     * Ids sent by queryProductDetails. It must be non-null before that call, since its size is
     * read at once.
     */
    public ArrayList productIds = null;
    /**
     * Source for every price getter; a null map or a missing id yields null, or 0.0 from
     * getPriceValue.
     */
    public HashMap oneTimeProductDetails = null;

    public boolean initialized = false;
    // Set once the billing connection has been ended, so it is ended only once.
    public boolean connectionEnded;
    /**
     * startBilling uses its d field as the preferences key and stores the loaded set of consumed
     * ids into its c field.
     */
    public final com.google.common.reflect.o0_2 consumedStore = new com.google.common.reflect.o0_2(this);

    /**
     * Types 1 and 2 grant the product. Only type 1 restarts the ad timers, sends revenue events
     * and sets removeAdsPurchased. Any other type (3 is used on failure) only clears the loading
     * indicator and the in-progress flag.
     */
    public final void handlePurchaseResult(final int resultType, final String productId, final String orderId) {
        if (resultType == 1) {
            // Only type 1 resets the ad timers; types 2 and 3 skip this.
            GS60_Android_Main.applet.adManager.resetTimers(-1, 8);
        }

        // Runs for every result type, including failures, so the spinner always stops.
        GS60_Android_Main.applet.loadingIndicator.running = false;

        // index of the store item of type 3 that sells this product, or -1
        int productIndex = -1;
        // Picks the first store item of type 3 whose product id equals productId, ignoring case. A
        // null productId, or no match, leaves -1.
        for(int i = 0; i < GS60_Android_Main.applet.storeItemCount; i++) {
            if (GS60_Android_Main.applet.storeItemTypes[i] == 3 && productId != null && GS60_Android_Main.applet.storeItemProductIds[i] != null && productId.equalsIgnoreCase(GS60_Android_Main.applet.storeItemProductIds[i])) {
                productIndex = i;
                break;
            }
        }

        // Cleared for every type before any grant, so a failed purchase also unblocks the store.
        GS60_Android_Main.applet.purchaseInProgress = false;
        if(resultType == 1 || resultType == 2)
        {
            if(productId != null && "com.renririo.pyramid.solitaire.removeads".equalsIgnoreCase(productId))
            {
                if (resultType == 1) {
                    GS60_Android_Main.gs60_android_main.AnalyticsReportEvent("Remove_Ads_Purchase", null, null);
                }

                // These steps run for both grant types, so a type 2 remove-ads grant also sets the
                // user properties, refetches remote config and updates the rate timer.
                GS60_Android_Main.applet.recordPointerNow(7, 1);
                GS60_Android_Main.AnalyticsSetUserPropertyBoolean("is_no_ads", true);
                GS60_Android_Main.AnalyticsSetUserPropertyBoolean("is_payer", true);

                GS60_Android_Main.gs60_android_main.firebaseRemoteConfigRefetchAndActivate();
                GS60_Android_Main.applet.updateRateTimer();

                if (resultType == 1) {
                    GS60_Android_Main.applet.removeAdsPurchased = true;
                }

                if (resultType == 1) {
                    // The price strings come from oneTimeProductDetails and are null when the
                    // product details have not been loaded yet.
                    String sku = new StringBuffer(1024).append("com.renririo.pyramid.solitaire.removeads").toString();
                    String reward = new StringBuffer(1024).append("{\"no_ads\":1}").toString();
                    String localPrice = GS60_Android_Main.applet.purchaseManager.getPriceAmountDecimal("com.renririo.pyramid.solitaire.removeads");
                    String localCurrencyCode = GS60_Android_Main.applet.purchaseManager.getPriceCurrencyCode2("com.renririo.pyramid.solitaire.removeads");
                    String localCurrencySymbol = GS60_Android_Main.applet.purchaseManager.getPriceSymbol("com.renririo.pyramid.solitaire.removeads");
                    String localRevenueGross = GS60_Android_Main.applet.purchaseManager.getPriceAmountString("com.renririo.pyramid.solitaire.removeads");

                    com.amazon.aps.ads.c_2 event = gi.e(GS60_Android_Main.applet.analytics, "payment:complete", "feature", "store");
                    event.i("reason", "by_user");
                    event.i("reward", reward);
                    event.i("price", localPrice);
                    event.i("currency", localCurrencyCode);
                    event.i("sale_mechanic", "no_ads");
                    event.i("sku", sku);
                    event.i("transaction_id", orderId);
                    event.i("local_currency_code", localCurrencyCode);
                    event.i("local_currency_symbol", localCurrencySymbol);
                    event.i("local_revenue_gross", localRevenueGross);
                    // The country is read from the analytics base event's map under
                    // "user_country_code", cast to CountryCodeHolder.
                    event.i("local_country", ((CountryCodeHolder)((HashMap)((com.amazon.aps.ads.c_2)GS60_Android_Main.applet.analytics.baseEvent).c).get("user_country_code")).getCountryCode());
                    event.c();

                    // getPriceValue gives the price in currency units, e.g. 1990000 micros gives
                    // 1.99, or 0.0 when details are missing. Adjust receives it with the order id.
                    double priceValue = GS60_Android_Main.applet.purchaseManager.getPriceValue("com.renririo.pyramid.solitaire.removeads");
                    GS60_Android_Application.instance.AdjustEventInApp("35wtf5", priceValue, localCurrencyCode, orderId);
                }

            } else if (productId != null && (36 >= productId.length() ? "com.renririo.pyramid.solitaire.coin_".contains(productId) : productId.contains("com.renririo.pyramid.solitaire.coin_"))) {
                // The coin prefix is 36 characters long. An id of 36 characters or fewer is taken
                // when it is a substring of the prefix. A longer id is taken when it contains the
                // prefix, as "com.renririo.pyramid.solitaire.coin_25000" does.
                GS60_Android_Main.applet.recordPointerNow(52, 1);

                // Unlike the remove-ads branch, this branch runs its whole body, payment and
                // Adjust events included, for type 2 as well as type 1.
                GS60_Android_Main.AnalyticsSetUserPropertyBoolean("is_payer", true);

                GS60_Android_Main.gs60_android_main.firebaseRemoteConfigRefetchAndActivate();

                // Parsing starts just after the 36-character prefix, so "...coin_25000" yields
                // 25000.
                int prefixLength = 36;
                int coinsCount = CommandRouter.parseLeadingInt(prefixLength, productId);

                // Every tier from 10000 coins upward reports the same Coin_Purchase event. A count
                // below 10000, e.g. 5000, reports none.
                if (coinsCount >= 250000) {
                    GS60_Android_Main.gs60_android_main.AnalyticsReportEvent("Coin_Purchase", null, null);
                } else if (coinsCount >= 150000) {
                    GS60_Android_Main.gs60_android_main.AnalyticsReportEvent("Coin_Purchase", null, null);
                } else if (coinsCount >= 100000) {
                    GS60_Android_Main.gs60_android_main.AnalyticsReportEvent("Coin_Purchase", null, null);
                } else if (coinsCount >= 50000) {
                    GS60_Android_Main.gs60_android_main.AnalyticsReportEvent("Coin_Purchase", null, null);
                } else if (coinsCount >= 25000) {
                    GS60_Android_Main.gs60_android_main.AnalyticsReportEvent("Coin_Purchase", null, null);
                } else if (coinsCount >= 10000) {
                    GS60_Android_Main.gs60_android_main.AnalyticsReportEvent("Coin_Purchase", null, null);
                }

                // Starts a 2000 ms coin animation now, with animDirection holding the coin count.
                GS60_Android_Main.applet.animStartTime = (int)SystemClock.uptimeMillis();
                GS60_Android_Main.applet.animDirection = coinsCount;
                GS60_Android_Main.applet.animDuration = 2000;

                String sku = new StringBuffer(1024).append(productId).toString();

                // Called for both grant types, with 0 and the parsed coin count.
                GS60_Android_Main.applet.achievements.add(0, coinsCount);

                // Builds the reward JSON, e.g. {"coins":25000} for a 25000 count.
                String reward = new StringBuffer(1024).append("{\"coins\":").append(coinsCount).append("}").toString();

                // A count of 0, e.g. when no digits follow the prefix, sends no reward:collected
                // event.
                if (coinsCount != 0) {
                    com.amazon.aps.ads.c_2 event = gi.e(GS60_Android_Main.applet.analytics, "reward:collected", "feature", "store");
                    event.h(0L, "is_for_ads");

                    event.i("reward_reason", sku);
                    event.i("reward", reward);

                    event.c();
                }

                String localPrice = GS60_Android_Main.applet.purchaseManager.getPriceAmountDecimal(productId);
                String localCurrencyCode = GS60_Android_Main.applet.purchaseManager.getPriceCurrencyCode2(productId);
                String localCurrencySymbol = GS60_Android_Main.applet.purchaseManager.getPriceSymbol(productId);
                String localRevenueGross = GS60_Android_Main.applet.purchaseManager.getPriceAmountString(productId);

                // The reason is not_enough_coins when the coin store flagged a shortage, otherwise
                // by_user. The remaining fields are the same in both cases.
                if (GS60_Android_Main.applet.coinStore.notEnoughCoins) {
                    com.amazon.aps.ads.c_2 event = gi.e(GS60_Android_Main.applet.analytics, "payment:complete", "feature", "store");
                    event.i("reason", "not_enough_coins");
                    event.i("reward", reward);
                    event.i("price", localPrice);
                    event.i("currency", localCurrencyCode);
                    event.i("sale_mechanic", "coins");
                    event.i("sku", sku);
                    event.i("transaction_id", orderId);
                    event.i("local_currency_code", localCurrencyCode);
                    event.i("local_currency_symbol", localCurrencySymbol);
                    event.i("local_revenue_gross", localRevenueGross);
                    event.i("local_country", ((CountryCodeHolder)((HashMap)((com.amazon.aps.ads.c_2)GS60_Android_Main.applet.analytics.baseEvent).c).get("user_country_code")).getCountryCode());
                    event.c();
                } else {
                    com.amazon.aps.ads.c_2 event = gi.e(GS60_Android_Main.applet.analytics, "payment:complete", "feature", "store");
                    event.i("reason", "by_user");
                    event.i("reward", reward);
                    event.i("price", localPrice);
                    event.i("currency", localCurrencyCode);
                    event.i("sale_mechanic", "coins");
                    event.i("sku", sku);
                    event.i("transaction_id", orderId);
                    event.i("local_currency_code", localCurrencyCode);
                    event.i("local_currency_symbol", localCurrencySymbol);
                    event.i("local_revenue_gross", localRevenueGross);
                    event.i("local_country", ((CountryCodeHolder)((HashMap)((com.amazon.aps.ads.c_2)GS60_Android_Main.applet.analytics.baseEvent).c).get("user_country_code")).getCountryCode());
                    event.c();
                }

                double priceValue = GS60_Android_Main.applet.purchaseManager.getPriceValue(productId);
                // Uses the same Adjust event token as the remove-ads purchase, so both kinds of
                // purchase are reported as one in-app event with their own price and currency.
                GS60_Android_Application.instance.AdjustEventInApp("35wtf5", priceValue, localCurrencyCode, orderId);

            } else if (productId != null && (34 >= productId.length() ? "com.renririo.pyramid.solitaire.rs_".contains(productId) : productId.contains("com.renririo.pyramid.solitaire.rs_"))) {
                // The rs_ prefix is 34 characters, so the id is parsed after it. This branch sends
                // no payment or Adjust events for either grant type.
                int prefixLength = 34;
                int resourceId = CommandRouter.parseLeadingInt(prefixLength, productId);

                // The number parsed after the rs_ prefix is passed to both markFlag and
                // loadAssets.
                GS60_Android_Main.applet.markFlag(resourceId);
                GS60_Android_Main.applet.loadAssets(resourceId);

                GS60_Android_Main.gs60_android_main.AnalyticsReportEvent("IAP_Purchase_Other", null, null);
            }

            // Only a type 1 result whose product matched a store item of type 3 increments
            // countdown.
            if (resultType == 1 && productIndex != -1) {
                GS60_Android_Main.applet.countdown++;
                int itemValue = GS60_Android_Main.applet.cardIds2[productIndex];
            }

            // Runs for both grant types even when the id matched no branch above, so any granted
            // id marks purchases changed and starts sync 1.
            GS60_Android_Main.applet.purchasesChanged = true;
            GS60_Android_Main.applet.appState.startSync(1);
        }
    }

    public final void startBilling() {
        // Reads the comma-separated consumed ids stored under the store's key, e.g. "a,b" becomes
        // {"a","b"}. A missing key leaves the fresh set empty, and any earlier set is replaced.
        final com.google.common.reflect.o0_2 storage = this.consumedStore;
        String fullString = null;

        Context context = GS60_Android_Main.gs60_android_main;
        String preferencesName = "billing_prefs";
        int storageMode = 0;
        SharedPreferences sharedPrefs = context.getSharedPreferences(preferencesName, storageMode);
        String storageKey = (String)storage.d;
        String defaultValue = null;
        fullString = sharedPrefs.getString(storageKey, defaultValue);
        HashSet consumedProducts = new HashSet();
        storage.c = consumedProducts;
        if (fullString != null) {
            String delimiter = ",";
            String[] productIds = TextUtils.split(fullString, delimiter);
            for (String productIdx : productIds) {
                consumedProducts.add(productIdx);
            }
        }


        // Pending purchases are enabled, and this object is registered so Play Billing delivers
        // purchase updates to onPurchasesUpdated.
        BillingClient.Builder nativeBuilder = BillingClient.newBuilder(GS60_Android_Application.context);
        nativeBuilder.enablePendingPurchases();
        nativeBuilder.setListener(this);
        BillingClient built = nativeBuilder.build();
        this.billingClient = built;


        // The connection is asynchronous; PurchaseQueryListener receives its outcome, and this
        // method returns before it is known.
        PurchaseQueryListener listener = new PurchaseQueryListener(this);
        this.billingClient.startConnection(listener);


    }

    public final void processPurchase(int purchaseFlags, final Purchase purchase) {
        // Only the first product of the purchase is considered; an empty product list would throw
        // here.
        List<String> products = purchase.getProducts();
        String firstProduct = products.get(0);
        int purchaseState = purchase.getPurchaseState();

        // Only PURCHASED purchases are handled; pending or unknown states are left alone.
        if (purchaseState == Purchase.PurchaseState.PURCHASED) {
            String orderId = purchase.getOrderId();

            if (firstProduct != null && "com.renririo.pyramid.solitaire.removeads".equalsIgnoreCase(firstProduct)) {
                // Only flag 2 reports the grant from here, before the acknowledgement and whatever
                // its outcome.
                if (purchaseFlags == 2) {
                    handlePurchaseResult(purchaseFlags, firstProduct, orderId);
                }

                // Remove-ads is acknowledged rather than consumed, so it stays owned. An already
                // acknowledged purchase makes no billing call here.
                if (!purchase.isAcknowledged()) {
                    AcknowledgePurchaseParams ackParams = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build();
                    PurchaseCallback ackListener = new PurchaseCallback(this, purchaseFlags, firstProduct, orderId);
                    this.billingClient.acknowledgePurchase(ackParams, ackListener);
                }
            } else if (!purchase.isAcknowledged()) {
                ConsumeParams consumeParams = ConsumeParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build();
                PurchaseCallback consumeListener = new PurchaseCallback(this, purchaseFlags, firstProduct, orderId);
                this.billingClient.consumeAsync(consumeParams, consumeListener);
            }
        }

    }

    /**
     * While paused (the server's maintenance), this shows the server's message and returns
     * before purchaseInProgress is set.
     */
    public final void launchPurchaseFlow(String productId) {
        if (GS60_Android_Main.applet.appPaused) {
            GS60_Android_Main.applet.showAlert(GS60_Android_Main.applet.appVersion);

            return;
        }

        GS60_Android_Main.applet.cacheSizeQ = 8192;
        GS60_Android_Main.applet.cacheSizeR = 8192;
        GS60_Android_Main.applet.cacheSizeS = 8192;
        GS60_Android_Main.applet.cacheSizeT = 8192;

        // Set before the attempt; handlePurchaseResult clears it on every result type.
        GS60_Android_Main.applet.purchaseInProgress = true;

        boolean success = false;

        if (billingClient != null) {
            try {
                HashMap map = this.productDetailsCache;
                Object details = map.get(productId);

                // Product details missing from the cache leave success false, which ends in a type
                // 3 result.
                if (details != null) {
                    ArrayList productDetailsParamsList = new ArrayList<>();
                    BillingFlowParams.ProductDetailsParams.Builder builder = BillingFlowParams.ProductDetailsParams.newBuilder();
                    builder.setProductDetails((ProductDetails) details);

                    BillingFlowParams.ProductDetailsParams productParams = builder.build();
                    productDetailsParamsList.add(productParams);

                    BillingFlowParams flowParams = null;
                    BillingFlowParams.Builder flowBuilder = BillingFlowParams.newBuilder();
                    flowBuilder.setProductDetailsParamsList(productDetailsParamsList);

                    flowParams = flowBuilder.build();
                    Activity gs60_android_main = GS60_Android_Main.gs60_android_main;
                    billingClient.launchBillingFlow(gs60_android_main, flowParams);
                    // success only records that launchBillingFlow was called without throwing; the
                    // purchase outcome arrives later through onPurchasesUpdated.
                    success = true;
                }
            }
            catch (Exception e) {
            }

        }

        // Type 3 with an empty order id only stops the loading indicator and clears
        // purchaseInProgress.
        if (!success) {
            this.handlePurchaseResult(3, productId, "");
        }

    }

    public final String getPriceCurrencyCode2(final String id2) {
        HashMap map = this.oneTimeProductDetails;
        if (map != null) {
            ProductDetails details = (ProductDetails)map.get(id2);
            if (details == null) {
                return null;
            }
            // Returns the ISO 4217 code of the one-time offer, e.g. "USD".
            return details.getOneTimePurchaseOfferDetails().getPriceCurrencyCode();
        }
        else {
            return null;
        }
    }

    public final String getPriceSymbol(final String id2) {
        HashMap map = this.oneTimeProductDetails;
        if (map != null) {
            ProductDetails details = (ProductDetails)map.get(id2);
            if (details == null) {
                return null;
            }
            // Currency.getSymbol uses the default locale, so the same code may give "$" or "US$"
            // depending on the device.
            Currency instance = Currency.getInstance(details.getOneTimePurchaseOfferDetails().getPriceCurrencyCode());
            return instance.getSymbol();
        }
        else {
            return null;
        }
    }

    /**
     * Whole units, a dot, then two-digit cents.
     */
    final static String priceAmountStringFormat = "%d.%02d" ;

    public final String getPriceAmountString(final String id2) {
        HashMap map = this.oneTimeProductDetails;
        if (map != null) {
            String result = null;
            ProductDetails handler = (ProductDetails)map.get(id2);
            if (handler == null) {
                return null;
            }
            final long priceAmountMicros = handler.getOneTimePurchaseOfferDetails().getPriceAmountMicros();
            // Cents are truncated, not rounded: 1995000 micros gives 1 and 199 % 100 = 99,
            // formatted as "1.99".
            long intPart = priceAmountMicros / 1000000L;
            long fracPart = priceAmountMicros / 10000L % 100L;
            result = String.format(priceAmountStringFormat, intPart, fracPart);
            return result;
        }
        else {
            return null;
        }
    }

    public final String getFormattedPrice2(final String id) {
        HashMap map = this.oneTimeProductDetails;
        if (map != null) {
            ProductDetails productDetails = (ProductDetails)map.get(id);
            if (productDetails == null) {
                return null;
            }
            // The store's own display string, which already includes the currency symbol.
            return productDetails.getOneTimePurchaseOfferDetails().getFormattedPrice();
        } else return null;
    }

    public final double getPriceValue(final String id2) {
        HashMap map = this.oneTimeProductDetails;
        if (map != null) {
            ProductDetails productDetails = (ProductDetails)map.get(id2);
            double result = 0.0;
            if (productDetails == null) {
                return 0.0;
            }
            long priceMicros = productDetails.getOneTimePurchaseOfferDetails().getPriceAmountMicros();
            double micros = priceMicros;
            // Micros are divided by one million, e.g. 4990000 gives 4.99.
            result = micros / 1000000.0;
            return result;
        }
        else {
            return 0.0;
        }
    }

    public final String getPriceAmountDecimal(final String id) {
        HashMap collection = this.oneTimeProductDetails;
        if (collection == null) {
            return null ;
        }
        ProductDetails d = (ProductDetails)collection.get(id);
        String result = null;
        if (d == null) {
            return null;
        }
        long priceMicros = d.getOneTimePurchaseOfferDetails().getPriceAmountMicros();
        long fraction = 0;

        long num2 = 1000000;
        // Computes the same string as getPriceAmountString, e.g. 4990000 micros gives 4 and 99,
        // formatted as "4.99".
        long wholePart = priceMicros / num2;
        fraction = priceMicros / 10000;
        long fractionPart = fraction % 100L;

        result = String.format(priceAmountStringFormat, wholePart, fractionPart);
        return result;
    }

    public final void queryProductDetails() {
        this.productQueryActive = true;
        this.productQueryQueued = false;
        // This map is shared by every batch's listener, along with a flag marking the last batch.
        HashMap stringProductDetailsMap = new HashMap();
        // The cache is emptied before any result arrives, so launchPurchaseFlow finds nothing
        // until the listeners refill it.
        this.productDetailsCache = new HashMap();

        int startPosition = 0;
        // products are queried in batches of at most 999
        while (this.productIds.size() > startPosition) {
            boolean isLastBatch = false;
            ArrayList productList = new ArrayList();
            int count = 0;
            // For 2000 ids the batches hold 999, 999 and 2 ids, and only the third gets
            // isLastBatch true. An empty productIds list sends no query and leaves
            // productQueryActive set.
            while (count < 999 && startPosition < this.productIds.size()) {
                String productId = (String)this.productIds.get(startPosition);
                QueryProductDetailsParams.Product p = QueryProductDetailsParams.Product.newBuilder().setProductId(productId).setProductType("inapp").build();
                productList.add(p);
                startPosition++;
                count++;
            }

            if (startPosition >= this.productIds.size()) {
                isLastBatch = true;
            }

            QueryProductDetailsParams queryParams = QueryProductDetailsParams.newBuilder().setProductList(productList).build();
            QueryProductDetailsResponseListener listener = new r_2(this, stringProductDetailsMap, isLastBatch);
            // Each batch is sent without waiting for the earlier ones to answer.
            this.billingClient.queryProductDetailsAsync(queryParams, listener);
        }

    }

    public final boolean isQueryInProgress() {
        return this.productQueryActive || this.productQueryQueued;
    }

    @Override
    public final void onPurchasesUpdated(BillingResult billingResult, List purchases) {
        BillingResult localBillingResult = billingResult;
        List purchaseList = purchases;
        // An OK response with a null list falls through to the final else branch.
        if(localBillingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchaseList != null) {
            for(Object item : purchaseList) {
                Purchase purchase = (Purchase)item;
                String signedData = purchase.getOriginalJson();
                String signature = purchase.getSignature();

                JSONObject signedJson = null;
                try {
                    // A parse failure leaves signedJson null, and the validation thread receives
                    // null.
                    signedJson = new JSONObject(purchase.getOriginalJson());
                }
                catch (Exception e) {

                }

                String productId = (String)purchase.getProducts().get(0);
                // Keyed by the first product id, as in processPurchase.
                this.purchasesById.put(productId, purchase);

                // Each purchase gets its own thread with the signature and raw JSON.
                PurchaseValidationThread validationTask = new PurchaseValidationThread(this, signature, signedData, signedJson, productId);
                validationTask.start();
            }
        }
        else if(localBillingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
            // A cancel only shows a toast; purchaseInProgress and the loading indicator are left
            // as they were.
            Toast.makeText(GS60_Android_Main.gs60_android_main, "Purchase canceled", Toast.LENGTH_SHORT).show();
        }
        else {
            // Any other response reports type 3 with a placeholder id that matches no store item
            // or branch, so only the indicator and the in-progress flag are cleared.
            handlePurchaseResult(3, "bogus_item_id", "");
        }

    }

}
