/*
 * Holds process-wide static state: a context, screen size and density, server URLs, a Picasso
 * instance and cached copies of three preference strings, all filled by init. Most other methods
 * depend on that state, so init has to run before them. Around it sit helpers for dialogs and
 * toasts, and a single progress dialog that ApiResponseHandler closes through dismissProgress.
 * Further helpers cover shared preferences, phone and card number checks, QR codes, date parsing,
 * list view sizing and the random keys ApiClient uses.
 */
package com.jm.jm.support;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.os.Environment;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.jm.jm.R;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileOutputStream;
import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Random;

public class AppUtils {
    /**
     * Maps server error codes to the messages ApiResponseHandler.handleErrorCode shows; a code
     * without an entry falls back to the default the caller passes to get.
     */
    public static final SparseArray errorMessages = new SparseArray();
    
    private static Context appContext;
    private static Dialog progressDialog;
    private static SharedPreferences prefs;
    private static SharedPreferences.Editor prefsEditor;
    private static String baseUrl;
    private static String apiUrl;
    private static String downloadUrl;
    private static float density;
    /**
     * Whether the next dismissProgress call may close the progress dialog; showProgressDialog sets
     * it for each new dialog.
     */
    private static boolean progressDismissable;
    /**
     * Copies of the yklp, fwlp and sxlp preferences, loaded in init and reloaded whenever setPref
     * writes that key.
     */
    private static String cachedYklp;
    private static String cachedFwlp;
    private static String cachedSxlp;
    private static int screenWidth;
    private static int screenHeight;
    private static Picasso picasso;

    /**
     * SimpleDateFormat keeps mutable parse state, so parseTimestamp calls on this shared instance
     * must stay on one thread.
     */
    private static final SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private static Calendar calendar = Calendar.getInstance();
    /**
     * SecureRandom feeds randomString, whose output ApiClient uses as AES keys.
     */
    private static Random random = new SecureRandom();
    
    static {
        errorMessages.put(-100, "平台异常");
        errorMessages.put(-111, "签名错误");
        errorMessages.put(-112, "签名不合法");
        errorMessages.put(-113, "参数缺失");
        errorMessages.put(-114, "参数不合法");
        errorMessages.put(-115, "账户不可用");
        errorMessages.put(-116, "参数不能为空");
        errorMessages.put(-117, "未登录");
        errorMessages.put(-201, "验证码错误");
        errorMessages.put(-202, "用户已注册");
        errorMessages.put(-203, "用户未注册");
        errorMessages.put(-301, "账号或者密码错误");
        errorMessages.put(-401, "产品不存在");
        errorMessages.put(-402, "优惠券不存在");
        errorMessages.put(-403, "优惠券已使用");
        errorMessages.put(-404, "优惠券未开始");
        errorMessages.put(-405, "优惠券已过期");
        errorMessages.put(-406, "错误的银行卡ID");
        errorMessages.put(-407, "卡号已存在");
        errorMessages.put(-408, "订单不存在");
        errorMessages.put(-409, "优惠券数量错误");
        errorMessages.put(-410, "购买金额不足");
        errorMessages.put(-411, "应付金额错误");
        errorMessages.put(-412, "购买金额不满足优惠券使用要求");
        errorMessages.put(-413, "非法扫描渠道优惠券");
        errorMessages.put(-414, "非法优惠券码");
        errorMessages.put(-415, "非渠道优惠券");
        errorMessages.put(-416, "银行卡解绑失败");
        errorMessages.put(-417, "身份证已存在");
        errorMessages.put(-418, "身份证号不一致");
        errorMessages.put(-501, "访问令牌错误");
        errorMessages.put(-502, "访问令牌过期");
        errorMessages.put(-999, "未知错误");
    }
    
    public static int dpToPx(float _dp) {
        // Adding 0.5 before truncation rounds to the nearest pixel: at density 1.5, 3 dp gives 4.5
        // + 0.5 = 5.0 and so 5 rather than 4. density is 0 before init, so every positive input
        // then yields 0.
        return (int)(density * _dp + 0.5f);
    }
    
