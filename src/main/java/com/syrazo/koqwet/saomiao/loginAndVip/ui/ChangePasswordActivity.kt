/*
 * Lets a logged-in user change their password. The change button leads to validateAndSubmit, which
 * checks the three fields in order and stops at the first failure with a tip on the top bar. Only
 * when all checks pass does requestPasswordChange encrypt both passwords with CryptoUtils and post
 * them with the username. On a 200 reply the returned user is saved with the encrypted new
 * password and the screen closes; otherwise the server message or a fallback tip is shown. Eye
 * buttons toggle each field's visibility, and all views come through findViewCached.
 */
package com.syrazo.koqwet.saomiao.loginAndVip.ui

import android.graphics.Color
import android.text.TextUtils
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.EditText
import android.widget.Toast
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.syrazo.koqwet.saomiao.R
import com.syrazo.scan.util.CryptoUtils
import com.syrazo.koqwet.saomiao.manager.UserManager
import com.syrazo.koqwet.saomiao.base.BaseActivity
import com.syrazo.koqwet.saomiao.loginAndVip.model.ApiModel
import com.rxjava.rxlife.RxLife
import rxhttp.wrapper.param.RxHttp

class ChangePasswordActivity : BaseActivity() {
    /**
     * Views found by id, kept so repeated lookups skip findViewById; only non-null results are
     * stored.
     */
    private val viewCache: MutableMap<Int, View> = mutableMapOf()

    /**
     * Checks run in order: current password non-empty, new password non-empty, new password at
     * least 6 characters, confirmation equal to it. For example "abc12" stops at the length check.
     * An empty confirmation is caught by the equality check.
     */
    private fun validateAndSubmit() {
        val oldPassword = (findViewCached(R.id.login_password) as EditText).text.toString()
        if (oldPassword.isEmpty()) {
            showDelayedErrorTip(findViewCached(R.id.topBar) as QMUITopBarLayout, "请输入当前密码")
            return
        }
        val newPassword = (findViewCached(R.id.login_password1) as EditText).text.toString()
        if (newPassword.isEmpty()) {
            showDelayedErrorTip(findViewCached(R.id.topBar) as QMUITopBarLayout, "请输入新密码")
            return
        }
        if (newPassword.length < 6) {
            showDelayedErrorTip(findViewCached(R.id.topBar) as QMUITopBarLayout, "新密码的长度不能少于6个字符")
            return
        }
        val confirmPassword = (findViewCached(R.id.login_password2) as EditText).text.toString()
        if (confirmPassword != newPassword) {
            showDelayedErrorTip(findViewCached(R.id.topBar) as QMUITopBarLayout, "密码不一致")
            return
        }
        requestPasswordChange(oldPassword, newPassword)
    }

    /**
     * The view argument is unused; the method only closes the activity for the top-bar back
     * button.
     */
    private fun finishOnBack(activity: ChangePasswordActivity, view: View) {
        activity.finish()
    }

    private fun requestPasswordChange(oldPassword: String, newPassword: String) {
        // Both the success and the error callback dismiss this loading dialog.
        showLoadingWithMessage("请稍后...")
        // Encrypted once so the value sent as newPsw is the same one stored locally on success.
        val encryptedPassword = CryptoUtils.encrypt(newPassword)
        RxHttp.postForm("api/updatePswOnNew")
            .add("appid", "YOUR_APP_ID")
            .add("username", UserManager.getInstance().getUser().username)
            .add("oldPsw", CryptoUtils.encrypt(oldPassword))
            .add("newPsw", encryptedPassword)
            .asClass(ApiModel::class.java)
            .to(RxLife.toMain(this@ChangePasswordActivity))
            .subscribe({ apiModel ->
                dismissLoadingDialog()
                if (apiModel.code == 200) {
                    Toast.makeText(this@ChangePasswordActivity, "密码修改成功", Toast.LENGTH_SHORT).show()
                    // The server's user replaces the local one, with its password set to the
                    // encrypted new password before saving.
                    val user = apiModel.obj
                    user.password = encryptedPassword
                    UserManager.getInstance().saveUser(user)
                    finish()
                } else {
                    // A null or empty server message falls back to a generic network tip.
                    if (TextUtils.isEmpty(apiModel.msg)) {
                        showDelayedInfoTip(findViewCached(R.id.topBar) as QMUITopBarLayout, "网络异常，请重试！")
                    } else {
                        showDelayedInfoTip(findViewCached(R.id.topBar) as QMUITopBarLayout, apiModel.msg)
                    }
                }
            }, {
                // Covers request and parsing failures alike.
                dismissLoadingDialog()
                showDelayedInfoTip(findViewCached(R.id.topBar) as QMUITopBarLayout,  "密码修改失败")
            })
    }

