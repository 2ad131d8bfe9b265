/*
 * Screen for viewing and saving the user's basic profile: nickname, avatar and sex. On start it
 * fetches the current profile through SelfDataTool.getUserInfo with mode "1", fills the views and
 * caches head and nickname in PreferenceHelper. The save button checks the nickname and sends the
 * same call with mode "2" and the edited values. headPath is shared state: it is set from the
 * fetched profile or from an uploaded image's returned URL, and it is sent back on save. Tapping
 * the nickname row opens ModifyNickNameAct, and onRestart re-reads the nickname from the
 * "username" preference on return.
 */
package com.cybebex.bixin.module.self.act;

import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatRadioButton;

import butterknife.BindView;
import butterknife.OnClick;

import cn.finalteam.galleryfinal.FunctionConfig;
import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.cybebex.bixin.R;
import com.cybebex.bixin.base.BaseActivity;
import com.cybebex.bixin.module.self.factory.SelfDataTool;
import com.cybebex.bixin.module.self.model.RegisterResult;
import com.cybebex.bixin.module.technician.model.FileUpLoadBean;
import com.cybebex.bixin.net.VolleyCallBack;
import com.cybebex.bixin.utils.Base64Utils;
import com.cybebex.bixin.utils.GalleryFinalUtils;
import com.cybebex.bixin.utils.PreferenceHelper;
import com.cybebex.bixin.utils.StringUtils;
import com.cybebex.bixin.utils.Tips;
import com.cybebex.bixin.utils.TypeConverUtils;

import java.util.List;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

public class BaseInfoAct extends BaseActivity {

  @BindView(R.id.tv_nickname) EditText tv_nickname;
  @BindView(R.id.cir_header) ImageView cir_header;
  @BindView(R.id.sex_man) AppCompatRadioButton sex_man;
  @BindView(R.id.sex_women) AppCompatRadioButton sex_women;
  @BindView(R.id.info_action) Button info_action;
  @BindView(R.id.rl_nickname)
  LinearLayout rl_nickname;

  /**
   * Request codes handed to GalleryFinal to tag camera and gallery picks; the shared result
   * callback does not look at them.
   */
  private int REQUEST_CODE_CAMERA = 1000;
  private int REQUEST_CODE_GALLERY = 1001;
  /**
   * Avatar URL sent on save; empty until the profile loads or an image upload succeeds.
   */
  private String headPath = "";
  /**
   * Holds "1" or "2" and is set in saveInfo just before the request, so it is never read in
   * between.
   */
  private String sex = "";

  @Override protected void initViews() {
    setTitleMiddleText("基本信息");
    // The flag is passed through to SelfDataTool unchanged.
    getUserInfo(true);
    rl_nickname.setOnClickListener(v -> startActivity(new Intent(this, ModifyNickNameAct.class)));
    info_action.setOnClickListener(v -> {
      // Both checks use the trimmed text; for example "  abcdefg " trims to 7 characters and fails
      // the 6-character limit, and length counts UTF-16 chars, not bytes.
      if (TextUtils.isEmpty(tv_nickname.getText().toString().trim())) {
        Tips.instance.showCenterShort("昵称不能为空");
        return;
      }
      if (tv_nickname.getText().toString().trim().length() > 6) {
        Tips.instance.showCenterShort("昵称最长不超过6个字符");
        return;
      }
      if (headPath.isEmpty()) {
        Tips.instance.showCenterShort("请选择头像");
      }
      saveInfo();
    });
  }

  private void saveInfo() {
    // Any state other than the man button being checked maps to "2", including neither button
    // checked.
    if (sex_man.isChecked()) {
      sex = "1";
    } else {
      sex = "2";
    }
    // Same endpoint used for loading, switched to save by the "2" mode argument and carrying
    // headPath, the trimmed nickname and sex.
    SelfDataTool.getInstance()
        .getUserInfo(true, this, headPath, tv_nickname.getText().toString().trim(), sex, "2",
            new VolleyCallBack<RegisterResult>() {
              @Override public void loadSucceed(RegisterResult result) {
                if (result.isSucc()) {
                  // Replaces the cached nickname so screens reading "username" see the new value;
                  // finish runs only on success, so a rejected save leaves the screen open.
                  PreferenceHelper.remove("username");
                  PreferenceHelper.putString("username",tv_nickname.getText().toString().trim());
                  Tips.instance.tipShort("修改成功");
                  finish();
                }
              }

              @Override public void loadFailed(VolleyError error) {

              }
            });
  }

  /**
   * Avatar taps only show a toast asking the user to contact support.
   */
  @OnClick(R.id.cir_header) public void changeHeaderIcon(View view) {
    Toast.makeText(this, "修改头像请联系客服", Toast.LENGTH_SHORT).show();
  }

  /**
   * Uploads every returned photo path in order; each upload's success overwrites headPath, so when
   * several finish the last one wins.
   */
  private GalleryFinal.OnHanlderResultCallback mOnHanlderResultCallback =
      new GalleryFinal.OnHanlderResultCallback() {

        @Override public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
          if (!resultList.isEmpty()) {
            for (int i = 0; i < resultList.size(); i++) {

              uploadImg(resultList.get(i).getPhotoPath());
            }
          }
        }

