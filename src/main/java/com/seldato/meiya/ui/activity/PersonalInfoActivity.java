/*
 * Edits the consumer's profile. onCreate loads it through CommonHttpUtils, uses an empty
 * PersonInfo when nothing comes back, and copies it into the form. The photo can come from the
 * camera (request code 2) or the gallery (request code 1); onActivityResult compresses and
 * previews it and keeps its path in tempPhotoPath. Choosing a birthday also recomputes the
 * constellation code held in personInfo. Save checks the phone number and posts the form with the
 * photo as a Base64 string; success stores the new photo path in preferences and closes the
 * screen.
 */
package com.seldato.meiya.ui.activity;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;

import com.seldato.meiya.R;
import com.seldato.meiya.common.AppConstant;
import com.seldato.meiya.common.CommonAlert;
import com.seldato.meiya.common.CommonToast;
import com.seldato.meiya.common.HttpResponseCallback;
import com.seldato.meiya.common.IObjectCallBack;
import com.seldato.meiya.common.IPositionCallBack;
import com.seldato.meiya.common.IStringCallBack;
import com.seldato.meiya.entity.BaseResponse;
import com.seldato.meiya.entity.PersonInfo;
import com.seldato.meiya.entity.UpdatePersonInfoResponse;
import com.seldato.meiya.ui.BaseActivity;
import com.seldato.meiya.utils.AsynHttpUtil;
import com.seldato.meiya.utils.CommonHttpUtils;
import com.seldato.meiya.utils.FileUtils;
import com.seldato.meiya.utils.ImageUtils;
import com.seldato.meiya.utils.StringUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * Navigation:个人资料
 *
 */
public class PersonalInfoActivity extends BaseActivity {

	@ViewInject(R.id.iv_photo)
	private ImageView mPhotoIv;					//照片
	@ViewInject(R.id.edt_name)
	private EditText mNameEdt;					//姓名
	@ViewInject(R.id.rgp_sex)
	private RadioGroup mSexRgp;					//性别
	@ViewInject(R.id.edt_mobile)
	private EditText mMobileEdt;				//手机
	@ViewInject(R.id.btn_birthday)
	private Button mBirthdayBtn;				//生日
	@ViewInject(R.id.btn_wedding_day)
	private Button mWeddingBtn;					//结婚日
	@ViewInject(R.id.edt_constellation)
	private EditText mConstellationEdt;			//星座

