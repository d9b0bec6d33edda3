/*
 * Singleton that checks and requests Android runtime permissions and reports per-permission
 * results to callbacks. The constructor uses reflection to read every public Manifest.permission
 * constant. Only names in that set are ever requested; others are reported as NOT_FOUND and
 * treated as granted by checkPermission. requestPermissions registers the callback and answers
 * synchronously below API 23. On newer versions it answers the found and granted names at once and
 * asks the system for the rest. The activity must forward the system's answer to
 * onRequestPermissionsResult, which passes it to notifyResults; that method delivers the results
 * and releases the held callbacks.
 */
package com.bytedance.sdk.openadsdk.permission;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import com.bytedance.sdk.openadsdk.R;
import com.bytedance.sdk.openadsdk.utils.PermissionSwitch;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 权限管理类
 */

public class PermissionManager {
	private static final String TAG = PermissionManager.class.getSimpleName();

	private static PermissionManager instance = null;

	// Manifest permissions
	private final Set<String> manifestPermissions;

	// Request permission callbacks, held weakly.
	private final List<WeakReference<PermissionCallback>> weakCallbacks;

	// Request permission callbacks, held strongly.
	private final List<PermissionCallback> callbacks;

	/**
	 * Maps a permission to the string resource describing it. Both location permissions share one
	 * string, and READ_EXTERNAL_STORAGE is added only on API 16 and later.
	 */
	private static Map<String, Integer> permissionDescriptions = new HashMap<>();