        @Override public void onHanlderFailure(int requestCode, String errorMsg) {

        }
      };

  /**
   * Builds a full-width dialog anchored to the bottom of the screen; both pick options dismiss it
   * first, then deliver their result to mOnHanlderResultCallback.
   */
  private void showAddImageView() {
    View view = getLayoutInflater().inflate(R.layout.add_image_menu_dialog, null);
    final Dialog dialog = new Dialog(this, R.style.custom_dialog2_);
    dialog.setContentView(view);
    Window window = dialog.getWindow();
    window.setGravity(Gravity.BOTTOM);
    WindowManager.LayoutParams attributes = window.getAttributes();
    attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
    attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
    window.setAttributes(attributes);
    // GalleryFinal is initialised each time the sheet is built, before either option can open the
    // camera or gallery.
    new GalleryFinalUtils().init(this);
    // One photo at most, camera allowed, no editing or cropping; only the camera option uses this
    // config, while the gallery call passes its limit of 1 directly.
    FunctionConfig config =
        new FunctionConfig.Builder().setMutiSelectMaxSize(1).setEnableCamera(true)
            .setEnablePreview(true).setEnableEdit(false).setEnableCrop(false).build();
    dialog.show();
    view.findViewById(R.id.cancel_tv).setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        dialog.dismiss();
      }
    });

    view.findViewById(R.id.to_photo).setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        dialog.dismiss();
        GalleryFinal.openCamera(REQUEST_CODE_CAMERA, config, mOnHanlderResultCallback);
      }
    });
    view.findViewById(R.id.to_feature).setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        dialog.dismiss();
        GalleryFinal.openGalleryMuti(REQUEST_CODE_GALLERY, 1, mOnHanlderResultCallback);
      }
    });
  }

  /**
   * Mode "1" with empty head, nickname and sex fields fetches the stored profile rather than
   * changing it.
   */
  private void getUserInfo(boolean flag) {
    SelfDataTool.getInstance().getUserInfo(flag, this, "", "", "", "1", new VolleyCallBack<RegisterResult>() {
      @Override public void loadSucceed(RegisterResult result) {
        if(result.isSucc()){
          // TypeConverUtils falls back to "" so the preferences get an empty string instead of a
          // missing value.
          PreferenceHelper.putString("head",TypeConverUtils.convertToString(result.getHead(),""));
          PreferenceHelper.putString("username",TypeConverUtils.convertToString(result.getNick(),""));
          // Memory and disk caching are skipped so a new avatar at the same URL is fetched again;
          // the default icon shows while loading and on error, and the image is cropped to a
          // circle.
          Glide.with(BaseInfoAct.this).load(result.getHead()).skipMemoryCache(true)
              .diskCacheStrategy(DiskCacheStrategy.NONE)
              .placeholder(R.mipmap.default_head_icon).error(R.mipmap.default_head_icon)
              .bitmapTransform(new CropCircleTransformation(BaseInfoAct.this))
              .into(cir_header);
          tv_nickname.setText(result.getNick());
          headPath = result.getHead();
          // "1" checks the man button; every other value checks the women button.
          if(result.getSex().equals("1")){
            sex_man.setChecked(true);
          }else{
            sex_women.setChecked(true);
          }
        }
      }

      @Override public void loadFailed(VolleyError error) {

      }
    });
  }

  /**
   * Runs when returning from another activity, such as the nickname editor; it reads the cached
   * preference instead of fetching the profile again.
   */
  @Override protected void onRestart() {
    super.onRestart();
    tv_nickname.setText(PreferenceHelper.getString("username", ""));

  }


  @Override protected int getChildInflateLayout() {
    return R.layout.act_base_info;
  }

  /**
   * Encodes the file at path as Base64; an empty or null result is treated as an unusable image,
   * and a toast is shown without sending anything.
   */
  private void uploadImg(String path) {
    String base64 = Base64Utils.bitmapToBase64String(path);
    if (StringUtils.isEmptyOrNull(base64)) {
      showCentreToast("请选择正确的图片");
      return;
    }

    // Sent under the "head" key as a data URI labelled PNG; the result only updates headPath and
    // the preview, and the profile itself changes on the next saveInfo.
    SelfDataTool.getInstance().uploadImage(true, this, "head", "data:image/png;base64,"+base64,
        new VolleyCallBack<FileUpLoadBean>() {
          @Override public void loadSucceed(FileUpLoadBean result) {
            headPath = result.getSrc();
            Glide.with(BaseInfoAct.this).load(result.getSrc()).placeholder(R.mipmap.default_head_icon)
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .error(R.mipmap.default_head_icon).bitmapTransform(new CropCircleTransformation(BaseInfoAct.this))
                .into(cir_header);
          }

          @Override public void loadFailed(VolleyError error) {

          }
        });
  }
}
