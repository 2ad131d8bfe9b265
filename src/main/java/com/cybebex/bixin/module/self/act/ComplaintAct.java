/*
 * Lets a user file a complaint against a shop. Order, shop and contact details arrive as intent
 * extras and prefill the form. The type is picked from a bottom dialog, and up to three photos are
 * chosen by camera or gallery, uploaded one by one and kept in imageList. imageList and the
 * HorizontalListViewAdapter share an "end" placeholder, kept last, that stands for the add-image
 * cell. Submitting checks the type and reason, joins the uploaded images' cover ids and sends
 * everything in one request, closing the screen on success. Camera use depends on a permission
 * requested in onCreate.
 */
package com.cybebex.bixin.module.self.act;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.finalteam.galleryfinal.FunctionConfig;
import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.android.volley.VolleyError;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.cybebex.bixin.R;
import com.cybebex.bixin.base.BaseActivity;
import com.cybebex.bixin.base.BaseResponse;
import com.cybebex.bixin.module.self.adapter.HorizontalListViewAdapter;
import com.cybebex.bixin.module.self.factory.SelfDataTool;
import com.cybebex.bixin.module.technician.act.PhotoPicActivity;
import com.cybebex.bixin.module.technician.model.FileUpLoadBean;
import com.cybebex.bixin.net.VolleyCallBack;
import com.cybebex.bixin.utils.Base64Utils;
import com.cybebex.bixin.utils.GalleryFinalUtils;
import com.cybebex.bixin.utils.PreferenceHelper;
import com.cybebex.bixin.utils.StringUtils;
import com.cybebex.bixin.utils.Tips;
import com.cybebex.bixin.widget.HorizontalListView;

import java.util.ArrayList;
import java.util.List;

public class ComplaintAct extends BaseActivity {

    @BindView(R.id.text_choopse)
    TextView text_choose;
    @BindView(R.id.linkman)
    EditText linkman;
    @BindView(R.id.link_phone)
    EditText link_phone;
    @BindView(R.id.complaints_reasons)
    EditText complaints_reasons;
    @BindView(R.id.shop_pro_sn)
    TextView shop_pro_sn;
    @BindView(R.id.add_image)
    ImageView add_image;
    @BindView(R.id.picture_list)
    HorizontalListView picture_list;
    String complaint_img = "";
    /**
     * Set by the type dialog; pullComplaint reads the text shown in text_choose rather than this
     * field.
     */
    public  String  complaintType = "";
    @BindView(R.id.shop_name)
    TextView shop_name;
    private String type,content,orderId,Shop_uid,userPhone,userName,shopName,shopProSn,uid;
    public static String ID = "id";
    /**
     * Uploaded images in display order, followed by an "end" placeholder while fewer than three
     * are held; the placeholder is marked by its src and its id is never sent.
     */
    private ArrayList<FileUpLoadBean> imageList = new ArrayList<>();

    /**
     * Both pickers report through the same callback, which does not look at the request code.
     */
    private final int REQUEST_CODE_CAMERA = 1000;
    private final int REQUEST_CODE_GALLERY = 1001;

    /**
     * False until the permission request from onCreate reports a grant; the camera option checks
     * it.
     */
    private boolean isPremission = false;

    private HorizontalListViewAdapter adapter;
    private ArrayList<String> images;

    @Override
    protected void initViews() {
        setTitleMiddleText("投诉商户");
        // Extras must be read before setViewData, which copies them into the views.
        getLocalData();
        setViewData();
        initImageAdapterAndAdapterAction();
    }

    /**
     * 初始化图片列表适配器并设置适配器方法
     */
    private void initImageAdapterAndAdapterAction() {

        // Every later change to imageList is followed by adapter.setImageList so the strip
        // redraws.
        adapter = new HorizontalListViewAdapter(this, imageList, getLayoutInflater());
        picture_list.setAdapter(adapter);
        // 设置删除图片方法
        adapter.setDelDistener(position -> {
            /**
             * 删除图片时检测当前列表最后是否存在结尾标识，
             * 如果没有则添加一个标识到末尾
             */
            if (!imageList.get(imageList.size()-1).getSrc().equals("end")){
                imageList.add(new FileUpLoadBean("end",""));
            }
            // Example: with three images and no placeholder, deleting position 1 first appends
            // "end" and then removes index 1, leaving two images followed by "end". Appending
            // before removal keeps position pointing at the same entry.
            imageList.remove(position);
            adapter.setImageList(imageList);
        });
        // 设置显示图片方法
        adapter.setShowImageView(position -> {
            /**
             * 图片点击方法,检测是否点击到添加图片按钮
             */
            if (position == imageList.size() -1 && imageList.get(position).getSrc().equals("end")){
                showAddImageView();
            }else {
                // 用来接收展示大图的list
                images = new ArrayList<>();
                // 筛选出不包含结尾标识的图片添加到list
                for (FileUpLoadBean bean : imageList) {
                    // The placeholder is only ever last, so skipping it keeps each picture's index
                    // equal to position, which is passed on as "index".
                    if (!bean.getSrc().equals("end")){
                        images.add(bean.getSrc());
                    }
                }
                // 启动图片详情activity
                startActivity(new Intent(context,PhotoPicActivity.class)
                        .putExtra("picPathList",images)
                        .putExtra("index",position));
            }
        });
    }

