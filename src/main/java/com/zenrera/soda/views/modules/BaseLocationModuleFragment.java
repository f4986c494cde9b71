/*
 * A base fragment for modules that track the device location, using the fused location client with
 * requests every 6 seconds at high accuracy. Updates start in onResume and stop in onPause when
 * locationMonitoringRequired is true. Starting also needs mLocationServicesEnabled to be true,
 * which only checkLocationSettings or a settings-resolution result sets, and needs a subclass to
 * return true from locationServicesRequired. Each step that lacks permission asks for it through a
 * launcher registered in onCreate. Results reach subclasses through empty hook methods, and other
 * overridable methods tune the behaviour.
 */
package com.zenrera.soda.views.modules;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.os.Looper;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.app.ActivityCompat;

import com.zenrera.soda.R;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

import timber.log.Timber;

public class BaseLocationModuleFragment extends BaseModuleFragment
{
	/**
	 * The same request code starts the settings-resolution dialog, is registered in onStart, and
	 * is matched in onActivityResult.
	 */
	private static final int REQUEST_CHECK_SETTINGS = 10001;

	// Option - only ask location permission once
	// prevents multiple requests if user selects don't ask again

	private boolean mRequestingLocationPermission = false;
	/**
	 * mRequestingLocationPermission blocks a second request while one is pending.
	 * mLocationPermissionRequested is set once any permission answer arrives, and it is consulted
	 * only when onlyAskLocationPermissionOnce returns true.
	 */
	private boolean mLocationPermissionRequested = false;

	/**
	 * The latest fix passed to onLocationUpdate. getLastLocation may deliver null here.
	 */
	protected Location mLastLocation;

	// Location services state, null until checked
	protected Boolean mLocationServicesEnabled = null;

	private FusedLocationProviderClient mFusedLocationClient;
	private LocationCallback mLocationCallback;
	private LocationRequest mLocationRequest;

	private ActivityResultLauncher<String> requestPermissionLauncher;

	//////////////////////////////////////////////////////////////////////////////
	////////////////// SODA LIFECYCLE
	//////////////////////////////////////////////////////////////////////////////

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		mFusedLocationClient = LocationServices.getFusedLocationProviderClient(getActivity());
		mLocationRequest = LocationRequest.create();
		// The interval is in milliseconds, so 6000 means one update about every 6 seconds.
		mLocationRequest.setInterval(6000);
		mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

		mLocationPermissionRequested = false;
		mLastLocation = null;

		mLocationCallback = new LocationCallback()
		{
			@Override
			public void onLocationResult(LocationResult locationResult)
			{
				if (locationResult == null) {
					return;
				} else if (isAdded()) {
					// Only a change in latitude or longitude triggers onLocationUpdate. A new fix
					// with the same coordinates is ignored, and so are fixes that arrive while the
					// fragment is detached.
					if (locationResult.getLastLocation() != null &&
							(mLastLocation == null ||
									mLastLocation.getLatitude() != locationResult.getLastLocation()
											.getLatitude() ||
									mLastLocation.getLongitude() != locationResult.getLastLocation()
											.getLongitude())) {
						mLastLocation = locationResult.getLastLocation();
						onLocationUpdate();
					}
				} else {
					Timber.d("Fragment is not attached to the activity, ignoring location update");
				}
			}
		};