    public static Dialog showConfirmDialog(String _title, String _content, View.OnClickListener _listener) {
        // No negative listener is passed, so Cancel only closes the dialog.
        return AppUtils.showDialog(_title, _content, "确定", "取消", _listener, null);
    }
    
    public static Dialog showDialog(String _title, String _content, String _positive, String _negative, View.OnClickListener _positiveListener, View.OnClickListener _negativeListener) {
        final Dialog dialog = new Dialog(appContext);
        View view = View.inflate(appContext, R.layout.view_dialog, null);
        TextView tvTitle = (TextView)view.findViewById(R.id.tv_title);
        TextView tvContent = (TextView)view.findViewById(R.id.tv_content);
        Button btnOk = (Button)view.findViewById(R.id.btn_ok);
        Button btnCancel = (Button)view.findViewById(R.id.btn_cancel);

        tvTitle.setText(_title);
        tvContent.setText(_content);
        btnOk.setText(_positive);
        btnOk.setOnClickListener(new ConfirmClickListener(dialog, _positiveListener));
        btnCancel.setText(_negative);
        btnCancel.setOnClickListener(new CancelClickListener(dialog, _negativeListener));

        dialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        dialog.setCancelable(false);
        // requestWindowFeature has to come before setContentView, otherwise Android throws when
        // the feature is requested.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The dialog is three quarters of the screen width, for example 1080 * 6 / 8 = 810 px;
        // screenWidth stays 0 if init was never given an Activity.
        dialog.setContentView(view, new ViewGroup.LayoutParams(screenWidth * 6 / 8, ViewGroup.LayoutParams.WRAP_CONTENT));
        dialog.show();

        return dialog;
    }
    
    public static Context getContext() {
        return appContext;
    }

    public static TextView showProgressDialog(String _message, boolean _dismissable) {
        progressDismissable = _dismissable;
        // Each call builds a new dialog and overwrites the single static reference, so
        // dismissProgress can reach only the most recent one.
        progressDialog = new Dialog(appContext);
        View view = View.inflate(appContext, R.layout.view_progress_dialog, null);
        TextView textView = (TextView) view.findViewById(R.id.tv_content);

        textView.setText(_message);

        progressDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        progressDialog.setCancelable(false);
        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressDialog.setContentView(view);
        progressDialog.show();

        return textView;
    }

    public static JSONObject buildJson(Object... _extra) {
        // Arguments alternate key and value, e.g. buildJson("id", 5, "page", 1) gives
        // {"id":5,"page":1}; keys pass through String.valueOf, and an odd argument count throws
        // ArrayIndexOutOfBoundsException on the last key.
        JSONObject json = new JSONObject(_extra.length / 2);

        for (int i = 0; i < _extra.length; i += 2) {
            json.put(String.valueOf(_extra[i]), _extra[i + 1]);
        }

        return json;
    }

    public static String getPref(String _key) {
        // Preferences are opened lazily from appContext, which init sets before its first getPref
        // call; a missing key reads back as "".
        if (prefs == null) {
            prefs = appContext.getSharedPreferences("JinMiaoLiCai", Context.MODE_PRIVATE);
        }

        return prefs.getString(_key, "");
    }

    public static void saveImage(int _resourceId, String _filename, String _path) {
        Bitmap bitmap = BitmapFactory.decodeResource(appContext.getResources(), _resourceId);
        File picFolder = new File(_path);

        // mkdir creates only the last directory, so the parent of _path must already exist.
        if (!picFolder.exists()) {
            picFolder.mkdir();
        }

        File file = new File(picFolder, _filename);

        // An existing file with that name is left as it is, so the image is written only once.
        if (!file.exists()) {
            try {
                file.createNewFile();

                FileOutputStream outputStream = new FileOutputStream(file);

                // PNG is lossless, so the quality argument 100 has no effect.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
                outputStream.flush();
                outputStream.close();
            } catch (Exception e) {
                Log.e("Error.storeImage2SD", e.toString());
            }
        }
    }

