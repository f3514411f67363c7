/*
 * Shows toasts from any thread by posting to a main-looper Handler, and tracks only the latest
 * toast in currentToast. Each show cancels the previous toast before creating the next. Text
 * toasts inflate custom_toast_layout and fill its toastText view. Layout toasts, like text toasts,
 * reuse a weakly held view when the same layout id is requested again. Every toast is built from
 * the Application returned by AppHolder and placed with the shared gravity and offsets.
 */
package com.lorvovo.hsehome.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import com.lorvovo.hsehome.R;

import java.lang.ref.WeakReference;

/**
 * 1，Toast显示文本(String、StringRes)
 * 2，Toast显示布局(LayoutRes)
 * 3，统一在主线程中弹出
 * 4，防止重复创建吐司(遵循单一原则，不存在多个吐司源)
 * 5，统一管理吐司销毁
 */
public final class ToastUtils {

    // 存放当前Toast
    private static Toast currentToast;

    // 主线程Handler
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    //缓存当前view(布局）
    private static WeakReference<View> cachedView;

    // 缓存当前layoutID
    private static int cachedLayoutId = -1;

    // 弹出位置：居中 水平及垂直
    private static int gravity = Gravity.CENTER;

    // 相对于gravity 的水平方向，偏移量
    private static int xOffset = 0;

    // 相对于gravity 的垂直方向，偏移量
    private static int yOffset = (int) ((AppHolder.getApp().getResources().getDisplayMetrics().density + 0.5D) * 48.0D);

    /**
     * 提供取消吐司的方法
     */
    public static void cancelToast() {
        // Called directly, this runs on the caller's thread; inside showText and showView it runs
        // on the main thread. Clearing the field makes a second call a no-op.
        if (currentToast != null) {
            currentToast.cancel();
            currentToast = null;
        }
    }

    /**
     * 根据布局ID创建View，或复用缓存的View
     *
     * @return 返回指定ID资源布局的View
     */
    @SuppressLint("InflateParams")
    private static View inflateLayout(@LayoutRes int layoutId) {
        //如果布局ID和缓存的布局ID没变，且缓存的View不为null则使用缓存的View
        if (cachedLayoutId == layoutId && cachedView != null) {
            // The weak reference may already be cleared by garbage collection, in which case the
            // layout is inflated again below.
            View cachedViewReal = cachedView.get();
            if (cachedViewReal != null) {
                return cachedViewReal;
            }
        }

        LayoutInflater inflate = (LayoutInflater) AppHolder.getApp().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // With a null root, the layout_* attributes of the layout's root element are not applied.
        View view = inflate.inflate(layoutId, null);
        //将新生成的View缓存到全局中
        //使用弱引用防止内存泄漏
        cachedView = new WeakReference<>(view);
        // Caching means text toasts share one inflated view and overwrite its TextView each time.
        cachedLayoutId = layoutId;
        return view;
    }

    /**
     * 提供配置吐司的方法
     */
    private static void configureToast() {
        View toastView = currentToast.getView();
        // Must run after currentToast is assigned. It applies Gravity.CENTER, xOffset 0 and the
        // density-based yOffset.
        currentToast.setGravity(gravity, xOffset, yOffset);
    }

    @SuppressLint("ShowToast")
    private static void showResText(@StringRes int resId, int duration) {
        // The string is resolved on the caller's thread; only the showing is posted.
        showText(AppHolder.getApp().getResources().getText(resId).toString(), duration);

    }

    private static void showView(View view, int duration) {
        // Cancel, create and show all run on the main thread, so calls from different threads take
        // effect in posting order.
        mainHandler.post(() -> {
            // 避免Toast重复创建
            cancelToast();//先取消已存在的,执行新的
            currentToast = new Toast(AppHolder.getApp());
            currentToast.setView(view);
            currentToast.setDuration(duration);
            configureToast(); // 配置自定义Toast显示规则
            currentToast.show(); // 提示用户信息
        });
    }


    /**
     * 显示文本内容
     *
     * @param text     吐司显示文本内容
     * @param duration 吐司显示时长
     */
    private static void showText(CharSequence text, int duration) {
        //保证在主线程中执行
        mainHandler.post(() -> {
            // 避免Toast重复创建
            cancelToast();//先取消已存在的Toast，在创建新的Toast
            //创建吐司布局
            View toastView = inflateLayout(R.layout.custom_toast_layout); // 填充View
            // The layout must contain a TextView with id toastText; otherwise findViewById returns
            // null and setText throws.
            TextView tvMsg = toastView.findViewById(R.id.toastText); // 布局里id为toastText的文本框
            //设置吐司文本内容
            tvMsg.setText(text);
            // Text is set before the toast is created, so the reused view already shows the new
            // message when it is attached.
            currentToast = new Toast(AppHolder.getApp()); // 创建时，需要传递Application上下文
            //设置吐司显示布局
            currentToast.setView(toastView);
            //设置吐司显示时长
            currentToast.setDuration(duration);
            //配置自定义Toast显示规则
            configureToast(); // 配置自定义Toast显示规则
            //弹出吐司
            currentToast.show(); // 提示用户信息
        });
    }

    /**
     * 创建并返回View
     */
    public static View showLayout(@LayoutRes int layoutId) {
        //得到布局View
        View view = inflateLayout(layoutId);
        //展示布局
        showView(view, Toast.LENGTH_SHORT);
        // The returned view is the instance the toast will display, possibly the cached one. The
        // toast is shown later on the main thread, so the caller can still fill the view first.
        return view;
    }

    @SuppressLint("RtlHardcoded")
    @SuppressWarnings("JavaDoc")
    public static void showShort(@NonNull CharSequence text) {
        ToastUtils.showText(text, Toast.LENGTH_SHORT);
    }

    /**
     * 弹出短时间吐司文本内容
     */
    @SuppressWarnings("JavaDoc")
    public static void showShortText(String formatStr, Object... args) {
        // With no args, formatStr is used verbatim, so a literal "%" is safe. With args, a
        // malformed format throws IllegalFormatException on the caller's thread.
        ToastUtils.showText(args == null || args.length == 0 ? formatStr : String.format(formatStr, args), Toast.LENGTH_SHORT);
    }

    /**
     * 显示短时间吐司String.xml中定义的文本内容
     */
    @SuppressLint("ShowToast")
    public static void showShortRes(@StringRes int resId) {
        // The resource is looked up through the Application's resources.
        ToastUtils.showResText(resId, Toast.LENGTH_SHORT);
    }

    /**
     * 显示长时间吐司文本内容
     */
    @SuppressLint("RtlHardcoded")
    @SuppressWarnings("JavaDoc")
    public static void showLong(@NonNull CharSequence text) {
        // Same path as showShort but with Toast.LENGTH_LONG.
        ToastUtils.showText(text, Toast.LENGTH_LONG);
    }

    /**
     * 弹出长时间的吐司文本内容
     *
     * @param formatStr 吐司显示内容
     * @param args      吐司显示参数
     */

    public static void showLongText(String formatStr, Object... args) {
        // Same formatting rule as showShortText, shown with Toast.LENGTH_LONG.
        ToastUtils.showText(args == null || args.length == 0 ? formatStr : String.format(formatStr, args), Toast.LENGTH_LONG);
    }
}
