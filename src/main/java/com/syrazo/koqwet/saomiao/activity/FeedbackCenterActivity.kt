/*
 * Runs a feedback screen where the user picks one of four feedback types, writes a description,
 * keeps a prefilled nickname and attaches up to three images before submitting. The images sit in
 * a horizontal list whose last entry is an "add" placeholder while fewer than three real images
 * are present. Submitting checks the inputs and uploads each real image through OssUploader. Each
 * returned address is appended to mOssFileUrl followed by ";". When uploadedCount reaches
 * totalImgCount, the form is posted to the feedback endpoint. The listeners, upload callbacks and
 * post handlers all share imageList, the two counters, contactType and mOssFileUrl.
 */
package com.syrazo.koqwet.saomiao.activity

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.Checkable
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.doris.media.picker.model.MediaModel
import com.doris.media.picker.model.MediaPickerParameter
import com.doris.media.picker.result.MediaPickerResult
import com.doris.media.picker.result.contract.MediaPickerContract
import com.syrazo.koqwet.saomiao.R
import com.syrazo.koqwet.saomiao.manager.UserManager
import com.syrazo.koqwet.saomiao.adapter.FeedbackImgAdapter
import com.syrazo.koqwet.saomiao.adapter.FeedbackTypeAdapter
import com.syrazo.koqwet.saomiao.advert.DisplayUtil
import com.syrazo.koqwet.saomiao.base.BaseActivity
import com.syrazo.koqwet.saomiao.entity.CommonNetResp
import com.syrazo.koqwet.saomiao.entity.FeedbackImgModel
import com.syrazo.koqwet.saomiao.entity.FeedbackTypeModel
import com.syrazo.koqwet.saomiao.entity.GridSpaceItemDecoration
import com.syrazo.koqwet.saomiao.loginAndVip.ui.LoginIndexActivity
import com.syrazo.koqwet.saomiao.util.oss.OssUploader
import com.syrazo.koqwet.saomiao.util.oss.UploadListener
import com.syrazo.koqwet.saomiao.util.singleclick.SingleClickUtils
import com.rxjava.rxlife.RxLife
import kotlinx.android.synthetic.main.activity_feed_back_center.*
import org.jetbrains.anko.startActivity
import rxhttp.wrapper.param.RxHttp

/**
 * contactType stays -1 until a type is tapped, and submission is refused while it is negative.
 * mOssFileUrl holds addresses, each ending in ";", in the order their upload callbacks arrive.
 * uploadedCount is compared against totalImgCount to decide when to post.
 */
class FeedbackCenterActivity : BaseActivity() {
    // 图片选择器
    private lateinit var pickerLauncher: ActivityResultLauncher<MediaPickerParameter>
    // 用于显示图片列表的适配器
    private lateinit var imageAdapter: FeedbackImgAdapter
    // 已上传的图片数量
    private var uploadedCount = 0
    // 总共要上传的图片数量
    private var totalImgCount = 0
    // 反馈内容的类型
    private var contactType = -1
    // 反馈图片的数据列表
    private var imageList: ArrayList<FeedbackImgModel> = arrayListOf()
    // 保存已上传图片的url的字符串
    private var mOssFileUrl = ""

    // 提供启动FeedbackCenterActivity的方法
    companion object Launcher {
        /**
         * Users who are not logged in are sent to the login screen instead, so this screen assumes
         * UserManager holds a logged-in user.
         */
        fun start(context: Context) {
            // 如果用户已登录
            if(UserManager.getInstance().isLogin) {
                // 启动FeedbackCenterActivity
                context.startActivity<FeedbackCenterActivity>()
            } else {
                // 启动登录页
                LoginIndexActivity.start(context, false)
            }

        }
    }

    override fun getLayoutId(): Int = R.layout.activity_feed_back_center

    // 初始化
    @SuppressLint("SetTextI18n")
    override fun init() {
        // 设置标题
        topBar.setTitle("反馈中心")
        // 设置返回按钮的点击事件
        val backButton = topBar.addLeftBackImageButton()
        // Each click goes through BackClickListener, which ignores repeat clicks within 500 ms of
        // the last recorded one.
        backButton.setOnClickListener(BackClickListener(backButton, 500, this))
        // 添加反馈记录按钮
        topBar.addRightTextButton("反馈记录", R.id.top_bar_right_text).apply {
            setTextColor(ContextCompat.getColor(this@FeedbackCenterActivity.mContext, R.color.maincolor)); textSize = 14f
            // 设置点击事件
            setOnClickListener(RecordClickListener(this, 500, this@FeedbackCenterActivity))
        }
        // 设置提示文字
        tvTips.text = "您的每一次反馈都将帮我们改进，仅代表${getString(R.string.app_name)}APP感谢您的每一次反馈！"
        // 创建图片选择器
        pickerLauncher =
            registerForActivityResult(MediaPickerContract()) {
                // AndroidX requires this registration before the activity reaches STARTED, so it
                // cannot be moved into a click handler; every picker result is routed to
                // onImageResult.
                onImageResult(it)
            }
        // 从用户管理器获取当前用户
        val user = UserManager.getInstance().user
        // 登录类型为1时使用用户名
        if ("1" == user.loginType) {
            // 设置昵称
            etNickName.setText(user.username)
        } else {
            // 设置昵称
            etNickName.setText(user.nickName)
        }
        // 初始化图片信息列表
        initImgList()
        // 初始化反馈内容选择列表
        initContentList()
        // 初始化提交按钮
        initSubmitButton()
    }