    /**
     * Compares the clicked view with the cached views. Each eye button flips its selected state,
     * and that state decides the field: selected shows plain text with the open-eye icon,
     * unselected masks it with the closed-eye icon.
     */
    fun changePasswordBtnClick(v: View) {
        if (v == findViewCached(R.id.login_password_op)) {
            (findViewCached(R.id.login_password_op) as QMUIAlphaImageButton).setSelected(!(findViewCached(R.id.login_password_op) as QMUIAlphaImageButton).isSelected())

            // Checks the state after the flip, so the first click reveals the current password.
            if ((findViewCached(R.id.login_password_op) as QMUIAlphaImageButton).isSelected()) {
                //设置EditText文本为可见的
                (findViewCached(R.id.login_password_op) as QMUIAlphaImageButton).setImageResource(R.mipmap.pwd_eye_open)
                (findViewCached(R.id.login_password) as EditText).setTransformationMethod(HideReturnsTransformationMethod.getInstance())
            } else {
                //设置EditText文本为隐藏的
                (findViewCached(R.id.login_password_op) as QMUIAlphaImageButton).setImageResource(R.mipmap.pwd_eye_close)
                (findViewCached(R.id.login_password) as EditText).setTransformationMethod(PasswordTransformationMethod.getInstance())
            }
            (findViewCached(R.id.login_password) as EditText).setSelection((findViewCached(R.id.login_password) as EditText).getText().length)
        } else if (v == findViewCached(R.id.login_password_op1)) {
            (findViewCached(R.id.login_password_op1) as QMUIAlphaImageButton).setSelected(!(findViewCached(R.id.login_password_op1) as QMUIAlphaImageButton).isSelected())

            // Same toggle for the new-password field.
            if ((findViewCached(R.id.login_password_op1) as QMUIAlphaImageButton).isSelected()) {
                //设置EditText文本为可见的
                (findViewCached(R.id.login_password_op1) as QMUIAlphaImageButton).setImageResource(R.mipmap.pwd_eye_open)
                (findViewCached(R.id.login_password1) as EditText).setTransformationMethod(HideReturnsTransformationMethod.getInstance())
            } else {
                //设置EditText文本为隐藏的
                (findViewCached(R.id.login_password_op1) as QMUIAlphaImageButton).setImageResource(R.mipmap.pwd_eye_close)
                (findViewCached(R.id.login_password1) as EditText).setTransformationMethod(PasswordTransformationMethod.getInstance())
            }
            (findViewCached(R.id.login_password1) as EditText).setSelection((findViewCached(R.id.login_password1) as EditText).getText().length)
        } else if (v == findViewCached(R.id.login_password_op2)) {
            (findViewCached(R.id.login_password_op2) as QMUIAlphaImageButton).setSelected(!(findViewCached(R.id.login_password_op2) as QMUIAlphaImageButton).isSelected())

            // Same toggle for the confirmation field.
            if ((findViewCached(R.id.login_password_op2) as QMUIAlphaImageButton).isSelected()) {
                //设置EditText文本为可见的
                (findViewCached(R.id.login_password_op2) as QMUIAlphaImageButton).setImageResource(R.mipmap.pwd_eye_open)
                (findViewCached(R.id.login_password2) as EditText).setTransformationMethod(HideReturnsTransformationMethod.getInstance())
            } else {
                //设置EditText文本为隐藏的
                (findViewCached(R.id.login_password_op2) as QMUIAlphaImageButton).setImageResource(R.mipmap.pwd_eye_close)
                (findViewCached(R.id.login_password2) as EditText).setTransformationMethod(PasswordTransformationMethod.getInstance())
            }
            (findViewCached(R.id.login_password2) as EditText).setSelection((findViewCached(R.id.login_password2) as EditText).getText().length)
        } else if (v == findViewCached(R.id.change)) {
            // Only the change button submits; validation decides whether a request is sent.
            validateAndSubmit()
        }
    }

    /**
     * Adds a back button with the top_bar_left_image id that closes the screen, and makes the
     * bar's bottom separator transparent.
     */
    override fun init() {
        (findViewCached(R.id.topBar) as QMUITopBarLayout)
            .addLeftImageButton(R.mipmap.nav_back_black, R.id.top_bar_left_image)
            .setOnClickListener { view ->
                finishOnBack(
                    this@ChangePasswordActivity,
                    view
                )
            }
        (findViewCached(R.id.topBar) as QMUITopBarLayout).updateBottomSeparatorColor(Color.TRANSPARENT)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_change_password
    }

    /**
     * Returns the cached view, or looks it up and caches it. A missing view is not cached, so
     * later calls try findViewById again.
     */
    fun findViewCached(id: Int): View? {
        val view = viewCache[id]
        if (view == null) {
            val newView = findViewById<View>(id)
            return if (newView != null) {
                viewCache[id] = newView
                newView
            } else {
                null
            }
        }
        return view
    }
}
