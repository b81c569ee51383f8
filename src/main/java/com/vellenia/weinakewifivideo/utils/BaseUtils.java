/*
 * Static helpers shared by the app's screens: string storage in SharedPreferences, the app version
 * name, the current Wi-Fi connection, runtime permission requests, three dialog builders, and
 * square or circular bitmap crops. The privacy dialog records consent through
 * setSharedPreferences. Its text gets two clickable spans that open the service agreement and
 * privacy policy screens. The dialogs pass the Dialog to an OnPositiveClickListener so the caller
 * decides what happens on confirm. The bitmap helpers draw a mask shape, then draw the source
 * bitmap with SRC_IN so only pixels inside the mask remain.
 */
package com.vellenia.weinakewifivideo.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentActivity;

import com.permissionx.guolindev.PermissionX;
import com.vellenia.weinakewifivideo.R;
import com.vellenia.weinakewifivideo.entity.WifiInfos;
import com.vellenia.weinakewifivideo.ui.activity.PrivacyPolicyActivity;
import com.vellenia.weinakewifivideo.ui.activity.ServiceAgreementActivity;

public class BaseUtils {

    //保存状态
    public static void setSharedPreferences(Context context, String title,
                                            String content, String state) {
        // title names the preferences file and content names the key; apply writes to disk in the
        // background without blocking the caller.
        SharedPreferences mSharedPreferences = context.getSharedPreferences(
                title, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putString(content, state);
        editor.apply();
    }

    public static String getSharedPreferences(Context context, String title,
                                              String content) {
        SharedPreferences mSharedPreferences = context.getSharedPreferences(
                title, Context.MODE_PRIVATE);
        // Returns an empty string when the key was never stored.
        return mSharedPreferences.getString(content, "");
    }

    //返回版本号
    public static String getVersionName(Context context){
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packageInfo;
        // Stays null when the package lookup fails, so callers can receive null.
        String versionName = null;
        try {
            packageInfo = packageManager.getPackageInfo(context.getPackageName(),0);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    //获取当前wifi连接信息
    public static WifiInfo getWifiInfo(Context context) {
        // Returns the system's details of the current Wi-Fi connection through WifiManager.
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        return wifiManager.getConnectionInfo();
    }

    public static WifiInfos getWifiInfos() {
        return new WifiInfos();
    }

    //申请权限
    public static void requestPermission(Activity context, String[] permissions) {
        // The cast requires the activity to be a FragmentActivity, which PermissionX works with.
        // The callback requests the same full set again, recursively, as long as some permission
        // is denied and the system would still show its prompt. It stops once all are granted or
        // every denied permission can no longer be prompted.
        PermissionX.init((FragmentActivity) context)
                .permissions(permissions)
                .request((allGranted, grantedList, deniedList) -> {
                    // ask again only while Android still shows the request ("don't ask again" not chosen)
                    if (!allGranted && deniedList.stream().anyMatch(p -> ActivityCompat.shouldShowRequestPermissionRationale(context, p))) {
                        requestPermission(context,permissions);
                    }
                });
    }

    //首次进入的时候是否已经同意隐私政策提示
    public static void showDialog(final Activity activity, OnPositiveClickListener onClickListener) {
        // Any exception while building or showing the dialog is caught and printed; the listener
        // is then never called.
        try {
            final Dialog dialog = new Dialog(activity);
            View inflate = LayoutInflater.from(activity).inflate(R.layout.privacy_policy_know, null);
            Button btn_dismiss = inflate.findViewById(R.id.btn_dismiss);
            Button btn_true = inflate.findViewById(R.id.btn_true);
            TextView contentView = inflate.findViewById(R.id.content);
            setTextViewContent(activity, contentView);
            btn_dismiss.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Declining closes the calling activity, and no consent is stored.
                    activity.finish();

                    dialog.dismiss();
                }
            });
            btn_true.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Stores "1" under key "state" in the "privacy_policy_state" preferences file
                    // before calling the listener, so consent is recorded even if the listener
                    // leaves the screen.
                    BaseUtils.setSharedPreferences(activity, "privacy_policy_state", "state", "1");
                    onClickListener.onClick(dialog);
                    dialog.dismiss();
                }
            });
            // Not cancelable: the back key and outside touches don't close it, so one of the two
            // buttons must be used.
            dialog.setCancelable(false);
            dialog.setContentView(inflate);
            dialog.create();
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The string must contain 《 and 》, with at least six characters from the 《 and eight from the
     * 》 onward. Otherwise indexOf returns -1 or a span end passes the text length, and setSpan
     * throws.
     */
    private static void setTextViewContent(Activity activity, TextView contentView) {
        String content = activity.getResources().getString(R.string.privacy_policy_know);
        SpannableStringBuilder builder = new SpannableStringBuilder(content);
        //找服务协议
        int index = content.indexOf("《");
        ClickableSpan clickableSpan1 = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                ServiceAgreementActivity.actionStart(activity);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                // Links are drawn in mainBlue without the default underline.
                ds.setColor(activity.getResources().getColor(R.color.mainBlue));
                ds.setUnderlineText(false);
            }
        };
        //找隐私政策
        int i = content.indexOf("》");
        ClickableSpan clickableSpan2 = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                PrivacyPolicyActivity.actionStart(activity);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(activity.getResources().getColor(R.color.mainBlue));
                ds.setUnderlineText(false);
            }
        };

        // The first link covers six characters starting at the first 《, and the second covers six
        // characters starting two after the first 》. For example, with 《 at 10 and 》 at 15, the
        // spans are [10,16) and [17,23).
        builder.setSpan(clickableSpan1, index, index + 6, 0);
        builder.setSpan(clickableSpan2, i + 2, i + 8, 0);
        // LinkMovementMethod is needed for the ClickableSpans to receive taps; the transparent
        // highlight hides the color shown on tap.
        contentView.setMovementMethod(LinkMovementMethod.getInstance());
        contentView.setText(builder, TextView.BufferType.SPANNABLE);
        contentView.setHighlightColor(activity.getResources().getColor(R.color.transparent));
    }

    //更人性化的提示
    public static void showDialog(Context context, String title, String hint, String sureText, OnPositiveClickListener onClickListener) {
        // Cancelable, and tapping rl_sure only calls the listener, so the dialog stays open unless
        // the listener dismisses the Dialog it is given.
        final Dialog dialog = new Dialog(context);
        dialog.setCancelable(true);
        View inflate = LayoutInflater.from(context).inflate(R.layout.dialog_hint, null);
        TextView tv_title = inflate.findViewById(R.id.tv_title);
        TextView tv_show_hint = inflate.findViewById(R.id.tv_show_hint);
        TextView tv_sure = inflate.findViewById(R.id.tv_sure);
        RelativeLayout rl_sure = inflate.findViewById(R.id.rl_sure);
        tv_title.setText(title);
        tv_show_hint.setText(hint);
        tv_sure.setText(sureText);
        rl_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickListener.onClick(dialog);


            }
        });
        dialog.setContentView(inflate);
        dialog.create();
        dialog.show();

    }
    //更人性化的提示
    public static void showDialog(Context context, String title, String hint,String deleteText ,String cancelText, OnPositiveClickListener onClickListener) {
        // Not cancelable. The cancel text dismisses the dialog directly, while the delete text
        // only calls the listener, which must dismiss the Dialog itself if it should close.
        final Dialog dialog = new Dialog(context);
        dialog.setCancelable(false);
        View inflate = LayoutInflater.from(context).inflate(R.layout.dialog_permissions_hint, null);
        TextView tv_title = inflate.findViewById(R.id.tv_title);
        TextView tv_show_hint = inflate.findViewById(R.id.tv_show_hint);
        TextView tv_delete = inflate.findViewById(R.id.tv_delete);
        TextView tv_cancel = inflate.findViewById(R.id.tv_cancel);
        tv_title.setText(title);
        tv_show_hint.setText(hint);
        tv_delete.setText(deleteText);
        tv_cancel.setText(cancelText);
        tv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickListener.onClick(dialog);
            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(inflate);
        dialog.create();
        dialog.show();

    }

    /**
     * One listener shared by the whole class and replaced on each setOnPositiveClickListener call;
     * the showDialog methods use their own listener parameter instead.
     */
    private static OnPositiveClickListener mOnClickListener;

    public static void setOnPositiveClickListener(OnPositiveClickListener onClickListener) {
        mOnClickListener = onClickListener;
    }

    public interface OnPositiveClickListener {
        void onClick(Dialog dialog);
    }

    public static Bitmap toRoundBitmap(Bitmap bitmap) {
        // Passes the shorter side as size and a square mask, so the result is a centered square
        // crop, not a circle.
        return toRoundBitmap(bitmap, bitmap.getWidth() > bitmap.getHeight() ? bitmap.getHeight() : bitmap.getWidth(), false);
    }

    /**
     * With size > 0, the output is size by size, cut from a size-wide square centered in the
     * source, with halving done by integer division. For example, a 200x100 bitmap with size 100
     * gives src (50,0,150,100). With size 0 or less, the center square on the shorter side is used
     * instead. isCirclePicture picks a circle mask, otherwise a square one.
     */
    public static Bitmap toRoundBitmap(Bitmap bitmap, int size, boolean isCirclePicture) {
        float left, top, right, bottom, dst_left, dst_top, dst_right, dst_bottom;
        left = top = dst_left = dst_top = 0;
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        if (size > 0) {
            left = width / 2 - size / 2;
            top = height / 2 - size / 2;
            right = width / 2 + size / 2;
            bottom = height / 2 + size / 2;
            dst_right = dst_bottom = width = height = size;
        } else {

            // Tall or square source: full width, rows centered vertically. For example, 100x300
            // gives src (0,100,100,200).
            if (width <= height) {
                left = 0;
                top = height / 2 - width / 2;
                right = width;
                bottom = height / 2 + width / 2;
                dst_right = dst_bottom = height = width;
            } else {
                // Wide source: columns centered horizontally, full height. For example, 300x100
                // gives src (100,0,200,100).
                left = (width - height) / 2;
                top = 0;
                right = width - left;
                bottom = height;
                dst_right = dst_bottom = width = height;

            }
        }
        // Every branch above has overwritten width and height with the square side, so the output
        // is always square.
        Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        final int color = 0xffff0000;
        final Paint paint = new Paint();
        final Rect src = new Rect((int) left, (int) top, (int) right,
                (int) bottom);
        final Rect dst = new Rect((int) dst_left, (int) dst_top, (int) dst_right,
                (int) dst_bottom);
        final RectF rectF = new RectF(dst);
        //剪裁的半径
        float roundPx = width / 2;
        paint.setAntiAlias(true);
        //先用透明色填充画布
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(color);
        //设置裁剪为圆形还是方形
        if (isCirclePicture) {
            canvas.drawCircle(roundPx, roundPx, roundPx, paint);
        } else {
            // A corner radius of 0 makes this a plain square mask filling the output.
            canvas.drawRoundRect(rectF, 0,0, paint);
        }

        // SRC_IN keeps the bitmap's pixels only where the mask was drawn and takes their color
        // from the bitmap, so the mask color never shows.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, src, dst, paint);
        return output;
    }

    /**
     * Always a circular crop with a side equal to the shorter dimension. Wide sources are centered
     * horizontally, but tall sources take the top square, since the source rectangle always starts
     * at row 0. For example, 300x100 gives src (100,0,200,100) and 100x300 gives src
     * (0,0,100,100).
     */
    public static Bitmap toRoundBitmaps(Bitmap bitmap) {
        float dst_left;
        dst_left = 0;
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        float left = width > height ? (width - height) / 2 : 0;
        float right = width > height ? width - ((width - height) / 2) : width;
        float dst_length = width > height ? height : width;
        int i = width > height ? height : width;
        Bitmap output = Bitmap.createBitmap(i, i, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        final int color = 0xff424242;
        final Paint paint = new Paint();
        final Rect src = new Rect((int) left, (int) dst_left, (int) right,
                (int) dst_length);
        final Rect dst = new Rect((int) dst_left, (int) dst_left, (int) dst_length,
                (int) dst_length);
        final RectF rectF = new RectF(dst);
        //剪裁的半径
        float roundPx = i / 2;
        paint.setAntiAlias(true);
        //先用透明色填充画布
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(color);
        canvas.drawCircle(roundPx, roundPx, roundPx, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, src, dst, paint);
        return output;
    }

}