    /**
     * 选择相册中的图片之后调用
     */
    private fun onImageResult(mediaPickerResult: MediaPickerResult) {
        // 证明获取到了图片资源
        if (mediaPickerResult.isPicker) {
            // 证明列表不为空
            if(imageList.size > 0) {
                // 找到最后一个
                val lastImgModel = imageList[imageList.size - 1]
                // 说明有添加图标的图片
                if(lastImgModel.isAdd) {
                    // 移除末尾的添加图标项
                    imageList.remove(lastImgModel)
                }
            }
            // 遍历选中的图片
            for(media in mediaPickerResult.data) {
                // 添加到图片列表中
                imageList.add(FeedbackImgModel(media, false))
            }
            // 刷新图片列表
            refreshImgList()
        }
    }

    // 创建图片信息列表项
    private fun createImgItemModel(): FeedbackImgModel {
        // The placeholder carries an empty MediaModel and isAdd = true; it is the only item the
        // picker launch responds to and the only one skipped when counting and uploading.
        return FeedbackImgModel(MediaModel(), true)
    }

    /**
     * 初始化图片列表
     */
    private fun initImgList() {
        // 创建适配器
        imageAdapter = FeedbackImgAdapter()
        // 配置
        rvFeedBackImage.apply {
            // 使用水平线性布局
            layoutManager = LinearLayoutManager(this@FeedbackCenterActivity, LinearLayoutManager.HORIZONTAL, false)
            // Only the image view and the delete button of each item are click targets; tapping
            // the image launches the picker only when the item is the placeholder.
            adapter = imageAdapter
            // 注册需要响应点击的子控件
            imageAdapter.addChildClickViewIds(R.id.iv_item_img_feedback, R.id.ib_item_img_feedback)
            // 监听点击事件
            imageAdapter.setOnItemChildClickListener { adapter, view, position -> onImageItemClick(adapter, view, position) }
            // 创建列表并添加初始数据
            imageList = arrayListOf(createImgItemModel())
            // The list starts as just the placeholder. The picker's maximum is 3 - (imageList.size
            // - 1): an empty list allows 3, and [img, add] allows 2, which keeps the total at
            // three.
            imageAdapter.setList(imageList)
        }
    }

    /**
     * 处理图片列表项的点击事件
     */
    private fun onImageItemClick(adapter: BaseQuickAdapter<*, *>, v: View, position: Int) {
        // 通过ID判断是删除还是添加图片
        when(v.id) {
            // 是删除按钮
            R.id.ib_item_img_feedback -> {
                // 清空已上传图片的URL字符串
                mOssFileUrl = ""
                // 移除选定的图片项
                imageList.removeAt(position)
                // 刷新列表
                refreshImgList()
            }
            // 是添加按钮
            R.id.iv_item_img_feedback -> {
                // 获取被点击的图片项
                val targetModel = imageAdapter.getItem(position)
                // 判断是否是添加图标
                if (targetModel.isAdd) {
                    // 清空已上传图片的URL字符串
                    mOssFileUrl = ""
                    // 启动图片选择器，限制选择图片数量
                    pickerLauncher.launch(
                        // 参数
                        MediaPickerParameter().sureTextColorRes(R.color.maincolor).image().min(1).max(3 - (imageList.size - 1))
                    )
                }
            }
        }
    }

    /**
     * 初始化提交按钮
     */
    private fun initSubmitButton() {
        // 获取提交按钮
        val submitButton = tvCommit
        // 设置点击监听器
        submitButton.setOnClickListener(SubmitClickListener(submitButton, 500, this))
    }