	private PersonInfo personInfo;
	/**
	 * Null means no new photo was picked, and the save request then sends an empty image field.
	 */
	private String tempPhotoPath = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_personal_info);
		mTitleMiddleTv.setText("个人资料");
		mTitleRightBtn.setVisibility(View.VISIBLE);
		mTitleRightBtn.setText("保存");

		//加载个人资料
		CommonHttpUtils.requestPersonInfo(mContext, new IObjectCallBack() {
			@Override
			public void onHandle(Object object) {
				// A null result becomes an empty PersonInfo so the form still fills; its null
				// constellation is skipped by the isEmpty check in setDataToView.
				if(object != null){
					personInfo = (PersonInfo) object;
				}else{
				    personInfo = new PersonInfo();
				}
				setDataToView();
			}
		});
	}
	
	/**
	 * 将个人资料设置到view上
	 * 
	 */
	private void setDataToView(){
		ImageUtils.getBitmapUtils(mContext).display(mPhotoIv, "http://oss.beauty-shop.example/" + personInfo.getPicturePath());
		mNameEdt.setText(personInfo.getConsumerName());
		// Sex "0" checks male and "1" checks female; any other value leaves the group unchecked.
		if("0".equals(personInfo.getSex())){
			mSexRgp.check(R.id.rbtn_male);
		}else if("1".equals(personInfo.getSex())){
			mSexRgp.check(R.id.rbtn_female);
		}
		mMobileEdt.setText(personInfo.getPhone());
		mBirthdayBtn.setText(personInfo.getBirthday());
		mWeddingBtn.setText(personInfo.getMarriedDay());
		// The stored constellation is a decimal index into AppConstant.constellationArr, e.g. "3"
		// shows element 3.
		if(!TextUtils.isEmpty(personInfo.getConstellatory()))
			mConstellationEdt.setText(AppConstant.constellationArr[Integer.valueOf(personInfo.getConstellatory())]);
	}
	
	/**
     * 更新个人资料
     */
	private void requestUpdatePersonalInfo(){
        RequestParams params = new RequestParams();
        // The chosen file is read and Base64-encoded into the body only when a photo was picked.
        params.addBodyParameter("image", tempPhotoPath == null ? "" : FileUtils.fileToBase64String(new File(tempPhotoPath)));
        params.addBodyParameter("consumerId", String.valueOf(mSpUtils.getIntValue("consumerId", 0)));
        // Any state other than male, including no selection, is sent as "1".
        params.addBodyParameter("sex", mSexRgp.getCheckedRadioButtonId() == R.id.rbtn_male ? "0" : "1");
        params.addBodyParameter("name", mNameEdt.getText().toString());
        params.addBodyParameter("phone", mMobileEdt.getText().toString());
        params.addBodyParameter("birthday", mBirthdayBtn.getText().toString());
        params.addBodyParameter("marriedDay", mWeddingBtn.getText().toString());
        // The code sent is the one held in personInfo, which only the birthday picker changes;
        // text in the constellation field is not read here.
        params.addBodyParameter("constellatory", personInfo.getConstellatory());
        
        AsynHttpUtil.sendRequest(mContext, "http://s.beauty-shop.example/agent/updateConsumer", params, UpdatePersonInfoResponse.class, new HttpResponseCallback() {
            @Override
            public void onSuccess(Object response) {
                super.onSuccess(response);
                CommonToast.showToast(mContext, ((BaseResponse)response).getInfo());
                // Stores the first returned record's picture path under "photoUrl", the key
                // MyScoreActivity reads for its photo, and sets "photoIsUpdate".
                mSpUtils.insertStringData("photoUrl", ((UpdatePersonInfoResponse)response).getObjList().get(0).getPicturePath());
                mSpUtils.insertBooleanData("photoIsUpdate", true);
                finish();
            }
        });
	}
	
	@Override
	@OnClick({R.id.iv_photo, R.id.btn_birthday, R.id.btn_wedding_day})
	public void onClick(View v){
	    super.onClick(v);
		switch (v.getId()) {
		case R.id.iv_photo://照片
			// Position 0 opens the camera and 1 the gallery; any other position does nothing.
			CommonAlert.showBottomListDialog(mContext, getResources().getStringArray(R.array.select_picture), new IPositionCallBack() {
				@Override
				public void onHandle(int position) {
					if(position == 0){//拍照
						startPhotograph();
					}else if(position == 1){//从相册选择
						selectLocalPicture();
					}
				}
			});
			break;
		case R.id.btn_birthday://生日
			// The birthday callback writes into personInfo, which stays null until the profile
			// request returns.
			if (personInfo == null) {
				break;
			}
			CommonAlert.showBottomDatePicker(PersonalInfoActivity.this, false, new IStringCallBack() {
				@Override
				public void onHandle(String resultStr) {
					mBirthdayBtn.setText(resultStr);
					// The constellation is derived from the chosen date string, and the stored
					// code and the shown name are updated together.
					personInfo.setConstellatory(String.valueOf(StringUtils.getConstellationCodeByBirthday(resultStr)));
					mConstellationEdt.setText(AppConstant.constellationArr[Integer.valueOf(personInfo.getConstellatory())]);
				}
			});
			break;
		case R.id.btn_wedding_day://结婚日
			CommonAlert.showBottomDatePicker(PersonalInfoActivity.this, false, new IStringCallBack() {
				@Override
				public void onHandle(String resultStr) {
					mWeddingBtn.setText(resultStr);
				}
			});
			break;
		case R.id.title_right_btn://保存
		    // Saving waits until the profile has loaded, since the request reads personInfo.
		    if (personInfo == null) {
		        break;
		    }
		    if(!StringUtils.verifyPhoneNum(mMobileEdt.getText().toString())){
		        CommonToast.showToast(mContext, "请输入正确格式的手机号！");
		    }else{
		        requestUpdatePersonalInfo();
		    }
			break;
		default:
			break;
		}
	}
	
	/**
	 * Wildcard MIME type so the picker offers images of any format.
	 */
	public static final String IMAGE_UNSPECIFIED = "image/*";      		//设置图片类型

	private void selectLocalPicture() {
		Intent intent = new Intent(Intent.ACTION_PICK, null);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				IMAGE_UNSPECIFIED);
		// Request code 1 routes the result to the gallery branch of onActivityResult.
		startActivityForResult(intent, 1);
	}

	/**
	 * 调用系统相机拍照 并保存照片
	 */
	private void startPhotograph() {
		// A millisecond timestamp gives each shot its own file name; the path is kept before
		// launch because the camera branch reads the file from tempPhotoPath, not from the
		// returned Intent.
		String tempPhotoName = System.currentTimeMillis() + ".jpg";
		tempPhotoPath = FileUtils.getAppointedNameFile(mContext, tempPhotoName).getAbsolutePath();
		//临时文件
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(FileUtils.getAppointedNameFile(mContext, tempPhotoName)));
		startActivityForResult(intent, 2);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed results are ignored.
		if(resultCode == RESULT_OK){
			switch (requestCode) {
			case 1:
				if(data.getData() != null){
					try {
						// The gallery image is compressed with ImageUtils.compressImage at 60
						// before preview, and its resolved path becomes the photo sent on save.
						ImageUtils.compressImage(mContext, getAbsoluteImagePath(data.getData()), 60);
						mPhotoIv.setImageURI(data.getData());
						tempPhotoPath = getAbsoluteImagePath(data.getData());
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					}
				}
				break;
				
			case 2:
				try {
					// The camera file is compressed in place, then decoded from the same path for
					// the preview.
					ImageUtils.compressImage(mContext, Uri.fromFile(new File(tempPhotoPath)).getPath(), 60);
					mPhotoIv.setImageBitmap(BitmapFactory.decodeFile(tempPhotoPath));
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
				break;

			default:
				break;
			}
		}
	}

	/**
	 * 根据相册图片的Uri 获得图片的绝对路径
	 */
	protected String getAbsoluteImagePath(Uri uri) {
		String imagePath = "";
		String[] proj = { MediaStore.Images.Media.DATA };
		// Queries only the DATA column for the picked Uri and returns that column from the first
		// row.
		Cursor cursor = managedQuery(uri, proj, null, null, null);
		int column_index = cursor
				.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
		cursor.moveToFirst();
		imagePath = cursor.getString(column_index);
		return imagePath;
	}
}