    /**
     * 设置一些Ui数据
     */
    private void setViewData() {
        // Missing extras leave these fields null, and setText shows null as empty.
        link_phone.setText(userPhone);
        linkman.setText(userName);
        shop_name.setText(shopName);
        shop_pro_sn.setText(shopProSn);
        // 存在本地content数据时,设置数据
        if (StringUtils.isNotEmpty(content) && StringUtils.isNotEmpty(type)) {
            text_choose.setText(type);
            complaints_reasons.setText(content);

        }
    }

    /**
     * 获取本地数据
     */
    private void getLocalData() {
        // complaintContent and complaintType prefill the form only when both are non-empty, as
        // checked in setViewData.
        content = getIntent().getStringExtra("complaintContent");
        type = getIntent().getStringExtra("complaintType");
        userPhone = getIntent().getStringExtra("userPhone");
        userName = getIntent().getStringExtra("userName");
        shopName = getIntent().getStringExtra("shopName");
        shopProSn = getIntent().getStringExtra("shop_pro_sn");
        orderId = getIntent().getStringExtra("orderId");
        Shop_uid = getIntent().getStringExtra("Shop_uid");
        // uid comes from preferences, not the intent, and is empty when none was stored.
        uid = PreferenceHelper.getString("uid","");
    }

    @OnClick(2131297257)
    public void pullComplaint(View view){
        String complaintType = text_choose.getText().toString().trim();
        // A label still reading "请选择" counts as no type chosen; showComplaintDialog replaces the
        // label with the picked option.
        if (complaintType.equals("请选择")) {
            showCentreToast("请选择投诉类型");
            return;
        }
        String content = complaints_reasons.getText().toString().trim();
        if (StringUtils.isEmpty(content)) {
            showCentreToast("请输入投诉原因");
            return;
        }
        StringBuilder sb = new StringBuilder();
        // The images' cover ids are joined with commas, the "end" placeholder left out, and the
        // trailing comma is dropped. For example, ids 11 and 12 give "11,12".
        if (!imageList.isEmpty()){
            for (FileUpLoadBean bean : imageList){
                if (bean.getSrc().equals("end")) continue;
                sb.append(bean.getCover_id());
                sb.append(",");
            }
            // When only the placeholder was present nothing was appended, so this check skips the
            // trim and an empty string is sent.
            if (sb.length()>0){
                sb.deleteCharAt(sb.length()-1);
            }
        }

        // On a failed reply the toast shows the server's error and the form stays open for another
        // try; a network failure does nothing.
        SelfDataTool.getInstance().sendComplaintsNew(true, ComplaintAct.this, orderId, uid, Shop_uid, complaintType, content, sb.toString(), new VolleyCallBack<BaseResponse>() {
            @Override
            public void loadSucceed(BaseResponse result) {
                if (result.isSucc()) {
                    showCentreToast("感谢您投诉反馈，我们将在1-3个工作日内尽快处理。");
                    finish();
                } else {
                    showCentreToast(result.getError());
                }
            }

            @Override
            public void loadFailed(VolleyError error) {

            }
        });
    }

    @Override
    protected int getChildInflateLayout() {
        return R.layout.complaint_model;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The answer arrives asynchronously. Until then isPremission stays false and the camera
        // option only shows a tip.
        RxPermissions rxPermissions = new RxPermissions(this);
        rxPermissions.request(Manifest.permission.CAMERA)
                .subscribe( aBoolean -> isPremission = aBoolean);
    }

    /**
     * The separate add_image button opens the same sheet as the strip's "end" cell.
     */
    @OnClick(R.id.add_image)
    public void showAddImageView(View v){
        showAddImageView();
    }

