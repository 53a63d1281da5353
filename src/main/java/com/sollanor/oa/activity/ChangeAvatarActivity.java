/*
 * Lets the user choose a new avatar, either by taking a photo or by picking an existing image. The
 * image is cropped to a square. The cropped bitmap is then either posted to other screens over
 * EventBus or uploaded to the server as Base64. A click starts the camera or the Crop library's
 * picker, and onActivityResult sends each returned image to beginCrop. The crop result goes to
 * handleCrop, which decodes a downsampled bitmap with getBitmapFromUri and rotates it. The
 * mTempPhotoUri field carries the camera's output location from TakePhotoes to onActivityResult,
 * and most failure paths close the activity with finish().
 */
package com.sollanor.oa.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.BaseRequest;
import com.sollanor.oa.Exception.ServerException;
import com.sollanor.oa.R;
import com.sollanor.oa.application.App;
import com.sollanor.oa.callback.JsonCallback;
import com.sollanor.oa.entity.BaseResponse;
import com.sollanor.oa.event.GetPicEvent;
import com.sollanor.oa.util.BitmapUtils;
import com.sollanor.oa.util.ImageCropUtil;
import com.sollanor.oa.util.ToastUtil;
import com.soundcloud.android.crop.Crop;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.ConnectException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

public class ChangeAvatarActivity extends Activity implements View.OnClickListener {
	@BindView(R.id.activity_usercenter_takephotoTv)
	TextView mTakePhotoTv;
	@BindView(R.id.activity_usercenter_choosepictureTv)
	TextView mChoosePictureTv;
	@BindView(R.id.activity_usercenter_cancelchangeimageTv)
	TextView mCancelTv;
	/**
	 * Result code sent back with the uploaded avatar's URL, so the caller can tell a finished
	 * change from a plain close.
	 */
	private final int RESULT_PICTURE_OK = 10001;
	/**
	 * Request code for the camera intent, checked in onActivityResult to keep its result apart
	 * from the Crop library's pick and crop codes.
	 */
	private final int REQUEST_CAMERA = 1001;
	private String TAG = ChangeAvatarActivity.class.getSimpleName();
	/**
	 * Where the camera writes the photo; onActivityResult crops from this URI because the camera's
	 * result intent is not read.
	 */
	private Uri mTempPhotoUri;
	/**
	 * Becomes true when the launching intent carries a TAKEADVICE extra of any value; handleCrop
	 * then posts a GetPicEvent and skips the upload.
	 */
	private boolean isTakeAdvice = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_usercenter_changeimage);
		// Makes the window fill the screen in both directions.
		getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		ButterKnife.bind(this);
		
		mChoosePictureTv.setOnClickListener(this);
		mCancelTv.setOnClickListener(this);
		mTakePhotoTv.setOnClickListener(this);
		Bundle extras = getIntent().getExtras();
		if(extras != null){
			if(extras.containsKey("TAKEADVICE")){
				isTakeAdvice = true;
			}
		}
	}
	
	/**
	 * Starts the camera with a temporary output file. If external storage is not mounted, no
	 * camera app resolves, or no file is created, it shows a toast and closes the activity. An
	 * exception is only printed and leaves the activity open.
	 */
	public void TakePhotoes() {
		try {
			if (!Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {
				ToastUtil.ShowText(getApplicationContext(), "请检查SD卡是否存在");
				finish();
				return;
			}
			
			Intent takePicture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// 判断摄像头是否存在
			if (takePicture.resolveActivity(getPackageManager()) != null) {
				File tempPictureFile = ImageCropUtil
						.createImageFile(ChangeAvatarActivity.this);
				Uri tempPhotoUri = null;
				if (tempPictureFile != null) {
					if (Build.VERSION.SDK_INT >= 24) {
						tempPhotoUri = FileProvider.getUriForFile(getApplicationContext(),
								"com.sollanor.oa.fileProvider", tempPictureFile);
					} else {
						tempPhotoUri = Uri.fromFile(tempPictureFile);
					}
					takePicture.putExtra(MediaStore.EXTRA_OUTPUT, tempPhotoUri);
					// Kept before the launch because the camera's result only signals success and
					// onActivityResult reads the photo from here.
					mTempPhotoUri = tempPhotoUri;
					startActivityForResult(takePicture, REQUEST_CAMERA);
				} else {
					ToastUtil.ShowText(getApplicationContext(), "拍照失败");
					finish();
				}
			} else {
				ToastUtil.ShowText(getApplicationContext(), "拍照失败");
				finish();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.activity_usercenter_cancelchangeimageTv:
				finish();
				break;
			case R.id.activity_usercenter_choosepictureTv:
				// The picker's answer returns to onActivityResult under Crop.REQUEST_PICK.
				Crop.pickImage(ChangeAvatarActivity.this);
				break;
			case R.id.activity_usercenter_takephotoTv:
				TakePhotoes();
				break;
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels any upload tagged with this activity, so its callback cannot run after the
		// screen is gone.
		OkGo.getInstance().cancelTag(this);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		try {
			// A camera result brings no data and the photo is read from mTempPhotoUri, while the
			// picker's intent carries the chosen image URI. A crop result with any code goes to
			// handleCrop, and anything else, such as a cancelled camera or picker, closes the
			// activity.
			if (requestCode == REQUEST_CAMERA && resultCode == Activity.RESULT_OK) {
				beginCrop(mTempPhotoUri);
			} else if (requestCode == Crop.REQUEST_PICK && resultCode == RESULT_OK) {
				beginCrop(data.getData());
			} else if (requestCode == Crop.REQUEST_CROP) {
				handleCrop(resultCode, data);
			}else{
				finish();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * On success it decodes the cropped file and rotates it by the angle
	 * ImageCropUtil.getBitmapDegree reads from the file path. It then posts the bitmap when
	 * isTakeAdvice is set, and otherwise uploads it with its Base64 text. A missing output URI or
	 * an undecodable file closes the activity.
	 */
	private void handleCrop(int resultCode, Intent result) {
		try {
			if (resultCode == Activity.RESULT_OK) {
				Uri resultUri = Crop.getOutput(result);
				if (resultUri != null) {
					Bitmap bitmap = getBitmapFromUri(resultUri);
					if (bitmap != null) {
						Bitmap newBitmap = ImageCropUtil.rotateBitmapByDegree(
								bitmap,
								ImageCropUtil.getBitmapDegree(resultUri
										.getPath()));
						if(isTakeAdvice){
							EventBus.getDefault().post(new GetPicEvent(newBitmap));
							finish();
						}else{
							UpLoadUserImage(newBitmap,
									BitmapUtils.bitmapToBase64(newBitmap));
						}
					} else {
						finish();
					}
				} else {
					finish();
				}
			} else if (resultCode == Crop.RESULT_ERROR) {
				Toast.makeText(this, Crop.getError(result).getMessage(),
						Toast.LENGTH_SHORT).show();
				finish();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Every crop writes to the same cropped file in the cache directory, replacing the last one;
	 * asSquare fixes a 1:1 ratio and the result returns under Crop.REQUEST_CROP.
	 */
	private void beginCrop(Uri source) {
		Uri destination = Uri.fromFile(new File(getCacheDir(), "cropped"));
		Crop.of(source, destination).asSquare().start(this);
	}
	
	/**
	 * Decodes in two passes. The first reads only the image bounds. The stream is then reopened,
	 * because the first pass consumed it, and decoded with a sample size. The bitmap goes through
	 * ImageCropUtil.compressImage before it is returned, and any exception yields null.
	 */
	public Bitmap getBitmapFromUri(Uri uri) {
		try {
			InputStream input = getContentResolver().openInputStream(uri);
			BitmapFactory.Options onlyBoundsOptions = new BitmapFactory.Options();
			onlyBoundsOptions.inJustDecodeBounds = true;
			onlyBoundsOptions.inDither = true;
			onlyBoundsOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
			BitmapFactory.decodeStream(input, null, onlyBoundsOptions);
			input.close();
			int originalWidth = onlyBoundsOptions.outWidth;
			int originalHeight = onlyBoundsOptions.outHeight;
			if ((originalWidth == -1) || (originalHeight == -1)) {
				finish();
			}
			// Shrinks landscape images wider than 480 and portrait images taller than 800 by the
			// truncated ratio. For example, 2000x1000 gives (int)(2000/480) = 4 and 1000x2000
			// gives (int)(2000/800) = 2. Square images match neither branch and keep 1.
			// BitmapFactory rounds the sample size down to a power of two.
			int be = 1;
			if (originalWidth > originalHeight && originalWidth > 480f) {
				be = (int) (originalWidth / 480f);
			} else if (originalWidth < originalHeight && originalHeight > 800f) {
				be = (int) (originalHeight / 800f);
			}
			if (be <= 0)
				be = 1;
			BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
			bitmapOptions.inSampleSize = be;
			bitmapOptions.inDither = true;
			bitmapOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
			input = getContentResolver().openInputStream(uri);
			Bitmap bitmap = BitmapFactory.decodeStream(input, null,
					bitmapOptions);
			input.close();
			Bitmap resultBitmap = ImageCropUtil.compressImage(bitmap);
			// compressImage may return the same object; the original is recycled only when a new
			// bitmap replaced it, so the returned bitmap is never the recycled one.
			if (bitmap != resultBitmap) {
				bitmap.recycle();
				bitmap = resultBitmap;
			}
			return bitmap;
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Posts the token and the Base64 avatar as a JSON body, tagged with this activity so onDestroy
	 * can cancel it. Success goes to handleAvatarResult, while an error shows a message through
	 * showUploadError and closes the activity.
	 */
	public void UpLoadUserImage(final Bitmap bitmap, String b64str) {
		try {
			String url = "https://oa-server.example/Webmall/Api/User/changeUserInfo";
			Log.i(TAG, "url= " + url);
			Map<String, String> paramMap = new HashMap<String, String>();
			paramMap.put("token", App.token);
			paramMap.put("avatar", b64str);
			JSONObject jsonObj = new JSONObject(paramMap);
			OkGo.<BaseResponse<Map<String, String>>>post(url)
					.upJson(jsonObj.toString())
					.tag(this)
					.execute(new JsonCallback<BaseResponse<Map<String, String>>>() {
						@Override
						public void onBefore(BaseRequest request) {
							super.onBefore(request);
						}
						
						@Override
						public void onSuccess(BaseResponse<Map<String, String>> responseObj, Call call, Response response) {
							Log.i(TAG, "onSuccess");
							handleAvatarResult(responseObj.data,bitmap,call,response);
						}
						
						@Override
						public void onError(Call call, Response response, Exception e) {
							super.onError(call, response, e);
							Log.i(TAG, "onError");
							showUploadError(call,response,e);
							finish();
						}
						
						@Override
						public void upProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
							System.out.println("upProgress -- " + totalSize + "  " + currentSize + "  " + progress + "  " + networkSpeed);
						}
					});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Only when the response data holds an avatar key does it return that URL as imgUrl with
	 * RESULT_PICTURE_OK, recycle the local bitmap and close; otherwise the activity stays open.
	 */
	protected void handleAvatarResult(Map<String, String> resultMap,Bitmap bitmap,Call call,Response response) {
		if (resultMap != null) {
			if (resultMap.containsKey("avatar")) {
				String imgUrl = resultMap.get("avatar");
				Intent resultIntent = new Intent();
				resultIntent.putExtra("imgUrl", imgUrl);
				setResult(RESULT_PICTURE_OK, resultIntent);
				if(bitmap != null){
					bitmap.recycle();
				}
				finish();
			}
		}
	}
	
	/**
	 * Picks the toast text by exception type. A ServerException shows the server's own message
	 * when it is non-empty, a ConnectException shows a connection text, and anything else shows
	 * the generic text.
	 */
	protected void showUploadError(Call call, Response response, Exception e) {
		String msgStr = "请求头像失败，请重新尝试";
		if (e != null && e instanceof ServerException) {
			ServerException serverEx = (ServerException) e;
			int serverCode = serverEx.getCode();
			// 303: token invalid
			if (serverCode == 303) {
				ToastUtil.ShowText(getApplicationContext(), getResources()
						.getString(R.string.title_token_invalid));
				// Clears the session token and calls App.exit before opening LoginActivity, so the
				// user has to sign in again.
				App.token = "";//将token置空
				App.exit();
				this.startActivity(new Intent(this, LoginActivity.class));
				return;
			} else {
				if (!TextUtils.isEmpty(serverEx.getMsg())) {
					msgStr = serverEx.getMsg();
				}
				ToastUtil.ShowText(getApplicationContext(), msgStr);
				Log.i(TAG, "e.msg=" + msgStr);
			}
		} else if (e != null && e instanceof ConnectException) {
			msgStr = "修改头像失败，连接不到服务器";
			ToastUtil.ShowText(getApplicationContext(), msgStr);
			Log.i(TAG, "e.msg=" + msgStr);
		} else {
			ToastUtil.ShowText(getApplicationContext(), msgStr);
			Log.i(TAG, "e.msg=" + msgStr);
		}
	}
}
