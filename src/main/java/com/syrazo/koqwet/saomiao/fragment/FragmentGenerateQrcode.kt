/*
 * Runs the generate-QR screen, where a three-column grid picks a mode, currentMode keeps its index
 * and updateInputView shows the matching input. currentShowView tracks the one visible input, so
 * each switch hides the old view before it shows the new one. The single-QR button goes through
 * runFunction to checkAndShowAd, and generation itself runs from onAdDismissed, which builds the
 * content for currentMode and opens MakeQrResultActivity. The batch and history buttons use
 * separate listener classes, which call back through hostContext and startActivity. An empty
 * required field stops generation with a toast of that field's hint.
 */
package com.syrazo.koqwet.saomiao.fragment

import android.content.Context
import android.view.View
import android.widget.Toast
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.syrazo.koqwet.saomiao.R
import com.syrazo.koqwet.saomiao.activity.MakeQrResultActivity
import com.syrazo.koqwet.saomiao.advert.AdFragment
import com.syrazo.koqwet.saomiao.adapter.GenerateQrcodeAdapter
import com.syrazo.koqwet.saomiao.entity.GenerateQrcodeModel
import com.syrazo.koqwet.saomiao.entity.GridSpaceItemDecoration
import com.syrazo.scan.util.BarcodeUtils
import kotlinx.android.synthetic.main.fragment_generate_qrcode.*

class FragmentGenerateQrcode : AdFragment() {


    // It is set to et_qrcode_text in lazyLoad and, being lateinit, must not be read before
    // lazyLoad runs.
    private lateinit var currentShowView: View
    // Values 0 to 5 select text, phone, email, card, web and Wi-Fi in both updateInputView and
    // generateQrcode, and any other value does nothing in either.
    private var currentMode = 0

    override fun getLayoutId(): Int {
        return R.layout.fragment_generate_qrcode
    }