    /**
     * 初始化反馈列表
     */
    private fun initContentList() {
        // 设置列表的布局管理和适配器
        val adapterContent = FeedbackTypeAdapter()
        // Feedback types appear in a two-column grid; each item's type field, 0 to 3, is what gets
        // sent as contactType.
        rvFeedbackType.apply {
            layoutManager = GridLayoutManager(this@FeedbackCenterActivity, 2)
            addItemDecoration(GridSpaceItemDecoration(2, 12, 30))
            adapter = adapterContent
        }
        // 设置4种反馈类型
        adapterContent.setList(
            arrayListOf<FeedbackTypeModel>(
                FeedbackTypeModel(0, "数据错误"),
                FeedbackTypeModel(1, "显示错误"),
                FeedbackTypeModel(2, "提个要求"),
                FeedbackTypeModel(3, "其他问题")
            )
        )
        // The concretely typed adapter is passed along so that onContentItemClick can call
        // setCheckedPosition and read the typed item.
        adapterContent.setOnItemClickListener { adapter, view, position -> onContentItemClick(adapterContent, adapter, view, position) }
    }

    /**
     * contactType changes only when setCheckedPosition returns true; otherwise the previous
     * choice, or -1, is kept.
     */
    private fun onContentItemClick(
        adapterContent: FeedbackTypeAdapter, adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // 设置被选中的位置，返回true表示成功设置了
        if (adapterContent.setCheckedPosition(position)) {
            // 获取选中的项目并更新类型
            contactType = adapterContent.getItem(position).type
        }
    }

    /**
     * 刷新图片列表
     */
    private fun refreshImgList() {
        // A placeholder is re-added only when the last item is a real image and fewer than three
        // items remain. For example, [a, b] becomes [a, b, add], [a, b, c] stays as it is, and
        // deleting b from [a, b, c] gives [a, c, add].
        if(imageList.size > 0) {
            // 找到最后一个
            val lastImgModel = imageList[imageList.size - 1]
            // 最多选三个，并且增加一个添加图标项
            if(imageList.size < 3 && !lastImgModel.isAdd) {
                // 添加新的
                imageList.add(createImgItemModel())
            }
        }
        // 刷新列表
        imageAdapter.setList(imageList)
    }

    /**
     * 提交
     */
    private fun postFeedback() {
        // Logs the joined address string that is about to be sent as imgSrc.
        Log.d("testXX", "-------------mOssFileUrl: ${mOssFileUrl}")
        // 提交
        RxHttp.postForm("api/baZi/saveUserContact").apply {
            // 设置必要参数
            add("appid", "YOUR_APP_ID")
            // The user id is read again at post time rather than cached, while the nickname is
            // whatever is in the field at that moment.
            add("userId", UserManager.getInstance().userId)
            add("username", etNickName.text.toString())
            add("channel", getString(R.string.channel_id))
            // Because submit rejects negative values, contactType here is one of the grid's types,
            // 0 to 3.
            add("contactType", contactType)
            add("contactData", etFeedBackContent.text.toString())
            // With two images this is something like "u1;u2;": each address ends in ";", including
            // the last.
            add("imgSrc", mOssFileUrl)
            // 请求，获取响应信息
        }.asClass(CommonNetResp::class.java).to(RxLife.toMain(this)).subscribe({
                // RxLife.toMain delivers results on the main thread and ties the subscription to
                // this activity's lifecycle, so the handlers can touch views and the dialog.
                onPostSuccess(it)
            }, {
                // On transport or parsing errors the loading dialog is dismissed and the exception
                // message is shown with the "(02)" prefix, which distinguishes it from a
                // server-side rejection.
                onPostFailure(it)
            })
    }