	static {
		permissionDescriptions.put(Manifest.permission.ACCESS_COARSE_LOCATION, R.string.tt_request_permission_descript_location);
		permissionDescriptions.put(Manifest.permission.ACCESS_FINE_LOCATION, R.string.tt_request_permission_descript_location);
		permissionDescriptions.put(Manifest.permission.READ_PHONE_STATE, R.string.tt_request_permission_descript_read_phone_state);
		permissionDescriptions.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, R.string.tt_request_permission_descript_external_storage);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			permissionDescriptions.put(Manifest.permission.READ_EXTERNAL_STORAGE, R.string.tt_request_permission_descript_external_storage);
		}
	}

	public static PermissionManager getInstance() {
		if (instance == null) {
			instance = new PermissionManager();
		}
		return instance;
	}

	private PermissionManager() {
		manifestPermissions = new HashSet<>(1);
		weakCallbacks = new ArrayList<>(1);
		callbacks = new ArrayList<>(1);

		// Loaded before any other call, since every check and request consults this set.
		loadManifestPermissions();
	}

	/**
	 * Collects all permission names declared in Manifest.permission
	 */
	private synchronized void loadManifestPermissions() {
		// getFields returns the public constants; for a static field the argument to get is
		// ignored, so each call yields the permission string itself.
		for (Field field : Manifest.permission.class.getFields()) {
			String name = null;
			try {
				name = (String) field.get("");
			} catch (IllegalAccessException e) {
				Log.e(TAG, "Could not access field", e);
			}
			manifestPermissions.add(name);
		}
	}

	/**
	 * register callback
	 * @param permissions 权限字符串
	 * @param callback 回调函数
	 */
	private synchronized void registerCallback(@NonNull String[] permissions, @Nullable PermissionCallback callback) {
		// A null callback is not registered, yet the request still goes ahead. The strong list
		// keeps the callback alive until results are delivered or it is removed, while dispatch
		// walks the weak list.
		if (callback != null) {
			callback.registerPermissions(permissions);
			callbacks.add(callback);
			weakCallbacks.add(new WeakReference<>(callback));
		}
	}

	private synchronized void removeCallback(@Nullable PermissionCallback callback) {
		// Besides the given callback, this also prunes weak entries whose referent has already
		// been collected.
		for (Iterator<WeakReference<PermissionCallback>> i = weakCallbacks.iterator(); i.hasNext();) {
			WeakReference<PermissionCallback> reference = i.next();
			if (reference.get() == callback || reference.get() == null) {
				i.remove();
			}
		}

		for (Iterator<PermissionCallback> i = callbacks.iterator(); i.hasNext();) {
			PermissionCallback callbackTmp = i.next();
			if (callbackTmp == callback) {
				i.remove();
			}
		}
	}

	/**
	 * Check is the permission granted?
	 * @param context 上下文
	 * @param permission 检测的权限
	 * @return boolean 是否已授予权限
	 */
	public synchronized boolean checkPermission(@Nullable Context context, @NonNull String permission) {
		// A null context yields false. With PermissionSwitch enabled, PermissionChecker must agree
		// first. A name outside the Manifest.permission set then counts as granted even without a
		// self-check grant, so a custom permission string returns true.
		boolean result = false;
		if (context == null) {
		} else if (PermissionSwitch.isEnabled()) {
			if (PermissionChecker.hasPermission(context, permission) == false) {
				result = false;
			} else if (PermissionCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED
					|| !manifestPermissions.contains(permission)) {
				result = true;
			}
		} else if (PermissionCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED
				|| !manifestPermissions.contains(permission)) {
			result = true;
		}
		return result;
	}

	/**
	 * Request permissions
	 * @param activity Activity
	 * @param permission 权限
	 * @param callback 回调函数
	 */
	public synchronized void requestPermissions(@Nullable Activity activity, @NonNull final String[] permission, @Nullable final PermissionCallback callback) {
		if (activity != null) {
			try {
				registerCallback(permission, callback);
				{
					// Below API 23 permissions are fixed at install, so each state is reported
					// immediately instead of prompting.
					if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
						requestPermissionsLegacy(activity, permission, callback);
					} else {
						List<String> permissions = getUngrantedPermissions(activity, permission, callback);
						// When nothing is left to ask for, the callback is released at once and
						// never gets onGrantResult.
						if (permissions.isEmpty()) {
							removeCallback(callback);
						} else {
							// The system shows the prompt asynchronously; its answer only reaches
							// callbacks if the activity forwards it to onRequestPermissionsResult.
							PermissionCompat.requestPermissions(activity, permissions.toArray(new String[permissions.size()]),
									1);
						}
					}
				}
			} catch (Throwable ignored) {
				ignored.printStackTrace();
			}
		}
	}

	/**
	 * Each name is reported as NOT_FOUND if not a Manifest constant, otherwise as DENIED or
	 * GRANTED by the self-check. A callback returning true stops the remaining reports, and the
	 * callback is removed either way.
	 */
	private void requestPermissionsLegacy(@NonNull Activity activity, @NonNull String[] permissions, @Nullable PermissionCallback callback) {
		for (String permission : permissions) {
			if (callback != null) {
				try {
					if (!manifestPermissions.contains(permission)) {
						if (callback.onPermissionState(permission, PermissionState.NOT_FOUND)) {
							break;
						}
					} else if (PermissionCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
						if (callback.onPermissionState(permission, PermissionState.DENIED)) {
							break;
						}
					} else {
						if (callback.onPermissionState(permission, PermissionState.GRANTED)) {
							break;
						}
					}
				} catch (Throwable tr) {
					tr.printStackTrace();
				}
			}
		}

		// Remove the callback once all results are delivered.
		removeCallback(callback);
	}

	@NonNull
	private List<String> getUngrantedPermissions(@NonNull Activity activity, @NonNull String[] permissions, @Nullable PermissionCallback callback) {
		List<String> result = new ArrayList<>(permissions.length);
		for (String permission : permissions) {
			if (!manifestPermissions.contains(permission)) {
				if (callback != null) {
					callback.onPermissionState(permission, PermissionState.NOT_FOUND);
				}
			} else if (!checkPermission(activity, permission)) {
				result.add(permission);
			} else {
				if (callback != null) {
					callback.onPermissionState(permission, PermissionState.GRANTED);
				}
			}
		}
		return result;
	}

	public synchronized void onRequestPermissionsResult(@NonNull Activity activity, @NonNull String[] permissions, @NonNull int[] grantResults) {
		try {
			List<String> permissionToBeSend = new ArrayList<>(3);
			for (int i = 0, len = permissions.length; i < len; i ++) {
				String permission = permissions[i];

				// The caller's grantResults array is rewritten in place: a system grant becomes
				// DENIED when PermissionSwitch is enabled and PermissionChecker rejects the
				// permission. A grantResults array shorter than permissions throws here, and the
				// catch then skips delivery entirely.
				if (grantResults[i] == PackageManager.PERMISSION_DENIED
						|| (PermissionSwitch.isEnabled() && !PermissionChecker.hasPermission(activity, permission))) {

					// Report as denied when the additional runtime check fails
					if (grantResults[i] != PackageManager.PERMISSION_DENIED)
						grantResults[i] = PackageManager.PERMISSION_DENIED;

				}
			}

			notifyResults(permissions, grantResults, null);
		} catch (Throwable ignored) {
			ignored.printStackTrace();
		}
	}

	/**
	 * Dispatches the grant results to the registered callbacks and releases the held callbacks.
	 */
	private void notifyResults(@NonNull String[] permissions, @NonNull int[] grantResults, String[] permissionToBeSend) {
		try {
			int len = permissions.length;
			// Only pairs present in both arrays are delivered.
			if (grantResults.length < len) len = grantResults.length;
			for (Iterator<WeakReference<PermissionCallback>> i = weakCallbacks.iterator(); i.hasNext(); ) {
				PermissionCallback callback = i.next().get();
				for (int j = 0; j < len; j++) {
					if (callback == null) {
						i.remove();
						break;
					}

					// Results go to each callback in array order. Returning true drops it from the
					// weak list and stops its remaining results. A callback returning false for
					// every result stays listed and can receive later requests' results while
					// still reachable.
					if (callback.onGrantResult(permissions[j], grantResults[j])) {
						i.remove();
						break;
					}
				}
			}

			// Clearing the strong list leaves every callback held only weakly, free to be
			// collected.
			for (Iterator<PermissionCallback> i = callbacks.iterator(); i.hasNext(); ) {
				PermissionCallback callback = i.next();
				i.remove();
			}
		} catch (Throwable ignored) {
			ignored.printStackTrace();
		}
	}

}