    override fun lazyLoad() {
        super.lazyLoad()
        currentShowView = et_qrcode_text

        recycler_generate_qrcode.run {
            val generateQrcodeAdapter = GenerateQrcodeAdapter(GenerateQrcodeModel.getModels())
            generateQrcodeAdapter.setOnItemClickListener {
                adapter,
                view,
                position ->
                if (generateQrcodeAdapter.setCheckedPosition(position)) {
                    currentMode = position
                    updateInputView()
                }
            }
            addItemDecoration(GridSpaceItemDecoration(3, 10, 15))

            layoutManager = GridLayoutManager(activity, 3)

            (recycler_generate_qrcode.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
            recycler_generate_qrcode.adapter = generateQrcodeAdapter

        }

        // Item order matters: the picked label goes into the Wi-Fi payload's T field, "无" as the
        // standard "nopass".
        val securityTypes = arrayOf("无", "WPA", "WEP")
        tv_qrcode_wifi_security.setOnClickListener { view ->
            val builder = QMUIDialog.MenuDialogBuilder(activity)
            builder.addItems(securityTypes, { dialog, which ->
                dialog.dismiss()
                tv_qrcode_wifi_security.text = securityTypes[which]
            })
            builder.show()
        }

        // Each button gets its own listener with a 500 ms gap, and this fragment is passed so the
        // listeners can reach its accessors.
        ib_generate_qrcode.setOnClickListener(SingleQrClickListener(ib_generate_qrcode, 500, this))
        ib_generate_many_qrcode.setOnClickListener(BatchQrClickListener(ib_generate_many_qrcode,500, this))
        tvHistory.setOnClickListener(HistoryClickListener(tvHistory,500, this))
    }

    override fun onAdDismissed() {
        // Posting to the button's queue runs generation on the UI thread after the current
        // message, not inside the ad callback itself.
        ib_generate_qrcode.post{
            generateQrcode()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

    /**
     * 根据不同的类型生成不同的二维码。
     */
    private fun generateQrcode() {
        // Modes 3 and 5 build composite payloads from several fields, while the other modes pass
        // one field through generateFromText.
        when (currentMode) {
            0 -> generateFromText(et_qrcode_text.text.toString(), et_qrcode_text.hint.toString())

            1 -> generateFromText(et_qrcode_phone.text.toString(), et_qrcode_phone.hint.toString())
            2 -> generateFromText(et_qrcode_email.text.toString(), et_qrcode_email.hint.toString())

            3 -> {
                val name = et_qrcode_name.text.toString()
                if (name.isEmpty()) {
                    Toast.makeText(activity, et_qrcode_name.hint, Toast.LENGTH_SHORT).show()
                    return
                }
                val phone = et_qrcode_card_phone.text.toString()
                if (phone.isEmpty()) {
                    Toast.makeText(activity, et_qrcode_card_phone.hint, Toast.LENGTH_SHORT).show()
                    return
                }
                val company = et_qrcode_company.text.toString()
                val position = et_qrcode_position.text.toString()
                val email = et_qrcode_card_email.text.toString()
                // Name and phone are always written, and the company, position and email lines are
                // added only when they are non-empty. For example, name A, phone 1 and email x
                // give three lines: 姓名：A, 电话：1, Email：x.
                val sb = StringBuffer()
                sb.append("姓名：")
                    .append(name)
                    .append("\n电话：")
                    .append(phone)
                if (company.isNotEmpty()) {
                    sb.append("\n公司：").append(company)
                }
                if (position.isNotEmpty()) {
                    sb.append("\n职位：").append(position)
                }
                if (email.isNotEmpty()) {
                    sb.append("\nEmail：").append(email)
                }
                // As in generateFromText, the content is stored in BarcodeUtils.content before the
                // result screen opens.
                BarcodeUtils.content = sb.toString()
                MakeQrResultActivity.start(mActivity, sb.toString(), currentMode)
            }

            4 -> generateFromText(et_qrcode_web.text.toString(), et_qrcode_web.hint.toString())

            5 -> {
                val ssid = et_qrcode_wifi.text.toString()
                if (ssid.isEmpty()) {
                    Toast.makeText(activity, et_qrcode_wifi.hint, Toast.LENGTH_SHORT).show()
                    return
                }
                val pwd = et_qrcode_wifi_pwd.text.toString()
                // The label 无 becomes nopass, while WPA and WEP pass through unchanged.
                val type = tv_qrcode_wifi_security.text.toString().let { if (it == "无") "nopass" else it }
                // Password may be empty, giving "P:;;"; the SSID may not. \ ; , " and : in the
                // name and password are escaped with a backslash, as the format asks.
                val escape = { s: String -> s.replace(Regex("""([\\;,":])"""), """\\$1""") }
                // For example, SSID my;net with an empty password and type WPA gives
                // WIFI:T:WPA;S:my\;net;P:;;.
                val content = "WIFI:T:$type;S:${escape(ssid)};P:${escape(pwd)};;"
                MakeQrResultActivity.start(mActivity, content, currentMode)
            }
        }
    }

    // Shared by the single-field modes, this shows the field's hint as a toast on empty input and
    // returns without generating.
    private fun generateFromText(content: String, hint: String) {
        if (content.isEmpty()) {
            Toast.makeText(activity, hint, Toast.LENGTH_SHORT).show()
            return
        }
        BarcodeUtils.content = content
        MakeQrResultActivity.start(mActivity, content, currentMode)
    }

    private fun updateInputView() {
        when (currentMode) {
            0 -> switchVisibleView(et_qrcode_text)
            1 -> switchVisibleView(et_qrcode_phone)
            2 -> switchVisibleView(et_qrcode_email)
            3 -> switchVisibleView(ll_qrcode_card)
            4 -> switchVisibleView(et_qrcode_web)
            5 -> switchVisibleView(ll_qrcode_wifi)
        }
    }

    // The previous view is hidden only when it differs, so selecting the same mode again just
    // keeps it visible.
    private fun switchVisibleView(view: View) {
        if (currentShowView != view) {
            currentShowView.visibility = View.GONE
        }
        currentShowView = view
        currentShowView.visibility = View.VISIBLE
    }

    // Accessors for the click listeners, which are separate classes
    internal fun hostContext(): Context = mContext

    // Passes funcName straight to checkAndShowAd, and SingleQrClickListener calls it with
    // funcSingleQrCode.
    internal fun runFunction(funcName: String) {
        checkAndShowAd(funcName)
    }


}