    /**
     * Opens a bottom sheet with camera, gallery and cancel options; a fresh GalleryFinalUtils is
     * initialised on each opening.
     */
    public void showAddImageView() {
        View view = getLayoutInflater().inflate(R.layout.add_image_menu_dialog, null);
        final Dialog dialog = new Dialog(this, R.style.custom_dialog2_);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        GalleryFinalUtils galleryFinalUtils = new GalleryFinalUtils();
        galleryFinalUtils.init(this);

        // Used only for the camera call; the gallery call below takes a count instead.
        FunctionConfig functionConfig = new FunctionConfig.Builder()
                .setMutiSelectMaxSize(1)
                .setEnableCamera(true)
                .setEnablePreview(true)
                .setEnableEdit(false)
                .setEnableCrop(false)
                .build();
        dialog.show();

        view.findViewById(R.id.cancel_tv).setOnClickListener(v -> dialog.dismiss());


        view.findViewById(R.id.to_photo).setOnClickListener(v -> {
            dialog.dismiss();

            // The flag is checked at tap time, so a grant that arrives after onCreate still
            // enables the camera.
            if (isPremission) {
                GalleryFinal.openCamera(REQUEST_CODE_CAMERA, functionConfig, mOnHanlderResultCallback);
            } else {
                Tips.instance.tipShort("未授权权限，部分功能不能使用！");
            }
        });
        view.findViewById(R.id.to_feature).setOnClickListener(v -> {
            dialog.dismiss();
            // Example: two images plus "end" give size 3, so 4 - 3 = 1 more may be picked; three
            // images with no placeholder give 3 - 3 = 0.
            if ((imageList.size()>0 && imageList.get(imageList.size()-1).getSrc().equals("end"))){
                // 存在结尾标识时,可选图片数量为3减去实际图片数量
                GalleryFinal.openGalleryMuti(REQUEST_CODE_GALLERY, 4-imageList.size(), mOnHanlderResultCallback);
            }else {
                GalleryFinal.openGalleryMuti(REQUEST_CODE_GALLERY, 3-imageList.size(), mOnHanlderResultCallback);
            }
        });
    }

    private GalleryFinal.OnHanlderResultCallback mOnHanlderResultCallback = new GalleryFinal.OnHanlderResultCallback() {
        @Override
        public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
            if (!resultList.isEmpty()) {
                // Each chosen photo is uploaded with its own request, and each reply adds its
                // image when it arrives.
                for (int i = 0; i < resultList.size(); i++) {
                    upLoadImage(resultList.get(i).getPhotoPath());
                }
            }
        }

        @Override
        public void onHanlderFailure(int requestCode, String errorMsg) {

        }
    };

    /**
     * 图片上传，每次上传后会去更新list，并刷新页面
     * @param path 上传图片的路劲
     */
    private void upLoadImage(String path) {
        // An empty conversion result stops here with a toast, and no request is sent.
        String bitImage = Base64Utils.bitmapToBase64String(path);
        if (StringUtils.isEmptyOrNull(bitImage)){
            showCentreToast("请选择正确的图片");
            return;
        }
        // The Base64 text is wrapped as a PNG data URI regardless of the picked file's format.
        SelfDataTool.getInstance().uploadImage(true, this, "comment", "data:image/png;base64," + bitImage, new VolleyCallBack<FileUpLoadBean>() {
            @Override
            public void loadSucceed(FileUpLoadBean result) {
                if (result.isSucc()) {
                    // The strip stays visible from the first successful upload on; deleting images
                    // does not hide it.
                    picture_list.setVisibility(View.VISIBLE);
                    /**
                     * 调用接口上传数据成功,
                     * 将结尾标识用新的数据覆盖
                     */

                    if (imageList.size()>0 && imageList.get(imageList.size()-1).getSrc().equals("end")){
                        imageList.remove(imageList.size()-1);
                    }
                    imageList.add(result);

                    // Example: the third upload leaves size 3, so no placeholder is re-added and
                    // add_image hides; below three, "end" returns and add_image shows.
                    if (imageList.size() <3){
                        imageList.add(new FileUpLoadBean("end","0"));
                        add_image.setVisibility(View.VISIBLE);
                    }else {
                        add_image.setVisibility(View.GONE);
                    }

                    adapter.setImageList(imageList);
                }
            }

            @Override
            public void loadFailed(VolleyError error) {

            }
        });
    }

    @OnClick(2131296477)
    public void showComplaintDialog(View v){
         // Each of the four options copies its own text into complaintType and text_choose and
         // closes the dialog; dismissing it any other way leaves the choice unchanged.
         View view = getLayoutInflater().inflate(R.layout.complaint_type_dialoh, null);
        final Dialog dialog = new Dialog(this, R.style.custom_dialog2_);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.dialog_pay_bg);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        dialog.show();
        TextView service_time_out = view.findViewById(R.id.service_time_out);
        TextView late_ed = view.findViewById(R.id.late_ed);
        TextView bad_attitude = view.findViewById(R.id.bad_attitude);
        TextView other_question = view.findViewById(R.id.other_question);

            service_time_out.setOnClickListener(view1 -> {
                complaintType = service_time_out.getText().toString().trim();
                dialog.dismiss();
                text_choose.setText(complaintType);

             });
        late_ed.setOnClickListener(view12 -> {
            complaintType = late_ed.getText().toString().trim();
            text_choose.setText(complaintType);

            dialog.dismiss();

        });
        bad_attitude.setOnClickListener(view13 -> {
            complaintType = bad_attitude.getText().toString().trim();
            text_choose.setText(complaintType);

            dialog.dismiss();
        });
        other_question.setOnClickListener(view14 -> {
            complaintType = other_question.getText().toString().trim();
            text_choose.setText(complaintType);
            dialog.dismiss();
        });
    }
}
