/*
 * Hosts a WebView in an activity and connects it to native features: settings and a JavaScript
 * bridge, a chrome client that drives a progress bar and shows custom (fullscreen) views in a
 * container, and handling for HTML file inputs. A page's file input stores its callback in
 * filePathCallbacks, requests camera and storage permission, then opens a chooser that offers
 * gallery picking alongside camera capture. The chooser result comes back to onActivityResult
 * under request code 1, which answers the stored callback with the picked URIs or the camera
 * output URI and then clears it. Static helpers turn document, content or file URIs into
 * filesystem paths by querying content providers. Lifecycle methods forward pause and resume to
 * the WebView and tear it down on destroy.
 */
package com.lp.fgshxa.activity.webview;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.ClipData;
import android.content.ComponentName;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.lp.permission.PermissionManager;
import com.lp.tool.LogUtil;
import com.lp.fgshxa.activity.base.LPBaseActivity;
import com.lp.fgshxa.view.ConfirmDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class LPBaseWebViewActivity extends LPBaseActivity {
	protected WebView webView;
	protected WebViewClient webViewClient;
	protected WebChromeClient webChromeClient;
	protected FrameLayout customViewContainer;
	protected ProgressBar progressBar;
	/**
	 * Single-URI file-chooser callback; onActivityResult serves it only when filePathCallbacks is
	 * null, turning the picked content URI into a file URI.
	 */
	public ValueCallback<Uri> filePathCallback;
	/**
	 * Pending callback from onShowFileChooser; each path that answers it calls onReceiveValue once
	 * and then sets it to null.
	 */
	public ValueCallback<Uri[]> filePathCallbacks;
	/**
	 * Output URIs given to camera apps in openImageChooser; cameraImageUri is also the fallback
	 * answer when a result carries no data.
	 */
	public Uri cameraImageUri;
	public Uri cameraVideoUri;

	/**
	 * Kept in step with the real orientation; onShowCustomView does nothing beyond super while
	 * this is true.
	 */
	public boolean landscape = false;
		/**
		 * Only landscape and portrait change the flag; any other orientation value leaves it as it
		 * was.
		 */
		@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		int orientation = newConfig.orientation;
		if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
			landscape = true;
			
		} else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
			landscape = false;
			
		}
	}

	/**
	 * getFilePath uses this authority match to decide whether a document id should be split into a
	 * volume and a relative path.
	 */
	public static boolean isExternalStorageDocument(Uri uri)
	{
   logStaticTag();
   return "com.android.externalstorage.documents".equals(uri.getAuthority());
	}

	public static boolean isMediaDocument(Uri uri)
	{
   return "com.android.providers.media.documents".equals(uri.getAuthority());
	}

	/**
	 * Views must be looked up before the init calls, because each of them dereferences webView.
	 */
	private void initViews()
	{
   logTag();
   this.webView = ((WebView)findViewByName("lp_webview"));
   this.progressBar = ((ProgressBar)findViewByName("lp_webview_progressBar"));
   initWebSettings();
   initWebChromeClient();
   initWebViewClient();
	}

	private void initWebSettings()
	{
   logTag();
   WebSettings settings = this.webView.getSettings();
   // Each of these calls exists only from the API level it is checked against.
   if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
     WebView.setWebContentsDebuggingEnabled(true);
			
   }
   if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
     settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
			
   }
   settings.setJavaScriptEnabled(true);
   settings.setSupportZoom(true);
   settings.setBuiltInZoomControls(true);
   settings.setDisplayZoomControls(false);
   settings.setUseWideViewPort(true);
   settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
   settings.setDomStorageEnabled(true);
   settings.setLoadWithOverviewMode(true);
   settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
   settings.setJavaScriptCanOpenWindowsAutomatically(true);
   // Page scripts reach the AndroidJavaScript instance as JSInterface; only its
   // @JavascriptInterface methods can be called.
   this.webView.addJavascriptInterface(new AndroidJavaScript(this), "JSInterface");
	}

	private void logTag()
	{
   System.out.println("com.lp.fgshxa.activity.webview");
	}

	/**
	 * Requests camera and storage permission under code 989. The chooser is built only when 989
	 * comes back with result 0; any other result for 989 answers the page's callback with null and
	 * clears it.
	 */
	private void openImageChooser()
	{
   PermissionManager.requestPermissions(this, new PermissionManager.PermissionResultCallback() {
      @Override
      public void onResult(int requestCode, int result, List<String> permissions) {
        if ((requestCode == 989) && (result == 0)) //989为授权请求码，授权成功时继续
        {
        File dcimDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        // Both names embed the current millis, so each capture gets its own timestamped name in
        // DCIM; new File creates nothing, and the camera app writes the file.
        File imageFile = new File(dcimDir + File.separator + "IMG_" + String.valueOf(System.currentTimeMillis() + ".jpg"));//图像
        File videoFile = new File(dcimDir + File.separator + "VIDEO_" + String.valueOf(System.currentTimeMillis() + ".mp4"));//视频
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
          LPBaseWebViewActivity.this.cameraImageUri = FileProvider.getUriForFile(LPBaseWebViewActivity.this, getApplicationInfo().packageName + ".provider", imageFile);
          LPBaseWebViewActivity.this.cameraVideoUri = FileProvider.getUriForFile(LPBaseWebViewActivity.this, getApplicationInfo().packageName + ".provider", videoFile);
        } else {
          LPBaseWebViewActivity.this.cameraImageUri = Uri.fromFile(imageFile);
          LPBaseWebViewActivity.this.cameraVideoUri = Uri.fromFile(videoFile);
        }
        ArrayList captureIntents = new ArrayList();
        Intent imageCaptureIntent = new Intent("android.media.action.IMAGE_CAPTURE");
        Intent videoCaptureIntent = new Intent("android.media.action.VIDEO_CAPTURE");
        PackageManager packageManager = getPackageManager();
        // Merges the handlers for both capture actions into one list; a handler returned by both
        // queries appears twice.
        List resolveInfos = packageManager.queryIntentActivities(imageCaptureIntent, 0);
        resolveInfos.addAll(packageManager.queryIntentActivities(videoCaptureIntent, 0));
        Iterator iterator = resolveInfos.iterator();
        while (iterator.hasNext()) {
          ResolveInfo resolveInfo = (ResolveInfo)iterator.next();
          Intent captureIntent;
          // An activity whose class name contains "Video" gets the video intent and the video
          // output URI; every other entry gets the image intent and the image URI.
          if (resolveInfo.activityInfo.name.contains("Video")) {
            captureIntent = new Intent(videoCaptureIntent);
            captureIntent.putExtra("output", LPBaseWebViewActivity.this.cameraVideoUri);//如果是视频 则为录像
          } else {
            captureIntent = new Intent(imageCaptureIntent);
            captureIntent.putExtra("output", LPBaseWebViewActivity.this.cameraImageUri);//默认是图像写入图像
          }
          // Pinning each intent to its resolved component makes the chooser list it as its own
          // entry.
          captureIntent.setComponent(new ComponentName(resolveInfo.activityInfo.packageName, resolveInfo.activityInfo.name));
          captureIntent.setPackage(resolveInfo.activityInfo.packageName);
          captureIntents.add(captureIntent);//加入所有的请求
        }
        // The base choice is openable image content; the capture intents are added through
        // INITIAL_INTENTS so they appear beside it.
        Intent contentIntent = new Intent("android.intent.action.GET_CONTENT");
        contentIntent.addCategory("android.intent.category.OPENABLE");
        contentIntent.setType("image/*");
        Intent chooserIntent = Intent.createChooser(contentIntent, "Image Chooser");
        chooserIntent.putExtra("android.intent.extra.INITIAL_INTENTS", (Parcelable[])captureIntents.toArray(new Parcelable[0]));//加入初始的所有图像和视频的选择
        // Request code 1 routes the result to the file-chooser branch of onActivityResult.
        LPBaseWebViewActivity.this.startActivityForResult(chooserIntent, 1);//requestCode 1 为选择文件的请求
        } else if (requestCode == 989) {//未授权时回应网页的文件选择
          LPBaseWebViewActivity.this.filePathCallbacks.onReceiveValue(null);
          LPBaseWebViewActivity.this.filePathCallbacks = null;
        }
      }
    }
    , 989, new String[] { "android.permission.CAMERA", "android.permission.READ_EXTERNAL_STORAGE" });
	}

	private static void logStaticTag()
	{
   System.out.println("com.lp.fgshxa.activity.webview");
	}

	protected WebView getWebView()
	{
   return this.webView;
	}

	protected void initWebChromeClient()
	{
   this.webChromeClient = new WebChromeClient() {
     // These hold the custom view currently on screen and its callback; a null customView means
     // none is shown.
     private View customView = null;//第一次传null
     private WebChromeClient.CustomViewCallback callback = null;//第一次传null
     // Returns early when nothing is shown. Otherwise it reverses onShowCustomView: portrait
     // orientation, view removed, container hidden, WebView visible, then the page is notified.
     public void onHideCustomView()
     {
       super.onHideCustomView();
       if (this.customView == null) {
         return;
       }
       LPBaseWebViewActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
       this.customView.setVisibility(View.GONE);
       LPBaseWebViewActivity.this.customViewContainer.removeView(this.customView);
       LPBaseWebViewActivity.this.customViewContainer.setVisibility(View.GONE);
       LPBaseWebViewActivity.this.webView.setVisibility(View.VISIBLE);
       this.callback.onCustomViewHidden();
       this.customView = null;
     }

     public void onProgressChanged(WebView view, int newProgress)
     {
       super.onProgressChanged(view, newProgress);
       ProgressBar bar = LPBaseWebViewActivity.this.progressBar;
       if (bar != null) {
         // At 100 the bar is hidden; any lower value shows it again, so each new load brings it
         // back.
         if (newProgress == 100) {
           bar.setVisibility(View.GONE);
         } else {
           bar.setVisibility(View.VISIBLE);//进度条
           bar.setProgress(newProgress);
         }
       }
     }

     public void onReceivedTitle(WebView view, String title)
     {
       super.onReceivedTitle(view, title);
     }

     // Forces landscape and hides the WebView. If a custom view is already shown, the new one is
     // refused through its own callback; otherwise it goes into customViewContainer and is
     // remembered for onHideCustomView.
     public void onShowCustomView(View view, WebChromeClient.CustomViewCallback customViewCallback)
     {
       super.onShowCustomView(view, customViewCallback);
       if (LPBaseWebViewActivity.this.landscape == true) {
         return;
       }
       LPBaseWebViewActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);//横向
       LPBaseWebViewActivity.this.webView.setVisibility(View.GONE);//这里说明只显示一个特定的View
       if (this.customView != null) {
         customViewCallback.onCustomViewHidden();
         return;
       }
       LPBaseWebViewActivity.this.customViewContainer.addView(view);
       this.customView = view;
       this.callback = customViewCallback;
       LPBaseWebViewActivity.this.customViewContainer.setVisibility(View.VISIBLE);
     }

     // Returning true tells WebView the app will answer callbacks itself, which happens later in
     // onActivityResult or in the permission callback.
     public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> callbacks, WebChromeClient.FileChooserParams fileChooserParams)
     {
       LPBaseWebViewActivity.this.filePathCallbacks = callbacks;
       LPBaseWebViewActivity.this.openImageChooser();//这里去选择图片
       return true;
     }
   };
   this.webView.setWebChromeClient(this.webChromeClient);
	}

	protected void initWebViewClient()
	{
   this.webViewClient = new WebViewClient() {
     public void onPageFinished(WebView view, String url) {
       super.onPageFinished(view, url);
     }

     public void onPageStarted(WebView view, String url, Bitmap favicon) {
       super.onPageStarted(view, url, favicon);
     }

     public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error)
     {
       new ConfirmDialog(LPBaseWebViewActivity.this).setButtons("continue", "cancel", new ConfirmDialog.ConfirmListener() {
         public void onNegative() {
           handler.cancel();
         }
         public void onPositive() {
           handler.cancel();
         }
       }).show();
     }

     public boolean shouldOverrideUrlLoading(WebView view, String url)
     {
       return super.shouldOverrideUrlLoading(view, url);
     }
   };
   this.webView.setWebViewClient(this.webViewClient);
	}

	/**
	 * Only request code 1 is handled. On RESULT_OK the multi-URI callback goes to
	 * handleFileChooserResult; otherwise the single-URI callback gets a file URI built from the
	 * picked item's path, or cameraImageUri when the intent has no data. On any other result code,
	 * whichever callback is pending receives null and is cleared.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent intent)
	{
   super.onActivityResult(requestCode, resultCode, intent);
   if (resultCode == RESULT_OK)//已经处理成功
   {
			

     if (requestCode != 1)//不是选择图像的请求
     {
       return;
			
     }
     if ((this.filePathCallback == null) && (this.filePathCallbacks == null)) {
       return;
			
     }
     Uri dataUri = null;
     if ((intent != null) && (resultCode == RESULT_OK)) {
       dataUri = intent.getData();
			
     }
     if (this.filePathCallbacks != null) {
       handleFileChooserResult(requestCode, resultCode, intent);
     } else if (this.filePathCallback != null) {
       if (dataUri != null) {
         String path = getFilePath(getApplicationContext(), dataUri);
         Uri uri = Uri.fromFile(new File(path));
         LogUtil.logErrorWithTag("uri != null   return: " + uri.toString());
         this.filePathCallback.onReceiveValue(uri);
       } else {
         this.filePathCallback.onReceiveValue(this.cameraImageUri);		
       }
       this.filePathCallback = null;
     }
   }
   else if (requestCode == 1)
   {
     if (this.filePathCallbacks != null) {
       this.filePathCallbacks.onReceiveValue(null);
       this.filePathCallbacks = null;
     }
     else if (this.filePathCallback != null) {
       this.filePathCallback.onReceiveValue(null);
       this.filePathCallback = null;
     }
   }
	}

	public void onClick(View view)
	{
   logTag();
	}

	/**
	 * The layout must be set before initViews, because initViews finds its views by name.
	 */
	protected void onCreate(Bundle savedInstanceState)
	{
   logTag();
   super.onCreate(savedInstanceState);
   setLayoutByName("lp_webview_activity");
   initViews();
	}

	/**
	 * The WebView loads about:blank and stops loading before its clients are detached and it is
	 * destroyed; the field is then nulled so the later null checks skip it.
	 */
	public void onDestroy()
	{
   logTag();
   super.onDestroy();
   if (this.webView != null) {
     this.webView.setVisibility(View.GONE);
     this.webView.loadUrl("about:blank");
     this.webView.stopLoading();
     this.webView.setWebChromeClient(null);
     this.webView.setWebViewClient(null);
     this.webView.destroy();
     this.webView = null;
   }
	}

	protected void onPause()
	{
   super.onPause();
   if (this.webView != null)
     this.webView.onPause();
	}

	/**
	 * Every permission result is forwarded to PermissionManager; the callback in openImageChooser
	 * acts only on request code 989.
	 */
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults)
	{
   super.onRequestPermissionsResult(requestCode, permissions, grantResults);
   PermissionManager.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
	}

	protected void onResume()
	{
   super.onResume();
   if (this.webView != null)
     this.webView.onResume();
	}

	/**
	 * With no intent and RESULT_OK, the answer is cameraImageUri. With an intent, every ClipData
	 * item is collected, but a non-null data string then replaces them with one parsed URI; for
	 * example, a three-item selection that also sets data yields a single URI. If nothing was
	 * found, cameraImageUri is sent. Past the two guards, the callback is always answered and
	 * cleared.
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	public void handleFileChooserResult(int requestCode, int resultCode, Intent intent)
	{
   if (requestCode != 1)//不是选择文件的请求
   {
     return;
			
   }
   if (this.filePathCallbacks == null) {
     return;
			
   }
   Uri[] result = null;
   if (intent == null)
   {
     if (resultCode == RESULT_OK)//已经回调了结果
     {
					
       result = new Uri[] { this.cameraImageUri };
					
     }
			
   }
   else if (resultCode == RESULT_OK)
   {
     String data = intent.getDataString();//结果可能是一个字符串
     ClipData clipData = intent.getClipData();//结果也有可能是一个存储的文件URI
     if (clipData != null) {
       result = new Uri[clipData.getItemCount()];
       for (int i = 0; i < clipData.getItemCount(); i++) {
         result[i] = clipData.getItemAt(i).getUri();//返回文件对应的URI，字符串最终是一个URI路径
       }
			
     }
     if (data != null) {
       result = new Uri[] { Uri.parse(data) };
			
     }
			
   }
   if (result != null) {
     this.filePathCallbacks.onReceiveValue(result);//得到了结果
     this.filePathCallbacks = null;
   }
   else {
     result = new Uri[] { this.cameraImageUri };
     this.filePathCallbacks.onReceiveValue(result);//得到了结果
     this.filePathCallbacks = null;
   }
	}

	/**
	 * Document URIs (API 19+) are resolved by provider authority. Otherwise, content URIs are
	 * resolved by querying _data and file URIs by their path. Anything else, or an unmatched
	 * document, yields null.
	 */
	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.KITKAT)
	public static String getFilePath(Context context, Uri uri)
	{
   String result;
   if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) && (DocumentsContract.isDocumentUri(context, uri))) {
     if (isExternalStorageDocument(uri)) {//存储区、提供者
       // Example: id "primary:DCIM/a.jpg" gives the external storage root plus "/DCIM/a.jpg".
       // Non-primary ids fall through to the media check below and end at null.
       String[] split = DocumentsContract.getDocumentId(uri).split(":");//得到的内容字符串
       if ("primary".equalsIgnoreCase(split[0])) {
         return Environment.getExternalStorageDirectory() + "/" + split[1];
				
       }
     } else if (isDownloadsDocument(uri)) {//下载、提供者
       result = DocumentsContract.getDocumentId(uri);
       Uri downloadUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.parseLong(result));//得到路径
       return queryDataColumn(context, downloadUri, null, null);
     }
     // Example: id "image:17" queries the images table where _id is 17. A type other than image or
     // video leaves contentUri null.
     if (isMediaDocument(uri)) {
       String[] parts = DocumentsContract.getDocumentId(uri).split(":");
       String type = parts[0];
       Uri contentUri = null;
       if ("image".equals(type))
         contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
       else if ("video".equals(type))
         contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
       return queryDataColumn(context, contentUri, "_id=?", new String[] { parts[1] });
     }
   } else {
     if ("content".equalsIgnoreCase(uri.getScheme())) {
       result = queryDataColumn(context, uri, null, null);
       return result;
     }
     if ("file".equalsIgnoreCase(uri.getScheme())) {
       result = uri.getPath();
       return result;
		
     }
		
   }
   return null;
	}

	/**
	 * Reads _data from the first row only and returns null when there is no cursor or no rows. The
	 * finally block closes the cursor on every path, including when getColumnIndexOrThrow throws
	 * for a missing column.
	 */
	public static String queryDataColumn(Context context, Uri uri, String selection, String[] selectionArgs)
	{
   String[] projection = { "_data" };//要查询的列
   Cursor cursor = null;
   try {
     cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null);//这里最终是得到路径
     if (cursor == null) {
       return null;
			
     }
     if (!cursor.moveToFirst())
       return null;
     String path = cursor.getString(cursor.getColumnIndexOrThrow("_data"));
     String value = path;
		
     return value;
   } finally {
     if (cursor != null)
       cursor.close();
			
   }
	}

	public static boolean isDownloadsDocument(Uri uri)
	{
   logStaticTag();
   return "com.android.providers.downloads.documents".equals(uri.getAuthority());
	}

	/**
	 * Each bridge method shows the page's message as a short toast; giveInformation also returns
	 * the message to the calling script.
	 */
	public class AndroidJavaScript
	{
  private Context context;

  public AndroidJavaScript(Context context)
  {
    this.context = context;
  }

  @JavascriptInterface
  public String giveInformation(String message)
  {
    Toast.makeText(this.context, message, Toast.LENGTH_SHORT).show();
    return message;
  }

  @JavascriptInterface
  public void openAndroid(String message)
  {
    Toast.makeText(this.context, message, Toast.LENGTH_SHORT).show();
  }

  @JavascriptInterface
  public void writeData(String message)
  {
    Toast.makeText(this.context, message, Toast.LENGTH_SHORT).show();
  }
	}
}