    /**
     * 提交数据成功后执行的操作
     */
    private fun onPostSuccess(resp: CommonNetResp) {
        // 关闭对话框
        dismissLoadingDialog()
        // 判断状态码
        if(resp.code == 200) {
            // 提交成功
            Toast.makeText(this, "提交成功", Toast.LENGTH_SHORT).show()
            // 结束界面
            finish()
        } else {
            // 提交失败
            Toast.makeText(this, "提交失败(01):${resp.msg}", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * 提交数据失败后执行的操作
     */
    private fun onPostFailure(error: Throwable) {
        // 关闭对话框
        dismissLoadingDialog()
        // 提交失败
        Toast.makeText(this, "提交失败(02):${error.message}", Toast.LENGTH_SHORT).show()
    }

    /**
     * 提交
     */
    class SubmitClickListener(
        private val target: View,
        private val clickInterval: Long,
        private val activity: FeedbackCenterActivity
    ) : View.OnClickListener {

        /**
         * All three listeners share this throttle. A click proceeds if more than clickInterval ms
         * have passed since the time SingleClickUtils stored for target, or if target is
         * Checkable. The new time is stored before any work runs.
         */
        override fun onClick(v: View?) {
            val now = System.currentTimeMillis()
            if (now - SingleClickUtils.getLastClickTime(target) > clickInterval || target is Checkable) {
                // 更新上次点击的时间
                SingleClickUtils.setLastClickTime(target, now)
                // 隐藏软键盘
                DisplayUtil.hideSoftInput(activity.mActivity)
                // 验证数据有效性
                if (activity.contactType < 0) {
                    // Checks run in order: type, then description, then images. Each failure shows
                    // a tip under the top bar and stops before the loading dialog appears.
                    activity.showDelayedInfoTip(activity.topBar, "请选择反馈类型")
                    return
                } else if (TextUtils.isEmpty(activity.etFeedBackContent.text.toString())) {
                    activity.showDelayedInfoTip(activity.topBar, "请输入反馈具体描述")
                    return
                }
                // 统计数量
                activity.totalImgCount = 0
                // Only real images count. For example, [a, b, add] gives totalImgCount = 2, which
                // upload callbacks must reach before posting.
                for (nextImg in activity.imageList) {
                    if(!nextImg.isAdd) {
                        activity.totalImgCount++
                    }
                }
                // Attaching at least one image is required, so a post always carries imgSrc
                // addresses.
                if (activity.totalImgCount <= 0) {
                    activity.showDelayedInfoTip(activity.topBar, "请添加反馈图片")
                    return
                }
                // 显示正在提交对话框
                activity.showLoadingWithMessage("正在提交")
                // split(";") on "" gives one element, on "a;" two, and on "a;b;" three. Uploads
                // are repeated unless the saved string holds an address for every image (one part
                // more than totalImgCount). Removing or adding an image clears mOssFileUrl, which
                // forces a fresh upload.
                // 分割出一个数组
                val oldImgUrlArr = activity.mOssFileUrl.split(";");
                // 证明需要重新上传
                if(activity.imageList.size > 1 && oldImgUrlArr.size <= activity.totalImgCount) {
                    // 重新开始计数和拼接地址
                    activity.uploadedCount = 0
                    // The string is cleared before uploading because every success callback
                    // appends to it; leftover addresses would otherwise be sent twice.
                    activity.mOssFileUrl = ""
                    // Each upload is started immediately, one after another. Addresses are
                    // appended in whatever order the callbacks arrive, which need not match the
                    // list order.
                    for (nextImg in activity.imageList) {
                        // 跳过添加图标项
                        if(!nextImg.isAdd) {
                            // 上传图片获取地址
                            activity.uploadImage(nextImg.mediaModel)
                        }
                    }
                } else {
                    // 之前都上传过了，直接提交即可
                    activity.postFeedback()
                }

            }
        }
    }

    /**
     * 上传图片并获取链接
     */
    private fun uploadImage(model: MediaModel) {
        // The remote path is built from the user id and the file name only, so two images with the
        // same name map to the same path.
        val path = "${UserManager.getInstance().userId}/${model.name}"
        // 开始上传
        OssUploader.getInstance().upload(path, model.path, object : UploadListener {
            // 上传回调，拼接上传的文件地址
            override fun onSuccess(url: String?) {
                // 文件已上传完成
                uploadedCount++
                // 拼接
                mOssFileUrl += url + ";"
                // 全部上传完成
                if(uploadedCount == totalImgCount) {
                    // 提交用户反馈
                    postFeedback()
                }
            }
            // 上传回调，拼接返回的文件地址
            override fun onUrlReady(url: String) {
                // 文件已上传完成
                uploadedCount++
                // 拼接
                mOssFileUrl += url + ";"
                // 全部上传完成
                if(uploadedCount == totalImgCount) {
                    // 提交用户反馈
                    postFeedback()
                }
            }
        })
    }

    /**
     * 返回
     */
    class BackClickListener(
        private val target: View,
        private val clickInterval: Long,
        private val activity: FeedbackCenterActivity
    ) : View.OnClickListener {

        /**
         * Uses the same 500 ms throttle as submit, so a double tap cannot trigger finish twice.
         */
        override fun onClick(v: View?) {
            val now = System.currentTimeMillis()
            if (now - SingleClickUtils.getLastClickTime(target) > clickInterval || target is Checkable) {
                // 更新上次点击的时间
                SingleClickUtils.setLastClickTime(target, now)
                // Leaves the screen without saving; the entered text and any uploaded addresses
                // are discarded.
                activity.finish()
            }
        }
    }

    /**
     * 反馈记录
     */
    class RecordClickListener(
        private val target: View,
        private val clickInterval: Long,
        private val activity: FeedbackCenterActivity
    ) : View.OnClickListener {

        /**
         * Uses the same throttle, so rapid taps open the record screen only once per interval.
         */
        override fun onClick(v: View?) {
            val now = System.currentTimeMillis()
            if (now - SingleClickUtils.getLastClickTime(target) > clickInterval || target is Checkable) {
                // 更新上次点击的时间
                SingleClickUtils.setLastClickTime(target, now)
                // Opens the user's previous feedback records using the activity's context.
                FeedbackHistoryActivity.start(activity.mContext)
            }
        }
    }
}
