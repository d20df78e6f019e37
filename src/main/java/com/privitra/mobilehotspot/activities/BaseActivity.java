package com.privitra.mobilehotspot.activities;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.viewbinding.ViewBinding;

import com.common.module.model.AdDataResponse;
import com.common.module.storage.AppPref;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.gson.Gson;
import com.privitra.mobilehotspot.R;
import com.privitra.mobilehotspot.datalayers.retrofit.ApiInterface;
import com.privitra.mobilehotspot.datalayers.serverad.OnAdLoaded;

import billing.BillingStandIn;
import callbacks.CompletionListener;
import dialogs.ActivityHelper;
import dialogs.AppActions;
import dialogs.AdDataStorage;
import dialogs.AdHelper;
import kotlin.jvm.functions.Function1;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Base of the app's screens: inflates the screen's binding, runs the ad setup for screens whose
 * getCompletionListener() gives a listener, and holds the window, message, permission and
 * purchase helpers the screens share.
 */
public abstract class BaseActivity<VB extends ViewBinding> extends AppCompatActivity {

    private static final String META_AD_SERVER_BASE_URL = "ad_server_base_url";
    private static final String META_AD_APP_KEY = "ad_app_key";
    private static final String BATTERY_OPTIMIZATION_ASKED = "BATTERY_OPTIMIZATION_ASKED";
    private static final int PERMISSION_REQUEST_CODE = 1001;

    private static boolean showAppOpenAd = false;
    private static boolean requesting = false;

    /** Cleared by the widget when it opens a screen. While set, no app-open ad shows. */
    public static boolean widgetFlag = false;

    private final Function1<? super LayoutInflater, ? extends VB> bindingFactory;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private VB binding;
    private boolean loadingState = false;
    private boolean interAdAllowed = true;
    @Nullable
    private Toast currentToast;
    @Nullable
    private Call<AdDataResponse> adCall;

    protected BaseActivity(@NonNull Function1<? super LayoutInflater, ? extends VB> bindingFactory) {
        this.bindingFactory = bindingFactory;
    }

