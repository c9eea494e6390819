/*
 * Wraps runtime permission checks and requests for an Activity. requestPermissions either asks the
 * system at once or, when any requested permission was denied before, first shows a rationale
 * dialog; choosing cancel there reports every requested permission as denied. Results reach
 * receivers only when the system result is passed to onRequestPermissionsResult here. That method
 * splits the permissions into granted and denied lists. It then serves each receiver, either by
 * running its @AfterPermissionGranted methods for the request code or through the
 * PermissionCallbacks methods.
 */
package com.priveno.wecash.andriod.util.permission;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 动态权限工具类
 */
public class EasyPermissions {

    /**
     * 权限结果回调
     */
    public interface PermissionCallbacks extends ActivityCompat.OnRequestPermissionsResultCallback {

        void onPermissionsGranted(int requestCode, List<String> perms);

        void onPermissionsDenied(int requestCode, List<String> perms);
    }

    /**
     * 是否已拥有全部权限
     */
    public static boolean hasPermissions(Context context, String... perms) {
        // Below API 23 (M), permissions are granted at install time, so the check always passes.
        // An empty perms array also returns true.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        for (String perm : perms) {
            if (ContextCompat.checkSelfPermission(context, perm) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * 申请权限，用户曾拒绝过时先弹框说明原因
     *
     * @param object      发起申请的 Activity
     * @param rationale   申请原因
     * @param requestCode 请求码
     * @param perms       权限
     */
    public static void requestPermissions(final Object object, String rationale,
                                          final int requestCode, final String... perms) {
        if (!(object instanceof Activity)) {
            throw new IllegalArgumentException("Caller must be an Activity");
        }
        final Activity activity = (Activity) object;
        boolean shouldShowRationale = false;
        // Once the flag is true, the OR short-circuits and the remaining permissions are not
        // queried. The rationale is shown if any single permission was denied before.
        for (String perm : perms) {
            shouldShowRationale = shouldShowRationale
                    || ActivityCompat.shouldShowRequestPermissionRationale(activity, perm);
        }
        if (shouldShowRationale) {
            // setCancelable(false) means a back press cannot dismiss the dialog. It ends only
            // through a button: either a system request or a denied callback.
            new AlertDialog.Builder(activity)
                    .setMessage(rationale)
                    .setCancelable(false)
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ActivityCompat.requestPermissions(activity, perms, requestCode);
                        }
                    })
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            //用户不同意，按拒绝处理
                            if (object instanceof PermissionCallbacks) {
                                ((PermissionCallbacks) object).onPermissionsDenied(requestCode, Arrays.asList(perms));
                            }
                        }
                    })
                    .show();
        } else {
            ActivityCompat.requestPermissions(activity, perms, requestCode);
        }
    }

    /**
     * 处理权限申请结果，每次授予只交付一次：全部授予且有 @AfterPermissionGranted(requestCode)
     * 注解的方法时只执行该方法，否则回调 onPermissionsGranted；有拒绝时回调 onPermissionsDenied
     */
    public static void onRequestPermissionsResult(int requestCode, String[] permissions,
                                                  int[] grantResults, Object... receivers) {
        // Pairs permissions[i] with grantResults[i], stopping at the shorter array. With empty
        // arrays both lists stay empty and no receiver is called.
        ArrayList<String> granted = new ArrayList<>();
        ArrayList<String> denied = new ArrayList<>();
        for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                granted.add(permissions[i]);
            } else {
                denied.add(permissions[i]);
            }
        }
        for (Object object : receivers) {
            // Annotated methods run only when everything was granted; && short-circuits, so a
            // partial grant never invokes them. Example: 2 granted and 1 denied gives ran=false,
            // then onPermissionsGranted with the 2 and onPermissionsDenied with the 1. Receivers
            // that do not implement PermissionCallbacks can still have annotated methods run.
            boolean ran = !granted.isEmpty() && denied.isEmpty() && runAnnotatedMethods(object, requestCode);
            if (object instanceof PermissionCallbacks) {
                // When an annotated method ran, onPermissionsGranted is skipped, so the grant is
                // delivered only once.
                if (!granted.isEmpty() && !ran) {
                    ((PermissionCallbacks) object).onPermissionsGranted(requestCode, granted);
                }
                if (!denied.isEmpty()) {
                    ((PermissionCallbacks) object).onPermissionsDenied(requestCode, denied);
                }
            }
        }
    }

    // 执行带 @AfterPermissionGranted(requestCode) 注解的方法（可为私有方法），返回是否有此方法
    private static boolean runAnnotatedMethods(Object object, int requestCode) {
        boolean ran = false;
        // Walks from the runtime class up to, but not including, Object. It uses
        // getDeclaredMethods, so private methods and methods declared in superclasses are found.
        // Every matching method at every level is invoked.
        for (Class<?> clazz = object.getClass(); clazz != null && clazz != Object.class; clazz = clazz.getSuperclass()) {
            for (Method method : clazz.getDeclaredMethods()) {
                AfterPermissionGranted ann = method.getAnnotation(AfterPermissionGranted.class);
                if (ann == null || ann.value() != requestCode) {
                    continue;
                }
                // A matching method that takes parameters aborts the whole dispatch with a
                // RuntimeException, even if earlier matches already ran.
                if (method.getParameterTypes().length > 0) {
                    throw new RuntimeException("Cannot execute non-void method " + method.getName());
                }
                ran = true;
                try {
                    // Needed so private annotated methods can be invoked.
                    method.setAccessible(true);
                    method.invoke(object);
                } catch (IllegalAccessException e) {
                    // ran is already true at this point, so onPermissionsGranted stays skipped
                    // even when invoke fails here.
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    // An exception thrown by the annotated method itself is unwrapped from
                    // InvocationTargetException and rethrown inside a RuntimeException.
                    throw new RuntimeException(e.getCause());
                }
            }
        }
        return ran;
    }
}
