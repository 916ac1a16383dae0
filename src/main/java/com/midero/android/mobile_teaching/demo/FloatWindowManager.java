/*
 * Shows a centered overlay window above other apps, with a spinner, a status line and a close
 * button, once the app may draw overlays. show checks that permission through a ROM-specific
 * helper before Android M, or through Settings.canDrawOverlays from M on. With permission it adds
 * the window; without it, it opens a confirmation dialog whose positive button leads to the
 * matching permission screen. One shared instance holds the window manager, the current popup
 * view, its status TextView and the viewRemoved flag. showWindow, dismiss and updateStatusText all
 * consult that flag, so a view is added and removed at most once per cycle.
 */
package com.midero.android.mobile_teaching.demo;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;

import com.github.ybq.android.spinkit.SpinKitView;
import com.github.ybq.android.spinkit.sprite.Sprite;
import com.github.ybq.android.spinkit.style.DoubleBounce;
import com.midero.android.mobile_teaching.R;
import com.midero.android.mobile_teaching.demo.rom.HuaweiUtils;
import com.midero.android.mobile_teaching.demo.rom.MeizuUtils;
import com.midero.android.mobile_teaching.demo.rom.MiuiUtils;
import com.midero.android.mobile_teaching.demo.rom.OtherRomUtils;
import com.midero.android.mobile_teaching.demo.rom.QikuUtils;
import com.midero.android.mobile_teaching.demo.rom.RomUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class FloatWindowManager {

    /**
     *  PopWindow 是否显示
     */
    public static Boolean popupShowing = false;
    /**
     *  PopWindow 是否已从视图窗口移除
     */
    private boolean viewRemoved = true;
    /**
     * volatile, so the double-checked locking in getInstance publishes a fully built instance to
     * other threads.
     */
    private static volatile FloatWindowManager instance;
    private WindowManager windowManager = null;
    private WindowManager.LayoutParams layoutParams = null;
    private View popupView = null;
    private Dialog dialog;
    private TextView progressText;

    /**
     * The second null check inside the lock stops two threads that both passed the first check
     * from each creating an instance.
     */
    public static FloatWindowManager getInstance() {
        if (instance == null) {
            synchronized (FloatWindowManager.class) {
                if (instance == null) {
                    instance = new FloatWindowManager();
                }
            }
        }
        return instance;
    }

    /**
     * 显示，并检查请求附加到其他权限。
     */
    public void show(Context context) {
        // Without permission nothing is shown now; once the user grants it, show has to be called
        // again.
        if (hasOverlayPermission(context)) {
            showWindow(context);
        } else {
            requestPermission(context);
        }
    }

    /**
     * 检查是否有附加到其他窗口权限
     */
    public boolean hasOverlayPermission(Context context) {
        // Before M the first matching ROM check decides, and a device matching none of them falls
        // through to checkDefaultPermission.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            if (RomUtils.isMiui()) {
                return checkMiuiPermission(context);
            } else if (RomUtils.isMeizu()) {
                return checkMeizuPermission(context);
            } else if (RomUtils.isHuawei()) {
                return checkHuaweiPermission(context);
            } else if (RomUtils.is360()) {
                return check360Permission(context);
            } else if (RomUtils.isOtherRom()) {
                return checkOtherRomPermission(context);
            }
        }
        return checkDefaultPermission(context);
    }

    private boolean checkHuaweiPermission(Context context) {
        return HuaweiUtils.checkPermission(context);
    }

    private boolean checkMiuiPermission(Context context) {
        return MiuiUtils.checkPermission(context);
    }

    private boolean checkMeizuPermission(Context context) {
        return  MeizuUtils.checkPermission(context);
    }

    private boolean check360Permission(Context context) {
        return  QikuUtils.checkPermission(context);
    }

    private boolean checkOtherRomPermission(Context context) {
        return  OtherRomUtils.checkPermission(context);
    }

    /**
     * 检查默认的权限
     *
     * @return 返回是否有附加到其他权限
     */
    private boolean checkDefaultPermission(Context context) {
        // Meizu devices use their own check even on M and later.
        if (RomUtils.isMeizu()) {
            return checkMeizuPermission(context);
        }
        // Starts as true, so below M, or when the reflective call fails, the permission counts as
        // granted.
        boolean result = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                Class clazz = Settings.class;
                // canDrawOverlays is looked up by reflection and invoked as a static method with a
                // null receiver; any lookup or invocation error is only logged.
                Method canDrawOverlays = clazz.getDeclaredMethod("canDrawOverlays", Context.class);
                result = (Boolean) canDrawOverlays.invoke(null, context);
            } catch (Exception e) {
                Log.e("FloatWindowManager", Log.getStackTraceString(e));
            }
        }
        return result;
    }

    /**
     * 请求副加到其他窗口的权限
     *
     * @param context
     */
    public void requestPermission(Context context) {
        // 检测当前SDK版本，23以下版本单独写一个方法
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            // Below M, a device matching none of these ROMs gets no dialog and no settings screen.
            if (RomUtils.isMiui()) {
                requestMiuiPermission(context);
            } else if (RomUtils.isMeizu()) {
                requestMeizuPermission(context);
            } else if (RomUtils.isHuawei()) {
                requestHuaweiPermission(context);
            } else if (RomUtils.is360()) {
                request360Permission(context);
            } else if (RomUtils.isOtherRom()) {
                requestOtherRomPermission(context);
            }
        } else {
            // From M on, the system overlay setting is used, except on Meizu.
            requestPermissionByVersion(context);
        }
    }

    /**
     * Each ROM request method follows one pattern: show the shared dialog, then hand off to that
     * ROM's helper on confirmation or log the refusal.
     */
    private void request360Permission(final Context context) {
        showPermissionDialog(context, new PermissionCallback() {
            @Override
            public void onResult(boolean isConfirmed) {
                if (isConfirmed) {
                    QikuUtils.requestPermission(context);
                } else {
                    Log.e("FloatWindowManager", "ROM:360, user manually refuse OVERLAY_PERMISSION");
                }
            }
        });
    }

    private void requestHuaweiPermission(final Context context) {
        showPermissionDialog(context, new PermissionCallback() {
            @Override
            public void onResult(boolean isConfirmed) {
                if (isConfirmed) {
                    HuaweiUtils.requestPermission(context);
                } else {
                    Log.e("FloatWindowManager", "ROM:huawei, user manually refuse OVERLAY_PERMISSION");
                }
            }
        });
    }

    private void requestMeizuPermission(final Context context) {
        showPermissionDialog(context, new PermissionCallback() {
            @Override
            public void onResult(boolean isConfirmed) {
                if (isConfirmed) {
                    MeizuUtils.requestPermission(context);
                } else {
                    Log.e("FloatWindowManager", "ROM:meizu, user manually refuse OVERLAY_PERMISSION");
                }
            }
        });
    }

    private void requestMiuiPermission(final Context context) {
        showPermissionDialog(context, new PermissionCallback() {
            @Override
            public void onResult(boolean isConfirmed) {
                if (isConfirmed) {
                    MiuiUtils.requestPermission(context);
                } else {
                    Log.e("FloatWindowManager", "ROM:miui, user manually refuse OVERLAY_PERMISSION");
                }
            }
        });
    }

    private void requestOtherRomPermission(final Context context) {
        showPermissionDialog(context, new PermissionCallback() {
            @Override
            public void onResult(boolean isConfirmed) {
                if (isConfirmed) {
                    OtherRomUtils.requestPermission(context);
                } else {
                    Log.e("FloatWindowManager", "ROM:miui, user manually refuse OVERLAY_PERMISSION");
                }
            }
        });
    }

    /**
     * Reached only from the M-and-later branch of requestPermission, so on calls from there the
     * version check below always passes.
     */
    private void requestPermissionByVersion(final Context context) {
        if (RomUtils.isMeizu()) {
            requestMeizuPermission(context);
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                showPermissionDialog(context, new PermissionCallback() {
                    @Override
                    public void onResult(boolean isConfirmed) {
                        if (isConfirmed) {
                            // openOverlaySettings throws if the reflected field is absent; the
                            // error is logged and no screen opens.
                            try {
                                openOverlaySettings(context);
                            } catch (Exception e) {
                                Log.e("FloatWindowManager", Log.getStackTraceString(e));
                            }
                        } else {
                            Log.d("FloatWindowManager", "user manually refuse OVERLAY_PERMISSION");
                        }
                    }
                });
            }
        }
    }

    /**
     * 通过反射跳转到指定界面
     */
    public static void openOverlaySettings(Context context) throws IllegalAccessException, NoSuchFieldException {
        // The action string is read from the ACTION_MANAGE_OVERLAY_PERMISSION field by reflection,
        // so a missing field throws NoSuchFieldException to the caller.
        Class clazz = Settings.class;
        Field field = clazz.getDeclaredField("ACTION_MANAGE_OVERLAY_PERMISSION");
        Intent intent = new Intent(field.get(null).toString());
        // NEW_TASK is required when starting an activity from a context that may not be an
        // Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The package: URI opens the overlay setting for this app's own entry.
        intent.setData(Uri.parse("package:" + context.getPackageName()));
        context.startActivity(intent);
    }

    /**
     * 弹出提示授权的Dialog
     *
     * @param context
     * @param permCallback 用户授权回调
     */
    private void showPermissionDialog(Context context, PermissionCallback permCallback) {
        showPermissionDialog(context, "您的手机没有授予悬浮窗权限，请开启后再试", permCallback);
    }

    /**
     * 弹出提示授权的Dialog
     *
     * @param context
     * @param message      提示信息
     * @param permCallback 用户授权回调
     */
    private void showPermissionDialog(Context context, String message, final PermissionCallback permCallback) {
        // A dialog still on screen is dismissed first, so only the newest one stays shown and
        // referenced.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // Cancelling the dialog, allowed by setCancelable(true), triggers neither button listener,
        // so the callback gets no result then.
        dialog = new AlertDialog.Builder(context)
                .setCancelable(true)
                .setTitle("")
                .setMessage(message)
                .setPositiveButton("现在去开启",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                permCallback.onResult(true);
                                dialog.dismiss();
                            }
                        })
                .setNegativeButton("暂不开启",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                permCallback.onResult(false);
                                dialog.dismiss();
                            }
                        }).create();
        dialog.show();
    }

    /**
     * Carries the user's choice from the permission dialog: true for the positive button, false
     * for the negative.
     */
    private interface PermissionCallback {
        void onResult(boolean isConfirmed);
    }

    private void showWindow(Context context) {
        // viewRemoved is false while a popup is attached, so a second show without dismiss is
        // rejected instead of adding a second view.
        if (!viewRemoved) {
            Log.e("FloatWindowManager", "view is already added here");
            return;
        }

        // The flag flips before addView, so from here dismiss and updateStatusText treat the
        // window as present.
        viewRemoved = false;

        if (windowManager == null) {
            // Fetched once from the application context and reused, so it does not depend on the
            // Context passed in later calls.
            windowManager = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        }

        // Parameters are rebuilt on every show; only the window manager is kept between shows.
        layoutParams = new WindowManager.LayoutParams();
        layoutParams.packageName = context.getPackageName();

        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // NOT_FOCUSABLE leaves key focus with the window behind and lets touches outside the popup
        // pass through; the layout flags position it against the full screen.
        layoutParams.flags= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                | WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR;
        int type;
        // Android O and later require TYPE_APPLICATION_OVERLAY for app overlays; older releases
        // use the system error type, which sits above ordinary app windows.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            type = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
        }
        layoutParams.type = type;
        // RGBA_8888 keeps the layout's transparency instead of an opaque format.
        layoutParams.format = PixelFormat.RGBA_8888;
        layoutParams.gravity = Gravity.CENTER;

        // A fresh view is inflated on every show, replacing popupView and progressText from the
        // previous cycle.
        popupView = createPopupView(context);
        windowManager.addView(popupView, layoutParams);
    }

    /**
     * 关闭悬浮窗
     */
    public void dismiss() {
        // Guards against removing a view that is not attached, which WindowManager rejects with an
        // exception.
        if (viewRemoved) {
            Log.e("FloatWindowManager", "window can not be dismiss cause it has not been added");
            return;
        }

        viewRemoved = true;

        if (windowManager != null && popupView != null) {
            // removeViewImmediate detaches the view synchronously instead of on a later layout
            // pass.
            windowManager.removeViewImmediate(popupView);
        }
    }

    public void updateStatusText(String str) {
        // Updates only while the popup is attached, so a progressText left from a dismissed popup
        // is not touched.
        if (viewRemoved) {
            Log.e("FloatWindowManager", "window can not be dismiss cause it has not been added");
            return;
        }
        if (progressText != null) {
            // The fixed reconnect message gets str appended, e.g. str "3/5" shows the message
            // followed by 3/5.
            progressText.setText("网络中断正在重连,请稍后..." + str);
        }
    }

    /**
     * Inflates without a parent because the view goes straight to WindowManager, keeps
     * progressText for updateStatusText and wires the close button to dismiss.
     */
    private View createPopupView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.popupwindow, null);
        SpinKitView spinKitView = view.findViewById(R.id.progress_bar);
        progressText = view.findViewById(R.id.tv_progress_dialog);
        // DoubleBounce is the SpinKit animation drawn as the spinner.
        Sprite drawable = new DoubleBounce();
        spinKitView.setIndeterminateDrawable(drawable);
        ImageButton imgBtn = view.findViewById(R.id.img_close_dialog);
        imgBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FloatWindowManager.this.dismiss();
            }
        });
        // Consumes only BACK, closing the popup; other keys return false and go to other handlers.
        view.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean result = false;

                switch (keyCode) {
                    case KeyEvent.KEYCODE_BACK:
                        FloatWindowManager.this.dismiss();
                        result = true;
                        break;
                    default:
                        break;
                }

                return result;
            }
        });
        return view;
    }

}