    public static void init(Context _context) {
        appContext = _context;
        cachedYklp = AppUtils.getPref("yklp");
        cachedFwlp = AppUtils.getPref("fwlp");
        cachedSxlp = AppUtils.getPref("sxlp");

        // Screen size is measured only once and only from an Activity, because getWindowManager is
        // reached through the Activity cast.
        if (_context instanceof Activity && (screenWidth == 0 || screenHeight == 0)) {
            Point p = new Point();
            ((Activity) _context).getWindowManager().getDefaultDisplay().getSize(p);
            screenWidth = p.x;
            screenHeight = p.y;
        }

        if (picasso == null) {
            picasso = Picasso.with(_context);
        }

        density = _context.getResources().getDisplayMetrics().density;

        // The URLs are built once from the jm_server string resource; later init calls keep them.
        if (baseUrl == null) {
            baseUrl = _context.getResources().getString(R.string.jm_server);
            apiUrl = baseUrl + "/api/mobile.jhtml";
            downloadUrl = baseUrl + "/app/download.jhtml?fs=2&ly=1&bm=update";
        }
    }

    public static void setListViewHeight(ListView _listView) {
        // 99 is the row cap passed to the measuring overload.
        AppUtils.setListViewHeight(_listView, 99);
    }

    public static void setListViewHeight(ListView _listView, int _count) {
        ListAdapter listAdapter = _listView.getAdapter();

        if (listAdapter != null) {
            int n = listAdapter.getCount();

            // Only the first _count rows are measured, so the list is sized for at most that many
            // rows.
            if (n > _count) {
                n = _count;
            }

            int totalHeight = 0;

            for (int i = 0; i < n; i++) {
                View listItem = listAdapter.getView(i, null, _listView);
                // measure(0, 0) passes UNSPECIFIED for both dimensions, so each row reports its
                // natural height.
                listItem.measure(0, 0);
                totalHeight += listItem.getMeasuredHeight();
            }

            ViewGroup.LayoutParams params = _listView.getLayoutParams();
            // One divider sits between each pair of rows: 3 rows of 100 px with 2 px dividers give
            // 300 + 2 * 2 = 304 px. With an empty adapter n is 0 and the height becomes minus one
            // divider height.
            params.height = totalHeight + (_listView.getDividerHeight() * (n - 1));
            _listView.setLayoutParams(params);
        }
    }

    public static void setPref(String _key, String _value) {
        if (prefsEditor == null) {
            // The editor is created once and reused for every later write.
            prefsEditor = appContext.getSharedPreferences("JinMiaoLiCai", Context.MODE_PRIVATE).edit();
        }

        prefsEditor.putString(_key, _value);
        // commit finishes before the reads below, so each cached copy picks up the value just
        // written.
        prefsEditor.commit();

        if (_key.equals("yklp")) {
            cachedYklp = AppUtils.getPref("yklp");
        }

        if (_key.equals("fwlp")) {
            cachedFwlp = AppUtils.getPref("fwlp");
        }

        if (_key.equals("sxlp")) {
            cachedSxlp = AppUtils.getPref("sxlp");
        }
    }

    public static String getBaseUrl() {
        return baseUrl;
    }

    public static void showToast(String _message) {
        Toast.makeText(appContext, _message, Toast.LENGTH_SHORT).show();
    }

    public static TextView showProgress(String _message) {
        return AppUtils.showProgressDialog(_message, true);
    }

    public static String getApiUrl() {
        return apiUrl;
    }

    public static String getDownloadUrl() {
        return downloadUrl;
    }

    public static boolean isPhoneNumber(String _phoneNumber) {
        // The whole string must be 11 digits: a 13, 14, 15, 17 or 18 prefix with an allowed third
        // digit, then 8 more. 13912345678 matches, 14612345678 fails because 14 takes only 5 or 7,
        // and 15412345678 fails because 15 excludes 4.
        return _phoneNumber.matches("((13[0-9])|(14[57])|(15[0-35-9])|(17[0-9])|(18[0-9]))\\d{8}");
    }

    public static String getCachedYklp() {
        return cachedYklp;
    }