		// Registered in onCreate, since AndroidX requires result launchers to be registered before
		// the fragment starts.
		requestPermissionLauncher = registerForActivityResult(new ActivityResultContracts
						.RequestPermission(),
				isGranted -> {
					// Clearing the pending flag lets later calls ask again, unless only-once mode
					// is on and a request was already made.
					mRequestingLocationPermission = false;
					mLocationPermissionRequested = true;

					if (isGranted) {
						onLocationPermissionGranted();
					} else {
						onLocationPermissionDenied();
					}
				});
	}

	@Override
	public void onStart()
	{
		super.onStart();

		// Registers this fragment with the event listener under REQUEST_CHECK_SETTINGS. The
		// resolution dialog is started on the activity with that same code.
		if (locationMonitoringRequired()) {
			mFragmentEventListener.onSetActivityResultListener(this,
					REQUEST_CHECK_SETTINGS);
		}
	}

	@Override
	public void onResume()
	{
		super.onResume();

		if (locationMonitoringRequired()) {
			// Nothing starts here until a settings check has set mLocationServicesEnabled to true.
			startLocationMonitoring();
		}
	}

	@Override
	public void onPause()
	{
		super.onPause();

		if (locationMonitoringRequired()) {
			stopLocationUpdates();
		}
	}

	@Override
	public void onStop()
	{
		// Resetting to null means that after a stop, monitoring waits for a fresh settings check
		// before it resumes.
		mLocationServicesEnabled = null;

		super.onStop();
	}

	/**
	 * Lets a subclass in only-once mode ask for permission again.
	 */
	protected void resetLocationPermissionRequested()
	{
		mLocationPermissionRequested = false;
	}

	//////////////////////////////////////////////////////////////////////////////
	////////////////// CUSTOMISATION
	//////////////////////////////////////////////////////////////////////////////

	protected boolean showPermissionExplanation()
	{
		return false;
	}

	protected boolean onlyAskLocationPermissionOnce()
	{
		// With false, every fetch or start attempt made without permission launches a new request,
		// unless one is already pending.
		return false;
	}

	protected boolean locationMonitoringRequired()
	{
		return true;
	}

	protected boolean locationServicesRequired()
	{
		// Defaults to false, which makes startLocationMonitoring a no-op unless a subclass returns
		// true.
		return false;
	}

	protected void onLocationUpdate()
	{
	}

	protected void onLocationServicesEnabled()
	{
	}

	protected void onLocationServicesNotEnabled()
	{
	}

	protected void onLocationMonitoringStarted()
	{
	}

	protected void onLocationPermissionDenied()
	{
	}

	protected void onLocationPermissionGranted()
	{
	}

	//////////////////////////////////////////////////////////////////////////////
	////////////////// LOCATION HANDLING
	//////////////////////////////////////////////////////////////////////////////

	protected void startLocationMonitoring()
	{
		// Checking for null before reading the Boolean avoids an unboxing failure before the first
		// settings check.
		if (mLocationServicesEnabled != null && mLocationServicesEnabled &&
				locationServicesRequired() && locationMonitoringRequired()) {
			getLastLocation();
			startLocationUpdates();
		}
	}

	protected void getLastLocation()
	{
		// This resource flag switches off all location work. The same check guards
		// startLocationUpdates and checkLocationSettings.
		boolean isLocationEnabled = getResources().getBoolean(
				R.bool.location_monitoring_allowed);

		if (isLocationEnabled) {
			if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission
					.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
				mFusedLocationClient.getLastLocation()
						.addOnSuccessListener(new OnSuccessListener<Location>()
						{
							@Override
							public void onSuccess(Location location)
							{
								mLastLocation = location;
								onLocationUpdate();
							}
						});
			} else {
				// Example: startLocationMonitoring calls this method and then startLocationUpdates
				// without permission. The first call launches the request, and the second sees the
				// pending flag and skips, so only one prompt appears.
				if (!mRequestingLocationPermission) {
					if (onlyAskLocationPermissionOnce() && mLocationPermissionRequested) {
						return;
					}
					mRequestingLocationPermission = true;

					requestPermissionLauncher.launch(Manifest.permission.ACCESS_FINE_LOCATION);
				}
			}
		}
	}

	private void startLocationUpdates()
	{
		boolean isLocationEnabled = getResources().getBoolean(
				R.bool.location_monitoring_allowed);

		if (isLocationEnabled) {
			if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission
					.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
				// Callbacks run on the main looper, so onLocationUpdate touches fragment state on
				// the UI thread.
				mFusedLocationClient.requestLocationUpdates(mLocationRequest, mLocationCallback,
						Looper.getMainLooper());

				onLocationMonitoringStarted();

			} else {
				if (!mRequestingLocationPermission) {
					if (onlyAskLocationPermissionOnce() && mLocationPermissionRequested) {
						return;
					}
					mRequestingLocationPermission = true;

					requestPermissionLauncher.launch(Manifest.permission.ACCESS_FINE_LOCATION);
				}
			}
		}
	}

	private void stopLocationUpdates()
	{
		mFusedLocationClient.removeLocationUpdates(mLocationCallback);
	}

	protected void checkLocationSettings()
	{
		// Shows the system dialog when the settings can be fixed.
		checkLocationSettings(true);
	}

	protected void checkLocationSettings(final boolean resolutionRequired)
	{
		boolean isLocationEnabled = getResources().getBoolean(
				R.bool.location_monitoring_allowed);

		if (isLocationEnabled) {
			LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
					.addLocationRequest(mLocationRequest);

			SettingsClient client = LocationServices.getSettingsClient(getActivity());

			Task<LocationSettingsResponse> task = client.checkLocationSettings(builder.build());

			task.addOnCompleteListener(new OnCompleteListener<LocationSettingsResponse>()
			{
				@Override
				public void onComplete(Task<LocationSettingsResponse> task)
				{
					try {
						// getResult throws ApiException when the settings are not satisfied, which
						// sends control to the catch block below.
						LocationSettingsResponse response = task.getResult(ApiException.class);
						// All location settings are satisfied. The client can initialize location
						// requests here.
						mLocationServicesEnabled = true;
						onLocationServicesEnabled();
					} catch (ApiException exception) {
						// Status codes other than the two handled here leave
						// mLocationServicesEnabled unchanged and call no hook.
						switch (exception.getStatusCode()) {
							case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
								// Location settings are not satisfied. But could be fixed by showing
								// the user a dialog.
								try {
									// Set to false before the dialog opens. onActivityResult later
									// sets true or false depending on the user's answer.
									mLocationServicesEnabled = false;
									if (resolutionRequired) {
										ResolvableApiException resolvable = (ResolvableApiException) exception;
										// Show the dialog by calling startResolutionForResult(),
										// and check the result in onActivityResult().
										resolvable.startResolutionForResult(getActivity(),
												REQUEST_CHECK_SETTINGS);
									} else {
										onLocationServicesNotEnabled();
									}
								} catch (IntentSender.SendIntentException e) {
									onLocationServicesNotEnabled();
								} catch (ClassCastException e) {
									onLocationServicesNotEnabled();
								}
								break;
							case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
								// Location settings are not satisfied. However, we have no way to
								// fix the settings so we won't show the dialog.
								mLocationServicesEnabled = false;
								onLocationServicesNotEnabled();
								break;
						}
					}
				}
			});
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);

		// Results that arrive after the fragment is detached are ignored. For the settings request
		// code, result codes other than OK and CANCELED are ignored too.
		if (isAdded()) {
			if (requestCode == REQUEST_CHECK_SETTINGS) {
				switch (resultCode) {
					case Activity.RESULT_OK:
						mLocationServicesEnabled = true;
						onLocationServicesEnabled();
						break;
					case Activity.RESULT_CANCELED:
						mLocationServicesEnabled = false;
						onLocationServicesNotEnabled();
						break;
				}
			}
		}
	}

	@Override
	public boolean onBack()
	{
		return false;
	}

	@Override
	public void displaySnackbar(String message)
	{
	}
}