    /** The listener told when the ad setup is done; null means the screen needs no ad setup. */
    @Nullable
    public abstract CompletionListener getCompletionListener();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = bindingFactory.invoke(getLayoutInflater());
        setContentView(binding.getRoot());
        setUpAds();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The application flags an app-open ad when the whole app went to the background.
        if (showAppOpenAd) {
            showAppOpenAd = false;
            if (AdHelper.INSTANCE.shouldShowAds() && !loadingState && !requesting && !widgetFlag) {
                AppOpenAd.load(this, getString(R.string.module_app_open_ad_unit_id), new AdRequest.Builder().build(),
                        new AppOpenAd.AppOpenAdLoadCallback() {
                            @Override
                            public void onAdLoaded(AppOpenAd ad) {
                                if (!isFinishing()) {
                                    ad.show(BaseActivity.this);
                                }
                            }
                        });
            }
        }
    }

    @Override
    protected void onDestroy() {
        if (adCall != null) {
            adCall.cancel();
        }
        super.onDestroy();
    }

    @NonNull
    public VB getBinding() {
        return binding;
    }

    /** While true (the app sent the user to a system screen), coming back shows no app-open ad. */
    public boolean getLoadingState() {
        return loadingState;
    }

    public void setLoadingState(boolean loadingState) {
        this.loadingState = loadingState;
    }

    /** Whether leaving this screen may still show an interstitial. */
    public boolean getInterAdAllowed() {
        return interAdAllowed;
    }

    public void setInterAdAllowed(boolean interAdAllowed) {
        this.interAdAllowed = interAdAllowed;
    }

    public static void setShowAppOpenAd(boolean show) {
        showAppOpenAd = show;
    }

    /** Set while a screen waits for a system settings screen; no app-open ad shows meanwhile. */
    public static void setRequesting(boolean isRequesting) {
        requesting = isRequesting;
    }

    /** Draws edge to edge and moves the toolbar's content below the status bar. */
    public void setWindowFullScreen(@NonNull View toolbar) {
        WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
        final int paddingTop = toolbar.getPaddingTop();
        ViewCompat.setOnApplyWindowInsetsListener(toolbar, (view, insets) -> {
            Insets statusBars = insets.getInsets(WindowInsetsCompat.Type.statusBars());
            view.setPadding(view.getPaddingLeft(), paddingTop + statusBars.top, view.getPaddingRight(),
                    view.getPaddingBottom());
            return insets;
        });
        ViewCompat.requestApplyInsets(toolbar);
    }

    /** Dark status bar icons when light is true, light icons otherwise. */
    public void setStatusBarLight(boolean light) {
        WindowCompat.getInsetsController(getWindow(), getWindow().getDecorView()).setAppearanceLightStatusBars(light);
    }

    /** Lets the window reach into a display cutout on the short edges (API 28+). */
    public void displayCutOut() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(params);
        }
    }

    public void showMessage(String text, boolean isLong) {
        show(Toast.makeText(this, text, isLong ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT));
    }

    public void showMessage(String text, boolean isLong, int xOffset, int gravity) {
        Toast toast = Toast.makeText(this, text, isLong ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
        toast.setGravity(gravity, xOffset, 0);
        show(toast);
    }

    /** The last message shown by showMessage, or null. */
    @Nullable
    public Toast currentToast() {
        return currentToast;
    }

    private void show(Toast toast) {
        if (currentToast != null) {
            currentToast.cancel();
        }
        currentToast = toast;
        toast.show();
    }

    public void openActivity(Intent intent) {
        startActivity(intent);
    }

    /**
     * Asks once per install to leave this app out of battery optimisation, so the hotspot service
     * keeps running.
     */
    public void checkBatteryOptimization(Activity activity) {
        PowerManager powerManager = (PowerManager) activity.getSystemService(POWER_SERVICE);
        if (powerManager == null || powerManager.isIgnoringBatteryOptimizations(activity.getPackageName())) {
            return;
        }
        AppPref pref = AppPref.getInstance();
        if (pref.getValue(BATTERY_OPTIMIZATION_ASKED, false)) {
            return;
        }
        pref.setValue(BATTERY_OPTIMIZATION_ASKED, true);
        Intent intent = new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS,
                Uri.parse("package:" + activity.getPackageName()));
        loadingState = true;
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            loadingState = false;
        }
    }

    /** Buys the ad-free product through the billing service. */
    public void launchPurchase() {
        BillingStandIn.launchPurchase(this, getString(R.string.module_ad_free_product_id), state -> {
            AppPref pref = AppPref.getInstance();
            switch (state) {
                case PAID:
                case PENDING:
                    pref.setValue("REMOVE_ADS_KEY", state == BillingStandIn.PurchaseState.PAID);
                    pref.setValue("IS_PURCHASE_PENDING", state == BillingStandIn.PurchaseState.PENDING);
                    // The screen hides its ad rows, or shows the pending purchase, in its completion.
                    CompletionListener listener = getCompletionListener();
                    if (listener != null && !isFinishing()) {
                        listener.onComplete();
                    }
                    break;
                default:
                    pref.setValue("REMOVE_ADS_KEY", false);
                    if (!isFinishing()) {
                        showMessage(getString(R.string.module_purchase_not_completed), false);
                    }
                    break;
            }
        });
    }

    /** The ads consent row: runs the ad setup again. */
    public void showAds() {
        setUpAds();
    }

    /** The runtime permissions the app asks for at start. */
    public String[] getPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return new String[]{Manifest.permission.POST_NOTIFICATIONS, Manifest.permission.NEARBY_WIFI_DEVICES};
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return new String[]{Manifest.permission.ACCESS_FINE_LOCATION};
        }
        return new String[0];
    }

    public int getPermissionRequestCode() {
        return PERMISSION_REQUEST_CODE;
    }

    public void requestAppPermissions() {
        ActivityCompat.requestPermissions(this, getPermissions(), getPermissionRequestCode());
    }

    /**
     * Fetches the ad config for the app key from the ad-config server (both read from the
     * manifest's meta-data), stores it, then tells the screen. Offline, or on any failure, nothing
     * is stored and the screen is told all the same.
     */
    private void setUpAds() {
        final CompletionListener listener = getCompletionListener();
        if (listener == null) {
            return;
        }
        if (!AppActions.INSTANCE.isConnected(this)) {
            finishAdSetup(listener, null);
            return;
        }
        try {
            Bundle metaData = getPackageManager()
                    .getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA).metaData;
            String baseUrl = metaDataString(metaData, META_AD_SERVER_BASE_URL);
            String appKey = metaDataString(metaData, META_AD_APP_KEY);
            if (baseUrl == null || appKey == null) {
                finishAdSetup(listener, null);
                return;
            }
            ApiInterface api = new Retrofit.Builder()
                    .baseUrl(baseUrl.endsWith("/") ? baseUrl : baseUrl + "/")
                    .addConverterFactory(GsonConverterFactory.create())
                    .build()
                    .create(ApiInterface.class);
            adCall = api.getServerAdsUsingAppKey(appKey);
        } catch (PackageManager.NameNotFoundException | Resources.NotFoundException | IllegalArgumentException e) {
            // IllegalArgumentException: a malformed base URL.
            finishAdSetup(listener, null);
            return;
        }
        adCall.enqueue(new Callback<AdDataResponse>() {
            @Override
            public void onResponse(@NonNull Call<AdDataResponse> call, @NonNull Response<AdDataResponse> response) {
                finishAdSetup(listener, response.isSuccessful() ? response.body() : null);
            }

            @Override
            public void onFailure(@NonNull Call<AdDataResponse> call, @NonNull Throwable t) {
                finishAdSetup(listener, null);
            }
        });
    }

    /** A meta-data value given as text or as a reference to a string resource. */
    @Nullable
    @SuppressWarnings("deprecation")
    private String metaDataString(@Nullable Bundle metaData, String name) {
        Object value = metaData == null ? null : metaData.get(name);
        if (value instanceof Integer) {
            return getString((Integer) value);
        }
        return value == null ? null : value.toString();
    }

    /** On the main thread: stores a fetched config, then tells a screen that still lives. */
    private void finishAdSetup(CompletionListener listener, @Nullable AdDataResponse config) {
        mainHandler.post(() -> {
            boolean success = config != null;
            if (success) {
                AdDataStorage.INSTANCE.saveAdDataJson(this, new Gson().toJson(config));
                AppPref.getInstance().setValue("isStatusChanged", config.getChangeStatus() != null);
            }
            if (isFinishing() || isDestroyed()) {
                return;
            }
            listener.onComplete();
            if (this instanceof OnAdLoaded) {
                ((OnAdLoaded) this).adLoad(success);
            }
        });
    }
}