    // Length check followed by the Luhn checksum
    public static boolean isBankCard(String _cardNumber) {
        // Lengths 14 to 16 and 18 to 19 pass; 17 digits and any non-digit are rejected.
        if (!_cardNumber.matches("(\\d{14,16})|(\\d{18,19})")) {
            return false;
        }

        // The check digit counts as it is. Moving left, every second digit is doubled and reduced
        // by 9 when above 9, so a doubled 8 gives 16 and counts as 7.
        int sum = _cardNumber.charAt(_cardNumber.length() - 1) - '0';

        for (int i = _cardNumber.length() - 2; i >= 0; i -= 2) {
            int temp = (_cardNumber.charAt(i) - '0') * 2;

            if (temp > 9) {
                temp -= 9;
            }

            sum += temp;

            // For even lengths the loop ends at i = 0 with no digit before it; for odd lengths it
            // ends at i = 1 and adds index 0 undoubled.
            if (i != 0) {
                sum += _cardNumber.charAt(i - 1) - '0';
            }
        }

        return sum % 10 == 0;
    }

    public static Bitmap createQrCode(String _content) {
        Bitmap bitmap;

        try {
            // A null content is encoded as "1"; the size asked for is a screenWidth square, and
            // the matrix size is read back below.
            BitMatrix matrix = new MultiFormatWriter().encode(_content == null ? "1" : _content, BarcodeFormat.QR_CODE, screenWidth, screenWidth);
            int width = matrix.getWidth();
            int height = matrix.getHeight();
            int[] rawData = new int[width * height];

            for (int i = 0; i < height; i++) {
                for (int j = 0; j < width; j++) {
                    if (matrix.get(j, i)) {
                        // Set modules become opaque black; the rest stay 0, fully transparent,
                        // since a new int array starts zeroed.
                        rawData[i * width + j] = 0xff000000;
                    }
                }
            }

            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(rawData, 0, width, 0, 0, width, height);
        } catch (WriterException e) {
            Log.e("buildQRcode", e.toString());
            // On an encoding error the method returns a blank transparent square of the requested
            // size instead of null.
            bitmap = Bitmap.createBitmap(screenWidth, screenWidth, Bitmap.Config.ARGB_8888);
        }

        return bitmap;
    }

    public static String getCachedFwlp() {
        return cachedFwlp;
    }

    public static long parseTimestamp(String _datetime) {
        long timestamp = 0;

        try {
            // Parses in the device's default time zone; a string that does not match the pattern
            // is logged and yields 0.
            timestamp = dateTimeFormat.parse(_datetime).getTime();
        } catch (ParseException e) {
            Log.e("getTimestamp", e.toString());
        }

        return timestamp;
    }

    public static Picasso getPicasso() {
        return picasso;
    }

    public static int getScreenWidth() {
        return screenWidth;
    }

    public static String getMetaData(String _key) {
        String value = "";

        try {
            PackageManager pm = AppUtils.getContext().getPackageManager();
            ApplicationInfo appInfo = pm.getApplicationInfo(AppUtils.getContext().getPackageName(), PackageManager.GET_META_DATA);
            // A key absent from the manifest meta-data gives "".
            value = appInfo.metaData.getString(_key, "");
        } catch (PackageManager.NameNotFoundException e) {
            Log.i("error", e.toString());
        }

        return value;
    }

    public static int getScreenHeight() {
        return screenHeight;
    }

    public static String randomString() {
        // Builds 32 characters, each drawn independently from 36 symbols.
        final String ALPHABET = "0123456789abcdefghijklmnopqrstuvwxyz";
        StringBuffer stringBuffer = new StringBuffer(32);

        for (int i = 0; i < 32; i++) {
            stringBuffer.append(ALPHABET.charAt(random.nextInt(ALPHABET.length())));
        }

        return stringBuffer.toString();
    }

    public static void showWaiting() {
        showProgress("请稍候...");
    }

    // A non-dismissable progress dialog survives the first call, later calls close it
    public static void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            if (progressDismissable) {
                progressDialog.dismiss();
            }

            progressDismissable = true;

        }
    }

    public static int getVersionCode() {
        // 1 is returned when the package lookup fails.
        int versionCode = 1;

        try {
            PackageInfo packageInfo = appContext.getPackageManager().getPackageInfo(appContext.getPackageName(), 0);
            versionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("error.getVersionCode", e.toString());
        }

        return versionCode;
    }

    public static String getSdCardPath() {
        // Returns "" when external storage is not mounted, so callers must check before building
        // paths from it.
        boolean exist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);

        return exist ? Environment.getExternalStorageDirectory().toString() : "";
    }
}
